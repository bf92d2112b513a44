/*
 * Builds a PowerDesigner data source from a BridgeConnection, capturing its user name and DBMS at
 * construction and writing them as the data source login and name.
 */
import com.sap.sl.sdk.authoring.connection.RelationalConnection;
import com.sybase.stf.powerdesigner.PdPDM.DataSource;

/**
 *  ConnectionFactory is a bridge between PowerDesignerDataSource  object and RelationnalConnection 
 */
 
public class BridgeConnectionFactory extends BridgeCommonProperties 
{
	private DataSource _pdDataSource=null;
	private BridgeConnection _bridgeconnection=null;
	private String _username,_dbms;
	
	public String getDbms() { return _dbms; }
	public String getUsername() { return _username; }
	
	public BridgeConnectionFactory(BridgeConnection bridgecnx) 
	{		
		super(bridgecnx,bridgecnx.getName(),"");
		_bridgeconnection=bridgecnx;
		_username=_bridgeconnection.getUserName();
		_dbms=_bridgeconnection.getDBMS();
		// The user name also becomes the bridge's default login name at construction.
		Bridge.setdefaultloginname(_username);
	}
	
	public void createPdDataSource(PowerDesigner pd)
	{
		_pdDataSource=pd.createDataSource();
		_bridgeconnection.attachtotraceability(_pdDataSource);
		super.setPdNamedObjectProperties(_pdDataSource);
		_pdDataSource.SetDataSourceLogin(_username);
		// The DBMS value is stored as the data source name, not the connection name, which goes to
		// name and code above.
		_pdDataSource.SetDataSourceName(_dbms);
	}
	
	public static  BridgeConnectionFactory get(RelationalConnection cnx) { return (BridgeConnectionFactory)BridgeCommonProperties.get(cnx); }

}

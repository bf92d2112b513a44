/*
 * Opens a relational connection resource through BridgeResource, tests it once at construction to
 * record whether it is usable, and exposes its name, DBMS and user name. copy2PowerDesigner turns
 * it into a PowerDesigner data source through BridgeConnectionFactory.
 */
import com.sap.sl.sdk.authoring.connection.ConnectionParameter;
import com.sap.sl.sdk.authoring.connection.ConnectionService;
import com.sap.sl.sdk.authoring.connection.RelationalConnection;
import com.sap.sl.sdk.framework.Severity;

import java.io.File;

/**
 * Connection class is a bridge between a PowerDesigner data source and a relational connection resource 
 *
 */
public class BridgeConnection extends BridgeResource
{
	private RelationalConnection _cnx=null;
	

	private String _name="";
	private boolean _valid=false;
	
	public RelationalConnection get_cnx() { return _cnx; } 
	public String getName() { return _name; }
	
	public boolean isValid() { return _valid;}

	
	public BridgeConnection(BridgeUniverse universe,	String filename) throws Exception 
	{
		super(universe,filename);
		// When the resource loads, the name comes from the connection and a live test sets the
		// valid flag; any exception from the test marks it invalid instead of failing
		// construction. A missing resource keeps valid false and names it after the file's last
		// path part.
		if (_resource!=null)
		{
			_cnx=(RelationalConnection)_resource;
			_name=_cnx.getName();
			try
			{
				ConnectionService cnxservice = universe.getContext().getService( ConnectionService.class );
				_valid=(cnxservice.testConnection( _cnx, true).getSeverity()==Severity.OK);
			}
			catch (Exception e) { _valid=false; }
		}
		else
		{
			_name=new File(filename).getName();
		}
		setTraceabilityFileInfo(_name);
	}
	
	public void copy2PowerDesigner()
	{
		
		// An existing factory for this connection is reused so the data source is created only
		// once; with no loaded connection a new one is always created.
		BridgeConnectionFactory cnxfactory=(_cnx!=null ?BridgeConnectionFactory .get(_cnx):null);
		if (cnxfactory==null )
		{ 
			cnxfactory=new BridgeConnectionFactory(this); 
			cnxfactory.createPdDataSource(_universe.getPowerDesigner());
		}
	}
	
	public String getDBMS()
	{
		if (_cnx==null) return "";

		// Missing parameters, like a missing connection, give an empty string rather than null.
		ConnectionParameter pstr = _cnx.getParameter( "DBMS" );
		if (pstr!=null)return pstr.getValue();
		return "";
	}
	public String getUserName()
	{
		if (_cnx==null) return "";
		ConnectionParameter pstr = _cnx.getParameter( "USER_NAME" );
		if (pstr!=null)return pstr.getValue();
		return "";
	}
}

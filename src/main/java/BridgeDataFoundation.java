/*
 * Opens, or creates and saves, a mono-source Data Foundation and copies its tables and SQL joins
 * into the PowerDesigner model as tables, replicas, views and references. Tables are created
 * before any join, optional ODBC reverse runs between the two, and an automatic layout ends the
 * copy. Table and reference factories found already registered are skipped, so repeated copies add
 * only new objects. findTable resolves a full table name to its registered BridgeTableFactory.
 */
import com.sap.sl.sdk.authoring.datafoundation.AliasTable;
import com.sap.sl.sdk.authoring.datafoundation.DataFoundationFactory;
import com.sap.sl.sdk.authoring.datafoundation.DataFoundationService;
import com.sap.sl.sdk.authoring.datafoundation.DatabaseTable;
import com.sap.sl.sdk.authoring.datafoundation.DerivedTable;
import com.sap.sl.sdk.authoring.datafoundation.Join;
import com.sap.sl.sdk.authoring.datafoundation.MonoSourceDataFoundation;
import com.sap.sl.sdk.authoring.datafoundation.SQLJoin;
import com.sap.sl.sdk.authoring.datafoundation.Table;

import java.util.List;

/**
 * BridgeDataFoundation is a bridge between the PowerDesigner physical model and DataFoundation-MonoSourceDataFoundation object 
 * It copies tables and joins to PowerDesigner and looks up the BridgeTableFactory of its tables
 *
 */
public class BridgeDataFoundation extends BridgeResource
{
	private DataFoundationFactory _factory;
	private DataFoundationService _service;
	private MonoSourceDataFoundation _dfx;
	
	public String getName() { return _dfx.getName(); } 
	public String getConnectionPath()  { return _dfx.getConnectionPath(); } 
	public MonoSourceDataFoundation getRelationalDF() { return _dfx; } 
	
	public BridgeDataFoundation(BridgeUniverse universe,String dfxname) throws Exception 
	{
		super(universe,dfxname);
		
		try
		{
			_factory = universe.getContext().getService(DataFoundationFactory.class);
			_service= universe.getContext().getService( DataFoundationService.class );
			// With no existing resource a new Data Foundation is created on the universe's
			// connection path and saved at once; any failure here is rethrown with the
			// opening-failed message prefixed.
			if (_resource==null)  
			{
				String cnxpath=universe.bridgecnx().getOSResourcePath();
				_dfx = _factory.createMonoSourceDataFoundation( universe.getName(), cnxpath); 
				saveDataFoundation(_dfx);  
			}
			else _dfx=(MonoSourceDataFoundation)_resource;
		}
		catch (Exception e )
		{	
			throw(new Exception(BridgeMessages.MsgOpeningDFXFailed+e.getMessage())); 
		}
		setTraceabilityFileInfo(getName());
	}
	
		
	/**
	 * Both names are split by the service and compared from the third element backward: a match on
	 * all three returns at once, otherwise the last table matching the second and third elements
	 * wins, else the last matching the third alone. Null second or first elements never match. Any
	 * exception returns null.
	 */
	public BridgeTableFactory findTable(String tablefullname)
	{
		try
		{
			String [] quoted=_service.splitTableFullName(tablefullname);
	
			Table matchwithname=null , matchwithnameandowner=null;
			for (Table table:_dfx.getTables())
			{
				String [] elements=_service.splitTableFullName(table.getName());
				if (elements[2].equals( quoted[2]) )
				{
					matchwithname=table; 
					if (elements[1]!=null && quoted[1]!=null && elements[1].equals(quoted[1])) 
					{
						matchwithnameandowner=table;
						if (elements[0]!=null && quoted[0]!=null && elements[0].equals(quoted[0])) return BridgeTableFactory.get(table);
					}
				}
			}
			if (matchwithnameandowner!=null) 	return BridgeTableFactory.get(matchwithnameandowner); 
			else 								return (matchwithname!=null ?BridgeTableFactory.get(matchwithname) :null);
		}
		catch (Exception s) { return null; }
	}
	
	public void copy2PowerDesigner()
	{		
		PowerDesigner pd=_universe.getPowerDesigner();
		 
		 // Create PDM objects 
		for (Table table:_dfx.getTables())
		{
			BridgeTableFactory tablefactory=BridgeTableFactory.get(table);
			// Tables that already have a factory are skipped.
			if (tablefactory!=null ) continue;

			pd.showProgressMessage(BridgeMessages.MsgCreateTable+": "+table.getName() );
			
			
			// Database tables become PowerDesigner tables, alias tables become replicas and
			// derived tables become views; other table kinds get no factory and no symbol.
			if (table instanceof DatabaseTable) 
			{
				 tablefactory =new BridgeTableFactory((DatabaseTable)table); 
				 tablefactory.createPdTable(pd);
			}
			else if (table instanceof AliasTable) 
			{
				tablefactory=new BridgeTableFactory((AliasTable)table); 
				tablefactory.createPdTableReplica(pd);
			}
			else if (table instanceof DerivedTable) 
			{
				tablefactory=new BridgeTableFactory((DerivedTable)table); 
				tablefactory.createPdView(pd); 
			}	
			
			if (tablefactory!=null)
			{
				attachtotraceability(tablefactory.getPDTable());
				pd.attachBaseTableSymbol(tablefactory.getPDTable());
			}
		} 
		
		if (Bridge.LaunchOptions.addODBCReverse()) pd.odbcreverse();
		
		for (Join join:_dfx.getJoins())
		{
			// Only SQL joins are copied; any other join type is ignored.
			if (! (join instanceof SQLJoin))  continue;
			SQLJoin sqljoin=(SQLJoin) join;
			BridgeReferenceFactory reffactory=BridgeReferenceFactory.get(sqljoin);
			if (reffactory!=null)  continue;

			reffactory=new BridgeReferenceFactory(sqljoin); 
			pd.showProgressMessage(BridgeMessages.MsgCreateReference+": "+reffactory.getName() );
			reffactory.createPdReference(pd);
			attachtotraceability(reffactory.getPdReference()) ;
			pd.attachBaseLinkSymbol(reffactory.getPdReference());
		}
	    pd.defaultAutoLayout(  );
	}
	
	public DatabaseTable createDatabaseTable(BridgeTableFactory tablefactory)
	{
		try
		{
			// The first argument is passed as null; failures are printed and return null instead
			// of throwing.
			return _factory.createDatabaseTable(null, tablefactory.getOwner(), tablefactory.getName(), _dfx );
		}
		catch (Exception t) 
		{  
			System.out.println(t.getMessage());
			return null; 
		}
		
	}
	public int countObjects() {
		// Counts tables and joins together, e.g. 5 tables and 4 joins give 9.
		return _dfx.getTables().size()+_dfx.getJoins().size(); }
}

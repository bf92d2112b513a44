/*
 * Pairs a table of the semantic-layer data foundation (a database, alias or derived table) with a
 * PowerDesigner table or view. It keeps the table's column wrappers, primary-key columns and
 * incoming and outgoing reference wrappers. Each constructor starts from one side only. The create
 * methods then build the missing side (a BO table from a PD table, or a PD table, replica or view
 * from a BO table) and pair columns by position. setColumnsList fills the column list once,
 * choosing its branch by which side is null. The owner-user stereotype is read once from the DBMS
 * and shared by all instances through a static field.
 */
import com.sap.sl.sdk.authoring.datafoundation.AliasTable;
import com.sap.sl.sdk.authoring.datafoundation.Column;
import com.sap.sl.sdk.authoring.datafoundation.DatabaseTable;
import com.sap.sl.sdk.authoring.datafoundation.DerivedTable;
import com.sap.sl.sdk.authoring.datafoundation.PrimaryKey;
import com.sap.sl.sdk.authoring.datafoundation.Table;
import com.sybase.stf.powerdesigner.PdCommon.Shortcut;
import com.sybase.stf.powerdesigner.PdCommon.StringTargetItem;
import com.sybase.stf.powerdesigner.PdPDM.BaseColumn;
import com.sybase.stf.powerdesigner.PdPDM.BaseTable;
import com.sybase.stf.powerdesigner.PdPDM.DBMS;
import com.sybase.stf.powerdesigner.PdPDM.Model;
import com.sybase.stf.powerdesigner.PdPDM.User;
import com.sybase.stf.powerdesigner.PdPDM.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

//represents the interface between resources tables and powerDesigner tables



public class BridgeTableFactory extends BridgeCommonProperties
{
	private Table _botable;
	private BaseTable _pdtable;
	
	private String _ownername;
	

	/**
	 * Shared by all instances; it keeps the sentinel until the first CreateUnexistingUser call
	 * reads the DBMS schema stereotype.
	 */
	private static String _ownerStereotypeValue = BridgeHelper.CstValueNotSetYet;

	
	/**
	 * For an alias, this is the wrapper of the aliased table; every other constructor leaves it
	 * null.
	 */
	private BridgeTableFactory _sourcetable;
	
	private List<BridgeColumnFactory> _columns;
	private List<BridgeReferenceFactory> _inReferences;
	private List<BridgeReferenceFactory> _outReferences;
	
	/**
	 * Only index 0 is ever filled, by addPKColumn, and it holds the primary-key columns in the
	 * order they were met.
	 */
	private List<List<BridgeColumnFactory>> _keys ;
	
	
public static BridgeTableFactory get (Object object)
{
	// Looks up the wrapper kept by BridgeCommonProperties for the given object. The cast throws
	// ClassCastException if that wrapper is not a table factory.
	return (BridgeTableFactory)BridgeCommonProperties.get(object);
}


public BaseTable getPDTable()
{
	return _pdtable;
}

public Table getBoTable()
{
	return _botable;
}


public BridgeTableFactory getSourceTable()
{
	return _sourcetable;
}

public String getOwner()
{
	return _ownername;
}


public List<BridgeColumnFactory> getColumns()
{
	return _columns;
}

public Collection<BridgeReferenceFactory> getInReferences()
{
	return _inReferences;
}

public Collection<BridgeReferenceFactory> getOutReferences()
{
	return _outReferences;
}

public static String getSchemaStereotype(){
	
	// Returns "" until the stereotype has been read. The reference comparison works because the
	// field still holds the same sentinel object until CreateUnexistingUser replaces it.
	return (_ownerStereotypeValue==BridgeHelper.CstValueNotSetYet?"":_ownerStereotypeValue); 
}



private void setColumnsList(){
	
	
	// The list must start empty, or columns would be added twice; the assert only checks this when
	// assertions are enabled.
	assert (_columns.size() == 0) : "Column list should be empty here !!!";
	
	// Only the BO side is known: each BO column is wrapped, and those in the BO primary key are
	// marked primary and collected as key columns.
	if (_pdtable == null)
	{
		
		// Only database tables have a primary key; for other tables this is null and no column is
		// marked.
		PrimaryKey pk = getBOPrimaryKey();
		
		for(Column c : _botable.getColumns())
		{
			BridgeColumnFactory bcc = new BridgeColumnFactory(this,c);
			_columns.add(bcc);
			
			if (pk !=null && pk.getColumns().contains(c))
			{
				 bcc.setPrimary(true);
				 addPKColumn(bcc);
			}
			
		}
		

	}
	else if (_botable == null )
	{
		
		// Only the PD side is known: each PD column is wrapped, and the wrappers that report
		// themselves primary are collected as key columns.
		for (int i=0; i< _pdtable.GetColumns().GetCount(); i++)
		{
			BridgeColumnFactory bcc = new BridgeColumnFactory(this,new BaseColumn(_pdtable.GetColumns().Item(i)));
			_columns.add(bcc);
			
			if (bcc.getPrimary())
				addPKColumn(bcc);
			
		}
			
		
	}
	else 
	{
	 	  
		// Both sides are known: the PD columns drive the loop, and the BO column at the same index
		// is attached. An alias takes its BO columns from the aliased table. The BO side must have
		// at least as many columns as the PD table, or get(i) throws.
		for (int i=0; i < _pdtable.GetColumns().GetCount();i++)
		{
		  BridgeColumnFactory bcc = new BridgeColumnFactory(this,new BaseColumn(_pdtable.GetColumns().Item(i)));
		  
		  if (_botable instanceof AliasTable)
			  bcc.setBoColumn(_sourcetable.getBoTable().getColumns().get(i));
		  else 
		 	  bcc.setBoColumn(_botable.getColumns().get(i));
		  
		 
		  _columns.add(bcc); 
		  
		}
		
		
	}
	
}

private PrimaryKey getBOPrimaryKey()
{
	if (_botable instanceof DatabaseTable)
		return ((DatabaseTable)_botable).getPrimaryKey();
	else 
	 	return null;
		
}

public BridgeTableFactory(AliasTable aliastable)
{
	super(aliastable, aliastable.getName(),aliastable.getDescription());
	_columns = new ArrayList<BridgeColumnFactory>();
	_inReferences = new ArrayList<BridgeReferenceFactory>();
	_outReferences = new ArrayList<BridgeReferenceFactory>();
	
	_keys = new ArrayList<List<BridgeColumnFactory>>();
	_sourcetable = null;
	_pdtable =null;
	_botable = aliastable;
	_ownername="";
	// The alias does not call setColumnsList here; its columns are filled in createPdTableReplica
	// once a replica exists.
	_sourcetable = get(aliastable.getAliasedTable());
	// For an alias named X the unique name is "alias:X", which keeps it apart from owner-qualified
	// names.
	_uniquename = "alias:" + _objectname;
}

public BridgeTableFactory(DatabaseTable dbtable)
{
	super(dbtable, dbtable.getName(),dbtable.getDescription());
	_columns = new ArrayList<BridgeColumnFactory>();
	_inReferences = new ArrayList<BridgeReferenceFactory>();
	_outReferences = new ArrayList<BridgeReferenceFactory>();
	
	_keys = new ArrayList<List<BridgeColumnFactory>>();
	_sourcetable = null;
	_pdtable =null;
	_botable = dbtable;
	
	_ownername = dbtable.getOwner();

	// For owner dbo and table ORDERS the unique name is "dbo.ORDERS".
	_uniquename = _ownername + "." + _objectname;
	
	setColumnsList();
}



public BridgeTableFactory(DerivedTable dvtable)
{
	super(dvtable, dvtable.getName(),dvtable.getDescription());
	_columns = new ArrayList<BridgeColumnFactory>();
	_inReferences = new ArrayList<BridgeReferenceFactory>();
	_outReferences = new ArrayList<BridgeReferenceFactory>();
	_keys = new ArrayList<List<BridgeColumnFactory>>();
	_sourcetable = null;
	_pdtable =null;
	_botable = dvtable;
	_ownername="";
	_uniquename = "derivedtable:" + _objectname;
	
	setColumnsList();

}



public BridgeTableFactory(BaseTable pdtable)
{
	super(pdtable, pdtable.GetCode(),pdtable.GetComment());
	_columns = new ArrayList<BridgeColumnFactory>();
	_inReferences = new ArrayList<BridgeReferenceFactory>();
	_outReferences = new ArrayList<BridgeReferenceFactory>();
	
	_keys = new ArrayList<List<BridgeColumnFactory>>();
	_sourcetable = null;
	_botable = null;
	_pdtable = pdtable;
	_ownername = pdtable.GetAttributeText(BridgeHelper.CstPdAttrOwner);
	// An owner text starting with "<" is replaced by the default login name before the unique name
	// is built from it.
	if (_ownername.startsWith("<")) 
		_ownername= Bridge.getdefaultloginname();
	_uniquename = _ownername + "." + _objectname;
	
	setColumnsList();
}


/**
 * Pairs the new BO columns with the existing wrappers by position, as far as both lists go. Does
 * nothing more if the data foundation returns no table.
 */
public void createBoTable(BridgeDataFoundation bridgedfx)
{
	assert _pdtable != null: "BridgeTableFactory.createBoTable: _pdtable is null";
		
	// The data foundation builds the BO table from this wrapper; a null result leaves the factory
	// without a BO side.
	_botable = bridgedfx.createDatabaseTable(this);
	
	if (_botable == null)
		return ;
	
	_botable.setDescription(_comment);
	
	for (int i=0 ; i< _columns.size() && i< _botable.getColumns().size(); i++)
	{
		BridgeColumnFactory bfc = _columns.get(i);
		bfc.setBoColumn(_botable.getColumns().get(i));
	}

		
}
 

public void createPdTable(PowerDesigner powerDesigner)
{
	assert _botable != null: "BridgeTableFactory.createPdTable: _botable is null";
	
	_pdtable = powerDesigner.createTable();
	
	super.setPdNamedObjectProperties(_pdtable);
	
	// Owner users are created only when the addODBCReverse option is off.
	if (!Bridge.LaunchOptions.addODBCReverse()){
		
		// Must run after createTable, because CreateUnexistingUser reads the model through
		// _pdtable.
		User _newUser = CreateUnexistingUser(_ownername);
		if (_newUser != null)
			_pdtable.SetAttributeText(BridgeHelper.CstPdAttrOwner,_newUser.GetName());
	}
	
	for( BridgeColumnFactory bcc : _columns)
		bcc.createPdColumn(powerDesigner);
	
	powerDesigner.attachBaseTableSymbol(_pdtable);
	
}

public void createPdTableReplica(PowerDesigner powerDesigner){
	
	// This needs the aliased table's wrapper to already have its PD table. Otherwise, or when that
	// PD table is neither a table nor a view, the method returns without creating anything.
	assert _sourcetable != null;
	
	
	BaseTable pdtable = _sourcetable.getPDTable();
	
	if (pdtable == null)  return;
	
	if (pdtable instanceof com.sybase.stf.powerdesigner.PdPDM.Table)
	{
		_pdtable = powerDesigner.createReplica((com.sybase.stf.powerdesigner.PdPDM.Table)(_sourcetable.getPDTable()));
	}
    else if (pdtable instanceof View) 
    {
	 	_pdtable = powerDesigner.createReplica((View)(_sourcetable.getPDTable()));
	}
    else return;
	
	// The replica is marked as not generated. It is then named from this alias, and its columns
	// are wrapped from the replica's PD columns, paired by index with the aliased table's BO
	// columns.
	_pdtable.SetGenerated(false);
	
	
	super.setPdNamedObjectProperties(_pdtable);
	setColumnsList();
	powerDesigner.attachBaseTableSymbol(_pdtable);
}

// finds the owner user in the model, creating it when missing
private User CreateUnexistingUser(String owner)
{
	assert _pdtable != null;
	
	if (_pdtable == null)
		return null;
		
	Model ownerModel =new Model(_pdtable.GetModel());



	// An empty owner falls back to the default login name. If that is also empty, no user is
	// returned, so createPdTable leaves the owner attribute unset.
	if(owner.isEmpty()){
		
		owner = Bridge.getdefaultloginname();
		if (owner.isEmpty()) return null;	
	}
	
	
	// The schema stereotype is read from the DBMS definition only on the first call, then reused
	// by every table; a missing item gives "".
	if (_ownerStereotypeValue.equals(BridgeHelper.CstValueNotSetYet))
	    {
			
			Shortcut sc = new Shortcut(ownerModel.GetDBMS());
			DBMS dbms = new DBMS(sc.GetTargetObject());
			StringTargetItem schemastereotype= new StringTargetItem(dbms.FindItemByPath(BridgeHelper.CstPdAttrTrgtGeneral, BridgeHelper.CstPdAttrTrgtSchemaSttp));
			_ownerStereotypeValue = (schemastereotype.isNull() ? "" : schemastereotype.GetValue()); 
			
	    }
	

	
	// A user already found by code and stereotype is reused, so all tables with the same owner
	// share one user.
	User foundUser = new User(ownerModel.FindChildByCode(owner, 1269429826, _ownerStereotypeValue,null, false, false));
	
	if (!foundUser.isNull())
	    return foundUser;
	
	// A new user gets the shared stereotype and has the owner string as both its name and its
	// code.
	User newuser = new User(ownerModel.GetUsers().CreateNew());
	newuser.SetStereotype(_ownerStereotypeValue);
	newuser.SetNameAndCode(owner,owner,true);

	
	return newuser;
	
}

@Override
public void setBoName(String name) {

	assert _botable != null;
	_botable.setName(name);
	
}

@Override
public void setBoDescription(String description) {

	assert _botable != null;
	_botable.setDescription(description);
	
}

public void setBoOwner(String owner) {

	assert _botable != null;
	
	// Only database tables have an owner; for alias and derived tables the value is ignored.
	if (_botable instanceof DatabaseTable)
		((DatabaseTable)_botable).setOwner(owner);
	
}

/**
 * Accepts column, table.column or owner.table.column. In the three part form the owner is not
 * checked, and the table name match ignores case and double quotes.
 */
public BridgeColumnFactory findColumnByQualifiedName(String[] name)
{
	// For example, for a table named ORDERS, the names {"\"ORDERS\"", "ID"} match, because quotes
	// are stripped from the table part. Any length other than 1, 2 or 3 returns null.
	if (name.length == 0) 
		return null;
	
	if (name.length==1)
		return findColumnByName(name[0]);
	
	else if(name.length ==2)
		if (name[0].replace("\"", "").equalsIgnoreCase(_objectname))
			return findColumnByName(name[1]);
		else return null;
	
	else if(name.length ==3)
		if (name[1].replace("\"", "").equalsIgnoreCase(_objectname))
			return findColumnByName(name[2]);
		else return null;
	
	 	else return null;

}

public BridgeColumnFactory findColumnByName(String columnname)
{
	// Quotes are stripped only when the whole name is quoted, so "\"Id\"" becomes Id. The first
	// column whose name matches ignoring case is returned.
	if (columnname.matches("\".*\""))
		columnname = columnname.substring(1,columnname.length()-1);
	
	for (BridgeColumnFactory cf : getColumns() )
	{
		if (cf.getName().equalsIgnoreCase(columnname))
		{
			return cf;
		}
	}
	
	return null;
}


public void addOutReference(BridgeReferenceFactory referencefactory)
{
	
	// Duplicates are detected with equals, so adding the same reference twice keeps one entry.
	if (!_outReferences.contains(referencefactory)) _outReferences.add(referencefactory);
}

public void addInReference(BridgeReferenceFactory referencefactory)
{
	
	if (!_inReferences.contains(referencefactory)) _inReferences.add(referencefactory);
}

public void createPdView(PowerDesigner powerDesigner)
{
	assert _botable != null: "Table is null !";
	assert _botable instanceof DerivedTable : "Not a derived table !";
	
	DerivedTable dv = (DerivedTable)_botable;
	
	// The view's SQL query is the derived table's expression; the view becomes this wrapper's PD
	// side.
	View view = powerDesigner.createView();
	view.SetSQLQuery(dv.getExpression());
	_pdtable = view;
	super.setPdNamedObjectProperties(_pdtable);
	_pdtable.SetGenerated(false);
	powerDesigner.attachBaseTableSymbol(_pdtable);
	
	// Each column's index is passed on, so the view columns follow the order of the BO columns.
	for (int i = 0 ; i < _columns.size(); i++)
	{
		BridgeColumnFactory eachcolumn = _columns.get(i);
		eachcolumn.createPdViewColumn(i);
	}

	
}


public List<List<BridgeReferenceFactory>> findPathToChild(BridgeTableFactory parentToSearch)
{
   // The search starts at the given table and follows outgoing references toward this table. Each
   // level appends its own reference after the deeper ones, so every path runs from the reference
   // that reaches this table back to the one leaving the start table. The result is null when no
   // path exists.
   return pathtochild(parentToSearch,new ArrayList<BridgeTableFactory>());

}

private  List<List<BridgeReferenceFactory>> pathtochild(BridgeTableFactory parentToSearch,List<BridgeTableFactory> pathsofar)
{
	
	// The visited list holds the tables of the current chain only, so a table shared by two
	// branches is walked in each of them.
	if (pathsofar.contains(parentToSearch)) //forbid duplicate tables
		return null;
	else 
		pathsofar.add(parentToSearch);
	
	List<List<BridgeReferenceFactory>> listofpathsSoFar = new ArrayList<List<BridgeReferenceFactory>>();
		
	for (BridgeReferenceFactory outref : parentToSearch.getOutReferences())
	{
		// For an outgoing reference, the parent table is the next table in the walk.
		BridgeTableFactory nexttable = outref.getParentTable();
		
		if (pathsofar.contains(nexttable))
			continue;//forbid duplicate
		
		if (nexttable.equals(this))
		{
			List<BridgeReferenceFactory> pathrefs = new ArrayList<BridgeReferenceFactory>();
			pathrefs.add(outref);
			listofpathsSoFar.add(pathrefs);
		}
		else 
		{
			List<List<BridgeReferenceFactory>> pathtochild = pathtochild(nexttable,pathsofar);
			
			if (pathtochild != null)
				for (List<BridgeReferenceFactory> pathrefs : pathtochild)
					{
						pathrefs.add(outref);
						listofpathsSoFar.add(pathrefs);
					}
	
		}
	}
	// Backtracking restores the shared list to the state the caller passed in.
	pathsofar.remove(parentToSearch);
	
	// An empty result is returned as null, which the recursive caller's null check depends on.
	return (listofpathsSoFar.size() == 0  ? null : listofpathsSoFar) ;
			
}


public void addPKColumn(BridgeColumnFactory column)
{

	
	// The first primary-key column creates group 0; every later one is added to that same group.
	if (_keys.size()==0) //single PK at first
	{
		List<BridgeColumnFactory> primarykey = new ArrayList<BridgeColumnFactory>();	
		_keys.add(primarykey);
	}
	
	_keys.get(0).add(column);
	
}




}

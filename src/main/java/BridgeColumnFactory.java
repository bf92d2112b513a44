/*
 * Keeps one column's name, comment, mandatory, primary and visible flags, and copies them between
 * a PowerDesigner physical column and a Data Foundation column. Either constructor fills the
 * shared fields from one side, and the create and set methods then write them to the other side.
 * The column belongs to a parent BridgeTableFactory, which supplies the PowerDesigner table that
 * new columns go into and the Data Foundation table whose primary key collects primary columns.
 * The type is mapped separately by setPdDataType and setBoDataType, which the two property-copy
 * methods call last.
 */
import com.sap.sl.sdk.authoring.datafoundation.Column;
import com.sap.sl.sdk.authoring.datafoundation.DatabaseTable;
import com.sap.sl.sdk.authoring.datafoundation.SQLDataType;
import com.sybase.stf.powerdesigner.PdPDM.BaseColumn;
import com.sybase.stf.powerdesigner.PdPDM.BaseTable;
import com.sybase.stf.powerdesigner.PdPDM.StructuralFeatureMapping;
import com.sybase.stf.powerdesigner.PdPDM.ViewColumn;

/**
 * Column factory stores column properties and bridge between PowerDesigner Column and Data Foundation Column object 
 * It also store relationship with BridgeTableFactory parent
 *
 */
public class BridgeColumnFactory extends BridgeCommonProperties
{
	/**
	 * Owning table bridge; the create methods do nothing when it is null.
	 */
	private BridgeTableFactory _table=null;
	private Column _boColumn=null;
	private BaseColumn _pdColumn=null;
	private boolean _mandatory=false;
	private boolean _primary=false;
	/**
	 * Never changed in this class, so every column written by this bridge is displayed in
	 * PowerDesigner and visible in the Data Foundation.
	 */
	private boolean _visible=true;

	public BridgeColumnFactory(BridgeTableFactory table,Column column) 
	{
		super(column,column.getName(),column.getDescription()); 
		_table=table;  
		_boColumn=column;
		// The unique name is table name, a dot, then column name, e.g. table ORDERS and column ID
		// give "ORDERS.ID".
		_uniquename=column.getTable().getName()+"."+_objectname;
		// A Data Foundation column is mandatory exactly when it is not nullable; primary stays
		// false here and is set later through setPrimary.
		_mandatory=! _boColumn.isNullable();
	} 
	public BridgeColumnFactory(BridgeTableFactory table,BaseColumn column) 
	{
		super(column,column.GetCode(),column.GetComment()); 
		_table=table;  
		_pdColumn=column;
		_uniquename=_pdColumn.GetFullyQualifiedCode();
		// View columns carry no mandatory or primary flags, so both stay false for them.
		if (_pdColumn instanceof com.sybase.stf.powerdesigner.PdPDM.Column) 
		{
			com.sybase.stf.powerdesigner.PdPDM.Column pdcolumn=(com.sybase.stf.powerdesigner.PdPDM.Column)_pdColumn;
			_mandatory= pdcolumn.GetMandatory();
			_primary= pdcolumn.GetPrimary();

		}
	}
	public void setBoColumn(Column column) { _boColumn=column;	}
	public BaseColumn getPdColumn() { return _pdColumn;}
	public BridgeTableFactory getTable() { return _table; }
	public Column getBoColumn() { return _boColumn; }
	public boolean getPrimary() { return _primary; }
	public boolean getMandatory() { return _mandatory; }
	public void setPrimary(boolean p) { _primary=p; }

	/**
	 * Only the last two path elements are used, as table then column; the table is found by name
	 * among all mapped objects and the column inside it. Returns null for fewer than two elements
	 * or an unknown table.
	 */
	public static BridgeColumnFactory findByQualifedName(String [] path)
	{
		if (path.length<2) return null;
		// strip surrounding double quotes and unescape doubled quotes
		String columnname=path[path.length-1];
		// A name wrapped in double quotes loses the outer quotes and has each doubled quote turned
		// into one, e.g. "MY""COL" becomes MY"COL; unquoted names are kept as they are.
		if (columnname.matches("\".*\"")) columnname=columnname.substring(1, columnname.length()-1).replace("\"\"", "\"");
		String tablename=path[path.length-2];
		if (tablename.matches("\".*\"")) tablename=tablename.substring(1, tablename.length()-1).replace("\"\"", "\"");
		
		BridgeCommonProperties table=Bridge.findObjectByName(BridgeHelper.CstPdMetaClssTabl,tablename);
		
		if (table==null) return null;
		return ((BridgeTableFactory)table).findColumnByName(columnname);
	}
	
	
	/** Copy column properties to the PowerDesigner Column object; Type properties is handled by setPdDataType */
	public void setPdColumnProperties() 
	{
		// Name, code and comment are written first, then visibility, then type, so mandatory and
		// primary are set on a column that already has its type.
		super.setPdNamedObjectProperties(_pdColumn);
		_pdColumn.SetDisplayed(_visible);
		setPdDataType();
		// set column specific information; 
		if (_pdColumn instanceof com.sybase.stf.powerdesigner.PdPDM.Column) 
		{
			com.sybase.stf.powerdesigner.PdPDM.Column pdcolumn=(com.sybase.stf.powerdesigner.PdPDM.Column)_pdColumn;
			pdcolumn.SetMandatory(_mandatory );
			pdcolumn.SetPrimary(_primary);
		}
	}
	/** Copy column properties to the Data Foundation Column object; Type properties is handled by setBoDataType */
	public void setBoColumnProperties() 
	{
		_boColumn.setName(_objectname);
		_boColumn.setDescription(_comment );
		_boColumn.setNullable(! _mandatory );
		_boColumn.setVisible(_visible); 
		// Only Data Foundation database tables get a primary key; for alias or derived tables the
		// primary flag is not written.
		if (_primary)
		{
			if (_table.getBoTable() instanceof DatabaseTable)
			{
				DatabaseTable databaseTable=(DatabaseTable)_table.getBoTable();
				databaseTable.getPrimaryKey().getColumns().add(_boColumn);
			}
		}

		setBoDataType() ; 
	}
	/** Data Foundation columns are not created by this factory; only the parent table is checked */
	public void createBoColumn(BridgeDataFoundation bridgeRelationalDF)
	{
		assert(_table!=null);
		if (_table==null) return;

	}
	/** Create a PowerDesigner Column object and copy column properties to this object  */
	public void createPdColumn(PowerDesigner pd) 
	{
		assert(_table!=null);
		if (_table==null) return;
		// The column is created inside the parent's PowerDesigner table; properties are copied
		// only if creation returned a column.
		_pdColumn=pd.createTableColumn(_table.getPDTable());
		if (_pdColumn!=null) setPdColumnProperties();  
	}
	/** Bind to the i-th column of the PowerDesigner view and name it after the Data Foundation column  */
	public void createPdViewColumn(int i)
	{
		 BaseTable pdtable=_table.getPDTable();
		 // Indexes past the view's column count leave the bridge unbound, with _pdColumn
		 // unchanged.
		 if (i>=pdtable.GetColumns().GetCount()) return;
		 _pdColumn=new ViewColumn(pdtable.GetColumns().Item(i));
		 // The Data Foundation column must already be set here, as its name becomes the view
		 // column name.
		 _pdColumn.SetName(_boColumn.getName());
	}
	/** Copy column type from DataFoundation to PowerDesigner  */
	public void setPdDataType()
	{
		 // Without a Data Foundation column the PowerDesigner type is cleared to an empty string.
		 if (_boColumn==null) 
		 {
			 _pdColumn.SetConceptualDataType("");
			 return;
		 }
		// Several Data Foundation types share one PowerDesigner code (TINY_INT and SMALL_INT;
		// REAL, FLOAT and DOUBLE), so those distinctions are not kept on the PowerDesigner side.
		switch (_boColumn.getDataType())
		{
			case UNDEFINED: 		_pdColumn.SetConceptualDataType(""); break;
			case CHAR:  			_pdColumn.SetConceptualDataType("A"); break;
			case VAR_CHAR: 			_pdColumn.SetConceptualDataType("VA254");  break ; 
			case LONG_VAR_CHAR: 	_pdColumn.SetConceptualDataType("LVA");break ; 
			case XML: 				_pdColumn.SetConceptualDataType("TXT");break ; 
			case BINARY: 			_pdColumn.SetConceptualDataType("BIN");break ; 
			case VAR_BINARY: 		_pdColumn.SetConceptualDataType("VBIN");break ; 
			case LONG_VAR_BINARY:  	_pdColumn.SetConceptualDataType("LVBIN");break ; 
			case BIT: 				_pdColumn.SetConceptualDataType("BT");break ; 
			case TINY_INT:  		_pdColumn.SetConceptualDataType("SI");break ; 
			case SMALL_INT:  		_pdColumn.SetConceptualDataType("SI");break ; 
			case INTEGER: 			_pdColumn.SetConceptualDataType("I");break ; 
			case BIG_INT: 			_pdColumn.SetConceptualDataType("LI");break ; 
			case DECIMAL: 			_pdColumn.SetConceptualDataType("DC");break ; 
			case NUMERIC:  			_pdColumn.SetConceptualDataType("N");break ; 
			case REAL:  			_pdColumn.SetConceptualDataType("F");break ; 
			case FLOAT:  			_pdColumn.SetConceptualDataType("F");break ; 
			case DOUBLE:  			_pdColumn.SetConceptualDataType("F");break ; 
			case TIME:    			_pdColumn.SetConceptualDataType("T"); break;
			case DATE: 				_pdColumn.SetConceptualDataType("D");break ; 
			case TIME_STAMP: 		_pdColumn.SetConceptualDataType("TS");break ; 
		}
	}
	/** Set the DataFoundation column type: CHAR when a PowerDesigner column exists, UNDEFINED otherwise  */ 
	public void setBoDataType()
	{
		 // The PowerDesigner type is not read: a bound column always becomes CHAR, an unbound one
		 // UNDEFINED.
		 if (_pdColumn==null) 
		 {
			 _boColumn.setDataType(SQLDataType.UNDEFINED);
			 return;
		 }
		 _boColumn.setDataType(SQLDataType.CHAR);
	}
	
	public void editPdColumnPrimary(boolean editPrimary)
	{
		// Replica columns are left untouched; only plain table columns get the primary attribute,
		// written as the text "True" or "False".
		if (_pdColumn.GetReplica()) return;
		
		if (_pdColumn instanceof com.sybase.stf.powerdesigner.PdPDM.Column)  _pdColumn.SetAttributeText(BridgeHelper.CstPdAttrPrimary,(editPrimary?"True":"False"));
		
	}

	public void editPdColumnName(String newname)
	{
		assert(_pdColumn!=null);
		if (_pdColumn==null) return;
		if (_pdColumn.GetReplica()) return;
		// Only the display name changes; the existing code is passed back unchanged.
		_pdColumn.SetNameAndCode(newname,_pdColumn.GetCode(),true);
	}

	public void editPdColumnMapping(StructuralFeatureMapping featuremapping)
	{
		// When bound, the column is added as a source of the given feature mapping; unbound
		// columns add nothing.
		if (_pdColumn!=null) featuremapping.AddSource(_pdColumn);
	}
}

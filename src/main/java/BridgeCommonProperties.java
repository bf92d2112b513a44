import com.sybase.stf.powerdesigner.PdCommon.NamedObject;

import java.util.ArrayList;
import java.util.List;

/**
 * CommonProperties is a generic bridge between two heterogeneous objects (extending NamedObject in PowerDesigner and some classes in Data Foundation or Business Layer Object Model)  
 * CommonProperties contains names and comment properties (common properties list from PdCommon.NamedObject & sdk.Object 
 * Common Properties provide a list of mapped tables (BridgeTableFactory list) and a parent bridge object
 */
  
public class BridgeCommonProperties
{
	private String _internalid="";
	protected String _uniquename="",_objectname="",_objectcode="",_comment="";

	protected List<BridgeTableFactory> _mappedtables=new ArrayList<BridgeTableFactory>();
	protected BridgeBusinessLayer _bridgeBL;
	public String getInternalId() { return _internalid; }
	public String getComment() { return _comment; }
	public String getName() { return _objectname; }
	public BridgeBusinessLayer getBridgeBL() {return _bridgeBL;}
	public PowerDesigner getPowerDesigner() {return _bridgeBL.getPowerDesigner();}
	
	protected BridgeCommonProperties _parentfactory=null; 

	public static  BridgeCommonProperties get(Object obj) { return Bridge.getMappedObject(buildInternalId(obj)); }

	/**
	 * The id joins hash code and class name. For example, hash 12345 on class Foo gives
	 * "12345:Foo". Lookups therefore depend on the mapped object's hashCode staying the same after
	 * construction.
	 */
	public static String buildInternalId(Object object) { return String.valueOf(object.hashCode())+":"+object.getClass().getName(); }

	public BridgeCommonProperties(Object mappedObject,String name, String comment) 
	{
		_internalid=buildInternalId(mappedObject);
		_objectname=(name==null?"":name);
		// The code starts out equal to the name.
		_objectcode=_objectname;
		_comment=(comment==null?"":comment);
		// Every bridge registers itself while it is being constructed, so get(mappedObject) can
		// find it afterwards.
		Bridge.addMappedObject(this);
	}

	void setPdNamedObjectProperties(NamedObject pdnamedobject)
	{
		pdnamedobject.SetNameAndCode(_objectname, _objectcode,true);
		pdnamedobject.SetComment(_comment);
	}

	public List<BridgeTableFactory> getMappedTables() {	return _mappedtables; }

	public void addMappedTable(BridgeTableFactory table)
	{ 
		assert(table!=null);
		if (table==null) return;
		// Duplicates are ignored and insertion order is kept.
		if (! _mappedtables.contains(table)) _mappedtables.add(table); 
	}

	public BridgeCommonProperties getParent() { return _parentfactory; }

	public void setBoName(String name) {};
	public void setBoDescription(String comment) {}
	
	public void setParent(BridgeCommonProperties parent) {
		_parentfactory=parent;
		// The parent must be non-null. The business layer is inherited from it, and
		// getPowerDesigner depends on it.
		_bridgeBL=parent.getBridgeBL();
	}
}

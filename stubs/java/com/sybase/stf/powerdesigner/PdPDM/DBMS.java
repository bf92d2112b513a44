/* Stand-in for the data-modeling host's proxy class DBMS. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.NamedObject;
import com.sybase.stf.powerdesigner.PdCommon.HostObject;

public class DBMS extends NamedObject {
    public DBMS(BaseObject o) {
        super(o);
    }

    /** The definition item at category/item, or a null object. */
    public BaseObject FindItemByPath(String category, String item) {
        for (HostObject o : node().collection("Items"))
            if ((category + "/" + item).equals(o.attributes.get("Path")))
                return wrap(o);
        return wrap(null);
    }
}

/* Stand-in for the data-modeling host's proxy class Reference. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.NamedLinkObject;
import com.sybase.stf.powerdesigner.PdCommon.ObjectCol;

public class Reference extends NamedLinkObject {
    public Reference(BaseObject o) {
        super(o);
    }

    public ObjectCol GetJoins() {
        return col("Joins");
    }

    public BaseObject GetChildTable() {
        return link("ChildTable");
    }

    public void SetChildTable(BaseObject table) {
        link("ChildTable", table);
    }

    public void SetParentTable(BaseObject table) {
        link("ParentTable", table);
    }

    public void SetGenerated(boolean generated) {
        set("Generated", generated);
    }
}

/* Stand-in for the data-modeling host's proxy class ViewReference. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.NamedLinkObject;
import com.sybase.stf.powerdesigner.PdCommon.ObjectCol;

public class ViewReference extends NamedLinkObject {
    public ViewReference(BaseObject o) {
        super(o);
    }

    public ObjectCol GetJoins() {
        return col("Joins");
    }

    public void SetTableView1(BaseObject table) {
        link("TableView1", table);
    }

    public void SetTableView2(BaseObject table) {
        link("TableView2", table);
    }
}

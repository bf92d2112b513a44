/* Stand-in for the data-modeling host's proxy class ReferenceJoin. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;

public class ReferenceJoin extends BaseObject {
    public ReferenceJoin(BaseObject o) {
        super(o);
    }

    public BaseObject GetChildTableColumn() {
        return link("ChildTableColumn");
    }

    public void SetChildTableColumn(BaseObject column) {
        link("ChildTableColumn", column);
    }

    public BaseObject GetParentTableColumn() {
        return link("ParentTableColumn");
    }

    public void SetParentTableColumn(BaseObject column) {
        link("ParentTableColumn", column);
    }
}

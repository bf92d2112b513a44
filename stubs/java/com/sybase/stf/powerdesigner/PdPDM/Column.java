/* Stand-in for the data-modeling host's proxy class Column. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;

public class Column extends BaseColumn {
    public Column(BaseObject o) {
        super(o);
    }

    public boolean GetMandatory() {
        return flag("Mandatory");
    }

    public void SetMandatory(boolean mandatory) {
        set("Mandatory", mandatory);
    }

    public boolean GetPrimary() {
        return flag("Primary");
    }

    public void SetPrimary(boolean primary) {
        set("Primary", primary);
    }
}

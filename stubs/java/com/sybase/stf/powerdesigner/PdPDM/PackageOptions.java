/* Stand-in for the data-modeling host's proxy class PackageOptions. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;

public class PackageOptions extends BaseObject {
    public PackageOptions(BaseObject o) {
        super(o);
    }

    /**
     * Empty here; the host needs this call to keep option changes.
     */
    public void Save() {
    }

    public void SetReversedScript(boolean value) {
        set("ReversedScript", value);
    }

    public void SetReverseViewAsTable(boolean value) {
        set("ReverseViewAsTable", value);
    }

    public void SetReverseForeignKey(boolean value) {
        set("ReverseForeignKey", value);
    }

    public void SetReverseAlternateKey(boolean value) {
        set("ReverseAlternateKey", value);
    }

    public void SetODBCSelectedSelection(String name) {
        SetAttributeText("ODBCSelectedSelection", name);
    }
}

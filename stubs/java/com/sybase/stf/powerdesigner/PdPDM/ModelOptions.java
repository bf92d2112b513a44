/* Stand-in for the data-modeling host's proxy class ModelOptions. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.ObjectCol;

public class ModelOptions extends BaseObject {
    public ModelOptions(BaseObject o) {
        super(o);
    }

    public ObjectCol GetCodeNamingConventions() {
        return col("CodeNamingConventions");
    }

    public void CommitNamingOpts() {
    }

    /**
     * Empty here; the host needs this call to keep option changes.
     */
    public void Save() {
    }

    public void SetReferenceAutoMigrateColumns(boolean migrate) {
        set("ReferenceAutoMigrateColumns", migrate);
    }

    public void SetReferenceDefaultLinkOnCreation(boolean link) {
        set("ReferenceDefaultLinkOnCreation", link);
    }
}

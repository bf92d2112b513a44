/* Stand-in for the data-modeling host's proxy class BaseTable. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.NamedObject;
import com.sybase.stf.powerdesigner.PdCommon.ObjectCol;
import com.sybase.stf.powerdesigner.PdCommon.HostObject;

public class BaseTable extends NamedObject {
    public BaseTable(BaseObject o) {
        super(o);
    }

    public ObjectCol GetColumns() {
        return col("Columns");
    }

    public BaseObject GetModel() {
        return wrap(node().model());
    }

    public boolean GetReplica() {
        return flag("Replica");
    }

    public void SetGenerated(boolean generated) {
        set("Generated", generated);
    }

    /** A copy of this table with its columns in the given model, all marked as replicas. */
    protected BaseObject replicate(BaseObject model, String collection) {
        HostObject copy = node().copyInto(model.node(), collection);
        for (HostObject o : copy.tree())
            o.attributes.put("Replica", "true");
        return wrap(copy);
    }
}

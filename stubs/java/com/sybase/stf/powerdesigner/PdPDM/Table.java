/* Stand-in for the data-modeling host's proxy class Table. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.HostObject;
import com.sybase.stf.powerdesigner.PdCommon.ObjectCol;

import java.util.ArrayList;
import java.util.List;

public class Table extends BaseTable {
    public Table(BaseObject o) {
        super(o);
    }

    public ObjectCol GetInReferences() {
        List<HostObject> in = new ArrayList<HostObject>();
        for (HostObject r : node().model().collection("References"))
            if (r.links.get("ParentTable") == node())
                in.add(r);
        return new ObjectCol(node(), "InReferences", in);
    }

    /**
     * A one-time copy here; the host's replica keeps following its original's changes.
     */
    public BaseObject CreateReplica(BaseObject model) {
        return replicate(model, "Tables");
    }
}

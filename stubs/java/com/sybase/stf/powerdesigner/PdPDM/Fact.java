/* Stand-in for the data-modeling host's proxy class Fact. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.NamedObject;
import com.sybase.stf.powerdesigner.PdCommon.ObjectCol;
import com.sybase.stf.powerdesigner.PdCommon.HostObject;

import java.util.List;

public class Fact extends NamedObject {
    public Fact(BaseObject o) {
        super(o);
    }

    public BaseObject GetDefaultMapping() {
        List<HostObject> mappings = node().collection("Mappings");
        return wrap(mappings.isEmpty() ? null : mappings.get(0));
    }

    public ObjectCol GetAttributes() {
        return col("Attributes");
    }

    public ObjectCol GetMeasures() {
        return col("Measures");
    }
}

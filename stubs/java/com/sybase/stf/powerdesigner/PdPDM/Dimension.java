/* Stand-in for the data-modeling host's proxy class Dimension. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.NamedObject;
import com.sybase.stf.powerdesigner.PdCommon.ObjectCol;
import com.sybase.stf.powerdesigner.PdCommon.HostObject;

import java.util.List;
import java.util.ArrayList;

public class Dimension extends NamedObject {
    public Dimension(BaseObject o) {
        super(o);
    }

    public BaseObject GetDefaultMapping() {
        List<HostObject> mappings = node().collection("Mappings");
        return wrap(mappings.isEmpty() ? null : mappings.get(0));
    }

    public ObjectCol GetAttributes() {
        return col("Attributes");
    }

    public ObjectCol GetCubeDimensionAssociations() {
        List<HostObject> associations = new ArrayList<HostObject>();
        for (HostObject a : node().model().collection("CubeDimensionAssociations"))
            if (a.links.get("Dimension") == node())
                associations.add(a);
        return new ObjectCol(node(), "CubeDimensionAssociations", associations);
    }
}

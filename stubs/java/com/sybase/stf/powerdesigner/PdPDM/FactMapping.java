/* Stand-in for the data-modeling host's proxy class FactMapping. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.ObjectCol;

public class FactMapping extends BaseObject {
    public FactMapping(BaseObject o) {
        super(o);
    }

    public void AddSource(BaseObject source) {
        col("Sources").Add(source);
    }

    public ObjectCol GetMeasureMaps() {
        return col("MeasureMaps");
    }

    public ObjectCol GetStructuralFeatureMaps() {
        return col("StructuralFeatureMaps");
    }
}

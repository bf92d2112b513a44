/* Stand-in for the data-modeling host's proxy class FactMeasure. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.NamedObject;
import com.sybase.stf.powerdesigner.PdCommon.ObjectCol;

public class FactMeasure extends NamedObject {
    public FactMeasure(BaseObject o) {
        super(o);
    }

    public ObjectCol GetSourceMaps() {
        return col("SourceMaps");
    }

    public void SetAggregateFunction(String function) {
        SetAttributeText("AggregateFunction", function);
    }
}

/* Stand-in for the data-modeling host's proxy class MeasureMapping. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;

public class MeasureMapping extends StructuralFeatureMapping {
    public MeasureMapping(BaseObject o) {
        super(o);
    }
}

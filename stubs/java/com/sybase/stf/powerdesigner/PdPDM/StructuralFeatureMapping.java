/* Stand-in for the data-modeling host's proxy class StructuralFeatureMapping. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;

public class StructuralFeatureMapping extends BaseObject {
    public StructuralFeatureMapping(BaseObject o) {
        super(o);
    }

    public void AddSource(BaseObject source) {
        col("Sources").Add(source);
    }
}

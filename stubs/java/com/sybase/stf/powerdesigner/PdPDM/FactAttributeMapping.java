/* Stand-in for the data-modeling host's proxy class FactAttributeMapping. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;

public class FactAttributeMapping extends StructuralFeatureMapping {
    public FactAttributeMapping(BaseObject o) {
        super(o);
    }
}

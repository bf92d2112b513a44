/* Stand-in for the data-modeling host's proxy class AttributeMapping. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;

public class AttributeMapping extends StructuralFeatureMapping {
    public AttributeMapping(BaseObject o) {
        super(o);
    }
}

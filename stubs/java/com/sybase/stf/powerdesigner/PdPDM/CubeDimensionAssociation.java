/* Stand-in for the data-modeling host's proxy class CubeDimensionAssociation. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.NamedLinkObject;

public class CubeDimensionAssociation extends NamedLinkObject {
    public CubeDimensionAssociation(BaseObject o) {
        super(o);
    }

    public BaseObject GetCube() {
        return link("Cube");
    }

    public void SetCube(BaseObject cube) {
        link("Cube", cube);
    }

    public void SetDimension(BaseObject dimension) {
        link("Dimension", dimension);
    }

    public void SetReference(BaseObject reference) {
        link("Reference", reference);
    }
}

/* Stand-in for the data-modeling host's proxy class MultidimensionalDiagram. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.BaseDiagram;

public class MultidimensionalDiagram extends BaseDiagram {
    public MultidimensionalDiagram(BaseObject o) {
        super(o);
    }
}

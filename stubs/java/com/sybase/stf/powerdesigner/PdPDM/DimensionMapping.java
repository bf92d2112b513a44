/* Stand-in for the data-modeling host's proxy class DimensionMapping. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.ObjectCol;

public class DimensionMapping extends BaseObject {
    public DimensionMapping(BaseObject o) {
        super(o);
    }

    public void AddSource(BaseObject source) {
        col("Sources").Add(source);
    }

    public ObjectCol GetAttributeMaps() {
        return col("AttributeMaps");
    }
}

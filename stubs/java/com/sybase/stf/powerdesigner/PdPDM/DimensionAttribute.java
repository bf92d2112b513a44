/* Stand-in for the data-modeling host's proxy class DimensionAttribute. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.NamedObject;
import com.sybase.stf.powerdesigner.PdCommon.ObjectCol;

public class DimensionAttribute extends NamedObject {
    public DimensionAttribute(BaseObject o) {
        super(o);
    }

    public ObjectCol GetSourceMaps() {
        return col("SourceMaps");
    }
}

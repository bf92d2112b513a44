/* Stand-in for the data-modeling host's proxy class FactAttribute. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.NamedObject;
import com.sybase.stf.powerdesigner.PdCommon.ObjectCol;

public class FactAttribute extends NamedObject {
    public FactAttribute(BaseObject o) {
        super(o);
    }

    public ObjectCol GetSourceMaps() {
        return col("SourceMaps");
    }
}

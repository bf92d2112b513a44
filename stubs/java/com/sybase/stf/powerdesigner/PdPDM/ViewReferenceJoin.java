/* Stand-in for the data-modeling host's proxy class ViewReferenceJoin. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;

public class ViewReferenceJoin extends BaseObject {
    public ViewReferenceJoin(BaseObject o) {
        super(o);
    }

    public void SetColumn1(BaseObject column) {
        link("Column1", column);
    }

    public void SetColumn2(BaseObject column) {
        link("Column2", column);
    }
}

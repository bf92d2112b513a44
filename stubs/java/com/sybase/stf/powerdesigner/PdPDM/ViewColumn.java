/* Stand-in for the data-modeling host's proxy class ViewColumn. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;

public class ViewColumn extends BaseColumn {
    public ViewColumn(BaseObject o) {
        super(o);
    }
}

/* Stand-in for the data-modeling host's proxy class User. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.NamedObject;

public class User extends NamedObject {
    public User(BaseObject o) {
        super(o);
    }
}

/* Stand-in for the data-modeling host's proxy class Shortcut. */
package com.sybase.stf.powerdesigner.PdCommon;

public class Shortcut extends NamedObject {
    public Shortcut(BaseObject o) {
        super(o);
    }

    public BaseObject GetTargetObject() {
        return wrap(node().single("Target", "BaseObject"));
    }
}

/* Stand-in for the data-modeling host's proxy class StringTargetItem. */
package com.sybase.stf.powerdesigner.PdCommon;

public class StringTargetItem extends BaseObject {
    public StringTargetItem(BaseObject o) {
        super(o);
    }

    public String GetValue() {
        return GetAttributeText("Value");
    }
}

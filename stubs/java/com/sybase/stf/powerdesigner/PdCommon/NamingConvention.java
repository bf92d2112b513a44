/* Stand-in for the data-modeling host's proxy class NamingConvention. */
package com.sybase.stf.powerdesigner.PdCommon;

public class NamingConvention extends NamedObject {
    public NamingConvention(BaseObject o) {
        super(o);
    }

    public void SetAllCharactersValid(boolean valid) {
        set("AllCharactersValid", valid);
    }
}

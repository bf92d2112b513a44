/* Stand-in for the data-modeling host's proxy class NamedLinkObject. */
package com.sybase.stf.powerdesigner.PdCommon;

public class NamedLinkObject extends NamedObject {
    public NamedLinkObject(BaseObject o) {
        super(o);
    }
}

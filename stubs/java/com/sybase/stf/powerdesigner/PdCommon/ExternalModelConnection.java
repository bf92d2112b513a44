/* Stand-in for the data-modeling host's proxy class ExternalModelConnection. */
package com.sybase.stf.powerdesigner.PdCommon;

public class ExternalModelConnection extends NamedObject {
    public ExternalModelConnection(BaseObject o) {
        super(o);
    }

    public String GetExternalURI(BaseObject model) {
        return GetAttributeText("ExternalURI");
    }
}

/* Stand-in for the data-modeling host's proxy class NamedObject. */
package com.sybase.stf.powerdesigner.PdCommon;

public class NamedObject extends BaseObject {
    public NamedObject(BaseObject o) {
        super(o);
    }

    public String GetName() {
        return GetAttributeText("Name");
    }

    public void SetName(String name) {
        SetAttributeText("Name", name);
    }

    public String GetCode() {
        return GetAttributeText("Code");
    }

    public String GetComment() {
        return GetAttributeText("Comment");
    }

    public void SetComment(String comment) {
        SetAttributeText("Comment", comment);
    }

    public void SetStereotype(String stereotype) {
        SetAttributeText("Stereotype", stereotype);
    }

    public void SetNameAndCode(String name, String code) {
        SetName(name);
        SetAttributeText("Code", code);
    }

    /**
     * The flag is ignored in this stub; the host's own method takes it into account.
     */
    public void SetNameAndCode(String name, String code, boolean all) {
        SetNameAndCode(name, code);
    }
}

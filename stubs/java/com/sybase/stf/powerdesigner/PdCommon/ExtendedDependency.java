/* Stand-in for the data-modeling host's proxy class ExtendedDependency. */
package com.sybase.stf.powerdesigner.PdCommon;

public class ExtendedDependency extends BaseObject {
    public ExtendedDependency(BaseObject o) {
        super(o);
    }

    public void SetInfluentObject(BaseObject o) {
        link("InfluentObject", o);
    }

    public void SetDependentObject(BaseObject o) {
        link("DependentObject", o);
    }

    public void SetLinkType(String type) {
        SetAttributeText("LinkType", type);
    }
}

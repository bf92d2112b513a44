/* Stand-in for the data-modeling host: one action of a comparison (1 creation, 2 deletion, 4 modification). */
package com.sybase.stf.powerdesigner.PdCommon;

public class ComparisonAction extends BaseObject {
    public ComparisonAction(BaseObject o) {
        super(o);
    }

    public int GetActionType() {
        return Integer.parseInt(GetAttributeText("ActionType"));
    }

    public boolean GetSelected() {
        return flag("Selected");
    }

    /** A plain proxy, as the host gives it: the caller wraps it in the class it needs. */
    public BaseObject GetSourceObject() {
        return new BaseObject(link("Source"));
    }

    public BaseObject GetTargetObject() {
        return new BaseObject(link("Target"));
    }

    public String GetPropertyName() {
        return node().attributes.get("PropertyName");
    }
}

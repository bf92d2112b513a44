/* Stand-in for the data-modeling host's proxy class PhysicalDiagram. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.BaseDiagram;

public class PhysicalDiagram extends BaseDiagram {
    public PhysicalDiagram(BaseObject o) {
        super(o);
    }

    public String GetDisplayPreferences() {
        return GetAttributeText("DisplayPreferences");
    }

    public void SetDisplayPreferences(String preferences) {
        SetAttributeText("DisplayPreferences", preferences);
    }
}

/* Stand-in for the data-modeling host's proxy class BaseColumn. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.NamedObject;

public class BaseColumn extends NamedObject {
    public BaseColumn(BaseObject o) {
        super(o);
    }

    public void SetConceptualDataType(String type) {
        SetAttributeText("DataType", type);
    }

    public void SetDisplayed(boolean displayed) {
        set("Displayed", displayed);
    }

    public boolean GetReplica() {
        return flag("Replica");
    }

    /** The column code qualified by its table code and, when the table has one, its owner. */
    public String GetFullyQualifiedCode() {
        String owner = EvaluateTextFor("%Table.Owner%");
        return (owner.isEmpty() ? "" : owner + ".") + EvaluateTextFor("%Table.Code%.%Code%");
    }
}

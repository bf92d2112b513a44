/* Stand-in for the data-modeling host: a diagram holds one symbol per attached object; with no renderer, layout moves nothing. */
package com.sybase.stf.powerdesigner.PdCommon;

public class BaseDiagram extends NamedObject {
    public BaseDiagram(BaseObject o) {
        super(o);
    }

    public void AttachObject(BaseObject o) {
        for (HostObject symbol : node().collection("Symbols"))
            if (symbol.links.get("Object") == o.node())
                return;
        col("Symbols").CreateNew().link("Object", o);
    }

    public void AttachLinkObject(BaseObject o) {
        AttachObject(o);
    }

    public ObjectCol GetSymbols() {
        return col("Symbols");
    }

    public void AutoLayout() {
        set("LaidOut", true);
    }
}

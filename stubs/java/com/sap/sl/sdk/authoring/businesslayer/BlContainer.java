/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.businesslayer;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the semantic-layer SDK: an item holding other items (folders, and business objects holding attributes). */
public abstract class BlContainer extends BlItem {
    private final List<BlItem> children = new ArrayList<>();

    public List<BlItem> getChildren() {
        return children;
    }

    void add(BlItem child) {
        child.parent = this;
        children.add(child);
    }
}

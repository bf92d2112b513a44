/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.businesslayer;

/** Stand-in for the semantic-layer SDK: an item of a business layer; its parent owns it. */
public abstract class BlItem {
    private String name = "";
    private String description = "";
    BlContainer parent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BlContainer getParent() {
        return parent;
    }
}

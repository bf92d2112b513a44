/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.businesslayer;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the semantic-layer SDK: a view of a business layer, {@code <view name=".."><object ref="id"/>..</view>}. */
public class BusinessLayerView {
    private final String name;
    private final String description;
    private final List<BlItem> objects = new ArrayList<>();

    BusinessLayerView(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<BlItem> getObjects() {
        return objects;
    }
}

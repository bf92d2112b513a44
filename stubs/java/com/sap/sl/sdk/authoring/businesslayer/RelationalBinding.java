/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.businesslayer;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the semantic-layer SDK: the SQL of a business object. */
public class RelationalBinding {
    String select = "";
    String where = "";
    final List<String> extraTables = new ArrayList<>();

    public String getSelect() {
        return select;
    }

    public String getWhere() {
        return where;
    }

    public List<String> getExtraTables() {
        return extraTables;
    }
}

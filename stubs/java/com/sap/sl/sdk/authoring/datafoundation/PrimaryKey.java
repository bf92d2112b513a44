/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.datafoundation;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the semantic-layer SDK: the primary key columns of a database table. */
public class PrimaryKey {
    private final List<Column> columns = new ArrayList<>();

    public List<Column> getColumns() {
        return columns;
    }
}

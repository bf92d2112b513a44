/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.datafoundation;

import java.util.List;

/**
 * Stand-in for the semantic-layer SDK: another name for a table, {@code <aliasTable aliasOf="..">}
 * after that table in the .dfx. Its columns are those of the aliased table.
 */
public class AliasTable extends Table {
    private final Table aliasedTable;

    AliasTable(String name, Table aliasedTable) {
        super(name);
        this.aliasedTable = aliasedTable;
    }

    public Table getAliasedTable() {
        return aliasedTable;
    }

    @Override
    public List<Column> getColumns() {
        return aliasedTable.getColumns();
    }
}

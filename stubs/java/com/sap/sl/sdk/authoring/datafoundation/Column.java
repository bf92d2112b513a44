/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.datafoundation;

/** Stand-in for the semantic-layer SDK: a column of a data-foundation table. */
public class Column {
    private final Table table;
    private String name;
    private String description = "";
    private SQLDataType dataType;
    private boolean nullable;
    private boolean visible = true;

    Column(Table table, String name, SQLDataType dataType, boolean nullable) {
        this.table = table;
        this.name = name;
        this.dataType = dataType;
        this.nullable = nullable;
        table.getColumns().add(this);
    }

    public Table getTable() {
        return table;
    }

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

    public SQLDataType getDataType() {
        return dataType;
    }

    public void setDataType(SQLDataType dataType) {
        this.dataType = dataType;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.datafoundation;

/** Stand-in for the semantic-layer SDK: a table of the database, {@code <databaseTable owner="..">}. */
public class DatabaseTable extends Table {
    private String owner;
    private final PrimaryKey primaryKey = new PrimaryKey();

    DatabaseTable(String name, String owner) {
        super(name);
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public PrimaryKey getPrimaryKey() {
        return primaryKey;
    }
}

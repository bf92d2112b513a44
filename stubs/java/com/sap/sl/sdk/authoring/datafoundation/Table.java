/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.datafoundation;

import com.sap.sl.sdk.authoring.internal.Xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Stand-in for the semantic-layer SDK: a data-foundation table, in the .dfx
 * {@code <tag name=".." description=".."><column name=".." type="INTEGER" nullable="false"
 * visible="false" primaryKey="true" description=".."/>..</tag>} (nullable and visible default to true).
 */
public abstract class Table {
    private String name;
    private String description = "";
    private final List<Column> columns = new ArrayList<>();

    Table(String name) {
        this.name = name;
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

    public List<Column> getColumns() {
        return columns;
    }

    void read(Element e) {
        description = e.getAttribute("description");
        for (Element c : Xml.children(e, "column")) {
            Column column = new Column(this, c.getAttribute("name"), SQLDataType.valueOf(c.getAttribute("type")),
                    !"false".equals(c.getAttribute("nullable")));
            column.setVisible(!"false".equals(c.getAttribute("visible")));
            column.setDescription(c.getAttribute("description"));
            if (this instanceof DatabaseTable && "true".equals(c.getAttribute("primaryKey")))
                ((DatabaseTable) this).getPrimaryKey().getColumns().add(column);
        }
    }

    Element write(Element parent, String tag) {
        Element e = Xml.add(parent, tag, "name", name, "description", description);
        if (this instanceof AliasTable)
            return e;
        for (Column c : columns) {
            boolean key = this instanceof DatabaseTable && ((DatabaseTable) this).getPrimaryKey().getColumns().contains(c);
            Xml.add(e, "column", "name", c.getName(), "type", c.getDataType().name(),
                    "nullable", c.isNullable() ? null : "false", "visible", c.isVisible() ? null : "false",
                    "primaryKey", key ? "true" : null, "description", c.getDescription());
        }
        return e;
    }
}

/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.datafoundation;

import com.sap.sl.sdk.authoring.commons.SlResource;
import com.sap.sl.sdk.authoring.internal.Xml;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Stand-in for the semantic-layer SDK: a .dfx file,
 * {@code <dataFoundation name=".." connection="x.cnx">} holding databaseTable, aliasTable,
 * derivedTable and join elements in file order; a table is named before it is used.
 */
public class MonoSourceDataFoundation extends SlResource {
    private String connectionPath;
    private final List<Table> tables = new ArrayList<>();
    private final List<Join> joins = new ArrayList<>();

    public MonoSourceDataFoundation() {
    }

    MonoSourceDataFoundation(String name, String connectionPath) {
        this.name = name;
        this.connectionPath = new File(connectionPath).getAbsolutePath();
    }

    public String getConnectionPath() {
        return connectionPath;
    }

    public List<Table> getTables() {
        return tables;
    }

    public List<Join> getJoins() {
        return joins;
    }

    /** The table of that name, or null. */
    Table find(String name) {
        for (Table t : tables)
            if (t.getName().equals(name))
                return t;
        return null;
    }

    private Table table(String name) {
        Table t = find(name);
        if (t == null)
            throw new IllegalArgumentException("Unknown table in " + this.name + ": " + name);
        return t;
    }

    @Override
    public String rootTag() {
        return "dataFoundation";
    }

    @Override
    public void read(Element root, File dir) {
        super.read(root, dir);
        connectionPath = Xml.absolute(dir, root.getAttribute("connection"));
        for (Element e : Xml.children(root, null)) {
            String name = e.getAttribute("name");
            Table table = switch (e.getTagName()) {
                case "databaseTable" -> new DatabaseTable(name, e.getAttribute("owner"));
                case "aliasTable" -> new AliasTable(name, table(e.getAttribute("aliasOf")));
                case "derivedTable" -> new DerivedTable(name, Xml.text(e, "expression"));
                default -> null;
            };
            if (table != null) {
                table.read(e);
                tables.add(table);
            } else if (e.getTagName().equals("join"))
                joins.add(new SQLJoin(table(e.getAttribute("left")), table(e.getAttribute("right")),
                        Cardinality.valueOf(e.getAttribute("cardinality")), e.getTextContent().trim()));
        }
    }

    @Override
    public void write(Element root, File dir) {
        super.write(root, dir);
        root.setAttribute("connection", Xml.relative(dir, connectionPath));
        for (Table t : tables) {
            if (t instanceof DatabaseTable)
                t.write(root, "databaseTable").setAttribute("owner", ((DatabaseTable) t).getOwner());
            else if (t instanceof AliasTable)
                t.write(root, "aliasTable").setAttribute("aliasOf", ((AliasTable) t).getAliasedTable().getName());
            else {
                Element e = t.write(root, "derivedTable");
                e.insertBefore(Xml.addText(e, "expression", ((DerivedTable) t).getExpression()), e.getFirstChild());
            }
        }
        for (Join j : joins) {
            SQLJoin join = (SQLJoin) j;
            Xml.add(root, "join", "left", join.getLeftTable().getName(), "right", join.getRightTable().getName(),
                    "cardinality", join.getCardinality().name()).setTextContent(join.getExpression());
        }
    }
}

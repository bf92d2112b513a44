/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.connection;

import com.sap.sl.sdk.authoring.commons.SlResource;
import com.sap.sl.sdk.authoring.internal.Xml;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Stand-in for the semantic-layer SDK: a .cnx file,
 * {@code <connection name=".."><parameter name="URL" value="jdbc:.."/>..</connection>}, with the
 * parameters URL, USER_NAME, PASSWORD (for JDBC) and DBMS among others.
 */
public class RelationalConnection extends SlResource {
    private final List<ConnectionParameter> parameters = new ArrayList<>();

    public ConnectionParameter getParameter(String name) {
        for (ConnectionParameter p : parameters)
            if (p.getName().equals(name))
                return p;
        return null;
    }

    private String value(String name) {
        ConnectionParameter p = getParameter(name);
        return p == null ? "" : p.getValue();
    }

    /** Opens a JDBC connection with the URL, USER_NAME and PASSWORD parameters. */
    public Connection connect() throws SQLException {
        return DriverManager.getConnection(value("URL"), value("USER_NAME"), value("PASSWORD"));
    }

    @Override
    public String rootTag() {
        return "connection";
    }

    @Override
    public void read(Element root, File dir) {
        super.read(root, dir);
        for (Element p : Xml.children(root, "parameter"))
            parameters.add(new ConnectionParameter(p.getAttribute("name"), p.getAttribute("value")));
    }

    @Override
    public void write(Element root, File dir) {
        super.write(root, dir);
        for (ConnectionParameter p : parameters)
            Xml.add(root, "parameter", "name", p.getName(), "value", p.getValue());
    }
}

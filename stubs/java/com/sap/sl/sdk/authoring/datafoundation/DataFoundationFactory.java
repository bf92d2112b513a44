/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.datafoundation;

import com.sap.sl.sdk.authoring.connection.RelationalConnection;
import com.sap.sl.sdk.authoring.local.LocalResourceService;
import com.sap.sl.sdk.framework.SlContext;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/** Stand-in for the semantic-layer SDK: creates data foundations and reads tables from the database. */
public class DataFoundationFactory {
    private final SlContext context;

    public DataFoundationFactory(SlContext context) {
        this.context = context;
    }

    public MonoSourceDataFoundation createMonoSourceDataFoundation(String name, String connectionPath) {
        return new MonoSourceDataFoundation(name, connectionPath);
    }

    /**
     * Reads the table's columns and primary key through the JDBC metadata of the data foundation's
     * connection and adds the table to the data foundation, where table names are unique. An empty owner
     * means any schema.
     */
    public DatabaseTable createDatabaseTable(String catalog, String owner, String name, MonoSourceDataFoundation dfx)
            throws Exception {
        RelationalConnection cnx = (RelationalConnection) context.getService(LocalResourceService.class)
                .load(dfx.getConnectionPath());
        try (Connection c = cnx.connect()) {
            DatabaseMetaData md = c.getMetaData();
            String schema = identifier(md, owner);
            String table = identifier(md, name);
            if (dfx.find(table) != null)
                throw new SQLException("Table already in the data foundation: " + table);
            DatabaseTable result = null;
            try (ResultSet rs = md.getColumns(catalog, schema, table, null)) {
                while (rs.next()) {
                    String s = rs.getString("TABLE_SCHEM");
                    if (!rs.getString("TABLE_NAME").equals(table) || schema != null && !s.equals(schema)
                            || result != null && !s.equals(result.getOwner()))
                        continue;
                    if (result == null)
                        result = new DatabaseTable(table, s);
                    new Column(result, rs.getString("COLUMN_NAME"), dataType(rs.getInt("DATA_TYPE")),
                            rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls);
                }
            }
            if (result == null)
                throw new SQLException("Table not found in the database: " + (owner == null ? "" : owner + ".") + name);
            try (ResultSet rs = md.getPrimaryKeys(catalog, result.getOwner(), table)) {
                while (rs.next())
                    for (Column column : result.getColumns())
                        if (table.equals(rs.getString("TABLE_NAME")) && column.getName().equals(rs.getString("COLUMN_NAME")))
                            result.getPrimaryKey().getColumns().add(column);
            }
            dfx.getTables().add(result);
            return result;
        }
    }

    /** Null for an empty name; a quoted name loses its quotes, another takes the database's case. */
    private static String identifier(DatabaseMetaData md, String name) throws SQLException {
        if (name == null || name.isEmpty())
            return null;
        if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\""))
            return name.substring(1, name.length() - 1);
        return md.storesUpperCaseIdentifiers() ? name.toUpperCase() : md.storesLowerCaseIdentifiers() ? name.toLowerCase() : name;
    }

    private static SQLDataType dataType(int type) {
        return switch (type) {
            case Types.CHAR, Types.NCHAR -> SQLDataType.CHAR;
            case Types.VARCHAR, Types.NVARCHAR -> SQLDataType.VAR_CHAR;
            case Types.LONGVARCHAR, Types.LONGNVARCHAR, Types.CLOB, Types.NCLOB -> SQLDataType.LONG_VAR_CHAR;
            case Types.SQLXML -> SQLDataType.XML;
            case Types.BINARY -> SQLDataType.BINARY;
            case Types.VARBINARY -> SQLDataType.VAR_BINARY;
            case Types.LONGVARBINARY, Types.BLOB -> SQLDataType.LONG_VAR_BINARY;
            case Types.BIT, Types.BOOLEAN -> SQLDataType.BIT;
            case Types.TINYINT -> SQLDataType.TINY_INT;
            case Types.SMALLINT -> SQLDataType.SMALL_INT;
            case Types.INTEGER -> SQLDataType.INTEGER;
            case Types.BIGINT -> SQLDataType.BIG_INT;
            case Types.DECIMAL -> SQLDataType.DECIMAL;
            case Types.NUMERIC -> SQLDataType.NUMERIC;
            case Types.REAL -> SQLDataType.REAL;
            case Types.FLOAT -> SQLDataType.FLOAT;
            case Types.DOUBLE -> SQLDataType.DOUBLE;
            case Types.DATE -> SQLDataType.DATE;
            case Types.TIME, Types.TIME_WITH_TIMEZONE -> SQLDataType.TIME;
            case Types.TIMESTAMP, Types.TIMESTAMP_WITH_TIMEZONE -> SQLDataType.TIME_STAMP;
            default -> SQLDataType.UNDEFINED;
        };
    }
}

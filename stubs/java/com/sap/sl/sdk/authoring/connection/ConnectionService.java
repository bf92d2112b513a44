/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.connection;

import com.sap.sl.sdk.framework.Severity;

import java.sql.Connection;

/** Stand-in for the semantic-layer SDK: tests a connection by opening it through JDBC. */
public class ConnectionService {
    public static class Result {
        private final Severity severity;

        Result(Severity severity) {
            this.severity = severity;
        }

        public Severity getSeverity() {
            return severity;
        }
    }

    public Result testConnection(RelationalConnection cnx, boolean unused) {
        try (Connection c = cnx.connect()) {
            return new Result(Severity.OK);
        } catch (Exception e) {
            return new Result(Severity.ERROR);
        }
    }
}

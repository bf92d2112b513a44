/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.connection;

/** Stand-in for the semantic-layer SDK: one named parameter of a connection. */
public class ConnectionParameter {
    private final String name;
    private final String value;

    ConnectionParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

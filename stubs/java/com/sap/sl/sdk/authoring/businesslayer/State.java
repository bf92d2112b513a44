/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.businesslayer;

/** Stand-in for the semantic-layer SDK: state of a business object. */
public enum State {
    ACTIVE, HIDDEN, DEPRECATED;

    public String getLiteral() {
        return name().toLowerCase();
    }
}

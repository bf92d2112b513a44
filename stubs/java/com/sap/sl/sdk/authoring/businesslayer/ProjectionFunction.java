/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.businesslayer;

/** Stand-in for the semantic-layer SDK: aggregation of a measure. */
public enum ProjectionFunction {
    NONE, SUM, COUNT, AVERAGE, MIN, MAX, DELEGATED;

    public String getLiteral() {
        return name().toLowerCase();
    }
}

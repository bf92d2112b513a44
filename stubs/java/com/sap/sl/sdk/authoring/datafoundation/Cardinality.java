/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.datafoundation;

/** Stand-in for the semantic-layer SDK: join cardinality, left side first (C1_N: one left row, many right rows). */
public enum Cardinality {
    C1_1, C1_N, CN_1, CN_N, UNKNOWN
}

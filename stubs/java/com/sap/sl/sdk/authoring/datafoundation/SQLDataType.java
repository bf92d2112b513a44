/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.datafoundation;

/** Stand-in for the semantic-layer SDK: column data types. */
public enum SQLDataType {
    UNDEFINED, CHAR, VAR_CHAR, LONG_VAR_CHAR, XML, BINARY, VAR_BINARY, LONG_VAR_BINARY, BIT, TINY_INT,
    SMALL_INT, INTEGER, BIG_INT, DECIMAL, NUMERIC, REAL, FLOAT, DOUBLE, TIME, DATE, TIME_STAMP
}

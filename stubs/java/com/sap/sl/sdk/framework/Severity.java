/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.framework;

/** Stand-in for the semantic-layer SDK: outcome of a check. */
public enum Severity {
    OK, ERROR
}

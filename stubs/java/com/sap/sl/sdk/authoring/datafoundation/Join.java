/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.datafoundation;

/** Stand-in for the semantic-layer SDK: a join between tables; the stand-in only has SQL joins. */
public abstract class Join {
}

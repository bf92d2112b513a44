/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.businesslayer;

/** Stand-in for the semantic-layer SDK: a dimension, {@code <dimension>} holding its attributes. */
public class Dimension extends BusinessObject {
}

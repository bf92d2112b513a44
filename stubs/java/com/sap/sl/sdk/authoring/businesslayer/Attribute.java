/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.businesslayer;

/** Stand-in for the semantic-layer SDK: an attribute, {@code <attribute>} in a dimension or folder. */
public class Attribute extends BusinessObject {
}

/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.businesslayer;

/** Stand-in for the semantic-layer SDK: a folder of a business layer, {@code <folder name=".." description="..">}. */
public class Folder extends BlContainer {
}

/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.cms;

/** Stand-in for the semantic-layer SDK: publishing to a CMS, which the stand-in cannot reach. */
public class CmsResourceService {
    public void publish(String resourceType, String path, boolean overwrite) {
        throw new UnsupportedOperationException("The stand-in has no CMS to publish " + path + " to");
    }
}

/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.commons;

import java.io.File;

import org.w3c.dom.Element;

/**
 * Stand-in for the semantic-layer SDK: a resource file (.cnx, .dfx, .blx) as an XML element named
 * rootTag() with the attributes name and, for a resource secured by a CMS, cms="host:port".
 */
public abstract class SlResource {
    protected String name = "";
    private String resourcePath;
    private String cms = "";

    public String getName() {
        return name;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String path) {
        resourcePath = path;
    }

    public abstract String rootTag();

    /** dir is the folder of the file; paths inside the file are relative to it. */
    public void read(Element root, File dir) {
        name = root.getAttribute("name");
        cms = root.getAttribute("cms");
    }

    public void write(Element root, File dir) {
        root.setAttribute("name", name);
        if (!cms.isEmpty())
            root.setAttribute("cms", cms);
    }
}

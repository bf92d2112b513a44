/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.businesslayer;

/** Stand-in for the semantic-layer SDK: creates business layers and folders. */
public class BusinessLayerFactory {
    public RelationalBusinessLayer createRelationalBusinessLayer(String name, String dataFoundationPath) {
        return new RelationalBusinessLayer(name, dataFoundationPath);
    }

    public Folder createFolder(String name, BlContainer parent) {
        Folder folder = new Folder();
        folder.setName(name);
        parent.add(folder);
        return folder;
    }
}

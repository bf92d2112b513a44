/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.local;

import com.sap.sl.sdk.authoring.businesslayer.RelationalBusinessLayer;
import com.sap.sl.sdk.authoring.commons.SlResource;
import com.sap.sl.sdk.authoring.connection.RelationalConnection;
import com.sap.sl.sdk.authoring.datafoundation.MonoSourceDataFoundation;
import com.sap.sl.sdk.authoring.internal.AuthoringException;
import com.sap.sl.sdk.authoring.internal.Xml;
import com.sap.sl.sdk.framework.SlContext;
import com.sap.sl.sdk.framework.cms.CmsSessionService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.w3c.dom.Element;

/**
 * Stand-in for the semantic-layer SDK: loads and saves resource files (.cnx, .dfx, .blx) and
 * unpacks universes. A .unx or .unv is, for the stand-in, a zip archive of a .blx with its .dfx and
 * .cnx side by side.
 */
public class LocalResourceService {
    private final SlContext context;

    public LocalResourceService(SlContext context) {
        this.context = context;
    }

    private static File file(String path) {
        return new File(path).getAbsoluteFile().toPath().normalize().toFile();
    }

    /** A resource naming a CMS (cms="host:port") loads only once the context holds a CMS session. */
    public SlResource load(String path) throws Exception {
        String lower = path.toLowerCase();
        SlResource resource = lower.endsWith(".cnx") ? new RelationalConnection()
                : lower.endsWith(".dfx") ? new MonoSourceDataFoundation()
                : lower.endsWith(".blx") ? new RelationalBusinessLayer() : null;
        if (resource == null)
            throw new IllegalArgumentException("Not a resource file: " + path);
        File file = file(path);
        Element root = Xml.parse(file);
        if (!root.getTagName().equals(resource.rootTag()))
            throw new IllegalArgumentException(path + " holds no " + resource.rootTag());
        String cms = root.getAttribute("cms");
        if (!cms.isEmpty() && context.getService(CmsSessionService.class).getSession() == null)
            throw new AuthoringException("Cannot load " + path,
                    new Exception("The resource is secured by the CMS \"" + cms + "\": log on first"));
        resource.read(root, file.getParentFile());
        resource.setResourcePath(file.getPath());
        return resource;
    }

    public void save(SlResource resource, String path, boolean overwrite) throws Exception {
        File file = file(path);
        if (file.exists() && !overwrite)
            throw new IOException("File exists: " + path);
        Element root = Xml.newRoot(resource.rootTag());
        resource.write(root, file.getParentFile());
        Xml.save(root, file);
        resource.setResourcePath(file.getPath());
    }

    /** Nothing is held open by a loaded resource. */
    public void close(SlResource resource) {
    }

    /** Unpacks the .unx into the folder and gives the path of its .blx. */
    public String retrieve(String unx, String folder) throws IOException {
        return unpack(unx, folder, null);
    }

    /** Unpacks the .unv into the folder, its business layer as name.blx, and gives that path. */
    public String convertUniverse(String unv, String folder, String name, boolean unused) throws IOException {
        return unpack(unv, folder, name + ".blx");
    }

    /** Entries are written flat into the folder; blxName, when given, renames the .blx. */
    private static String unpack(String archive, String folder, String blxName) throws IOException {
        String blx = null;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
                if (entry.isDirectory())
                    continue;
                String name = new File(entry.getName()).getName();
                boolean isBlx = name.toLowerCase().endsWith(".blx");
                File out = new File(folder, isBlx && blxName != null ? blxName : name);
                Files.copy(zip, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                if (isBlx)
                    blx = out.getPath();
            }
        }
        if (blx == null)
            throw new IOException("No business layer in " + archive);
        return blx;
    }
}

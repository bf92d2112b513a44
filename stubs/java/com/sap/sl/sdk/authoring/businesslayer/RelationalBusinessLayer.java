/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.businesslayer;

import com.sap.sl.sdk.authoring.commons.SlResource;
import com.sap.sl.sdk.authoring.internal.Xml;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in for the semantic-layer SDK: a .blx file,
 * {@code <businessLayer name=".." description=".." dataFoundation="x.dfx">} whose folder, dimension,
 * measure and attribute elements are the root folder's tree, followed by view elements.
 */
public class RelationalBusinessLayer extends SlResource {
    private String dataFoundationPath;
    private final Folder rootFolder = new Folder();
    private final List<BusinessLayerView> views = new ArrayList<>();

    public RelationalBusinessLayer() {
    }

    RelationalBusinessLayer(String name, String dataFoundationPath) {
        this.name = name;
        this.dataFoundationPath = new File(dataFoundationPath).getAbsolutePath();
        rootFolder.setName(name);
    }

    public String getDataFoundationPath() {
        return dataFoundationPath;
    }

    public Folder getRootFolder() {
        return rootFolder;
    }

    public List<BusinessLayerView> getBusinessLayerViews() {
        return views;
    }

    @Override
    public String rootTag() {
        return "businessLayer";
    }

    @Override
    public void read(Element root, File dir) {
        super.read(root, dir);
        dataFoundationPath = Xml.absolute(dir, root.getAttribute("dataFoundation"));
        rootFolder.setName(name);
        rootFolder.setDescription(root.getAttribute("description"));
        Map<String, BusinessObject> ids = new HashMap<>();
        readChildren(root, rootFolder, ids);
        for (Element v : Xml.children(root, "view")) {
            BusinessLayerView view = new BusinessLayerView(v.getAttribute("name"), v.getAttribute("description"));
            for (Element o : Xml.children(v, "object")) {
                BusinessObject object = ids.get(o.getAttribute("ref"));
                if (object == null)
                    throw new IllegalArgumentException("Unknown object in view " + view.getName() + ": " + o.getAttribute("ref"));
                view.getObjects().add(object);
            }
            views.add(view);
        }
    }

    private static void readChildren(Element e, BlContainer parent, Map<String, BusinessObject> ids) {
        for (Element c : Xml.children(e, null)) {
            BlContainer item = switch (c.getTagName()) {
                case "folder" -> new Folder();
                case "dimension" -> new Dimension();
                case "measure" -> new Measure();
                case "attribute" -> new Attribute();
                default -> null;
            };
            if (item == null)
                continue;
            item.setName(c.getAttribute("name"));
            item.setDescription(c.getAttribute("description"));
            if (item instanceof BusinessObject) {
                ((BusinessObject) item).read(c);
                ids.put(((BusinessObject) item).getIdentifier(), (BusinessObject) item);
            }
            parent.add(item);
            readChildren(c, item, ids);
        }
    }

    @Override
    public void write(Element root, File dir) {
        super.write(root, dir);
        root.setAttribute("dataFoundation", Xml.relative(dir, dataFoundationPath));
        if (!rootFolder.getDescription().isEmpty())
            root.setAttribute("description", rootFolder.getDescription());
        writeChildren(root, rootFolder);
        for (BusinessLayerView view : views) {
            Element v = Xml.add(root, "view", "name", view.getName(), "description", view.getDescription());
            for (BlItem item : view.getObjects())
                if (item instanceof BusinessObject)
                    Xml.add(v, "object", "ref", ((BusinessObject) item).getIdentifier());
        }
    }

    /** The element name is the item's class name in lower case. */
    private static void writeChildren(Element e, BlContainer parent) {
        for (BlItem item : parent.getChildren()) {
            Element c = Xml.add(e, item.getClass().getSimpleName().toLowerCase(), "name", item.getName(),
                    "description", item.getDescription());
            if (item instanceof BusinessObject)
                ((BusinessObject) item).write(c);
            writeChildren(c, (BlContainer) item);
        }
    }
}

/*
 * Stand-in for the data-modeling host: its model file, plain XML. An element per object named by its kind,
 * its attributes as XML attributes, its links as ref-Link="id", its collections as child elements holding
 * the owned objects nested and the listed ones as <ref id="..."/>.
 */
package com.sybase.stf.powerdesigner.PdCommon;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The layout differs from the host's own XML model files, which hold each attribute as a
 * namespaced child element rather than as an XML attribute, so a file written by the host is not
 * read here as the host reads it.
 */
public final class ModelFile {
    private static final String REF = "ref-";

    private ModelFile() {
    }

    public static HostObject read(File file) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        Map<String, HostObject> ids = new HashMap<String, HostObject>();
        List<Runnable> pending = new ArrayList<Runnable>();
        HostObject model = read(root, ids, pending);
        for (Runnable r : pending)
            r.run();
        return model;
    }

    private static HostObject read(Element e, Map<String, HostObject> ids, List<Runnable> pending) {
        HostObject o = new HostObject(e.getTagName());
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            if (a.getName().equals("id"))
                ids.put(a.getValue(), o);
            else if (a.getName().startsWith(REF))
                pending.add(() -> o.links.put(a.getName().substring(REF.length()), ids.get(a.getValue())));
            else
                o.attributes.put(a.getName(), a.getValue());
        }
        for (Element c : children(e)) {
            List<HostObject> items = o.collection(c.getTagName());
            for (Element item : children(c)) {
                if (item.getTagName().equals("ref")) {
                    pending.add(() -> {
                        HostObject target = ids.get(item.getAttribute("id"));
                        if (target != null)
                            items.add(target);
                    });
                } else {
                    HostObject child = read(item, ids, pending);
                    child.owner = o;
                    child.ownerCollection = c.getTagName();
                    items.add(child);
                }
            }
        }
        return o;
    }

    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                list.add((Element) n);
        return list;
    }

    public static void write(HostObject model, File file) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Map<HostObject, String> ids = new IdentityHashMap<HostObject, String>();
        for (HostObject o : model.tree())
            ids.put(o, "o" + (ids.size() + 1));
        doc.appendChild(write(doc, model, ids));
        if (file.getAbsoluteFile().getParentFile() != null)
            file.getAbsoluteFile().getParentFile().mkdirs();
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(doc), new StreamResult(file));
    }

    private static Element write(Document doc, HostObject o, Map<HostObject, String> ids) {
        Element e = doc.createElement(o.kind);
        e.setAttribute("id", ids.get(o));
        for (Map.Entry<String, String> a : o.attributes.entrySet())
            e.setAttribute(a.getKey(), a.getValue());
        for (Map.Entry<String, HostObject> l : o.links.entrySet())
            if (ids.containsKey(l.getValue()))
                e.setAttribute(REF + l.getKey(), ids.get(l.getValue()));
        for (Map.Entry<String, List<HostObject>> c : o.collections.entrySet()) {
            if (c.getValue().isEmpty())
                continue;
            Element ce = doc.createElement(c.getKey());
            for (HostObject item : c.getValue()) {
                if (o.owns(item, c.getKey())) {
                    ce.appendChild(write(doc, item, ids));
                } else if (ids.containsKey(item)) {
                    Element ref = doc.createElement("ref");
                    ref.setAttribute("id", ids.get(item));
                    ce.appendChild(ref);
                }
            }
            e.appendChild(ce);
        }
        return e;
    }
}

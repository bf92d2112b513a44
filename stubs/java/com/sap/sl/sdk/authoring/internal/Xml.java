/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.internal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Stand-in for the semantic-layer SDK: DOM helpers for the resource files. */
public final class Xml {
    private Xml() {
    }

    public static Element parse(File file) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
    }

    public static Element newRoot(String tag) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        doc.appendChild(doc.createElement(tag));
        return doc.getDocumentElement();
    }

    public static void save(Element root, File file) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        t.transform(new DOMSource(root.getOwnerDocument()), new StreamResult(file));
    }

    /** Adds a child element; attrs are name/value pairs, empty or null values are left out. */
    public static Element add(Element parent, String tag, String... attrs) {
        Element e = parent.getOwnerDocument().createElement(tag);
        for (int i = 0; i + 1 < attrs.length; i += 2)
            if (attrs[i + 1] != null && !attrs[i + 1].isEmpty())
                e.setAttribute(attrs[i], attrs[i + 1]);
        parent.appendChild(e);
        return e;
    }

    public static Element addText(Element parent, String tag, String text) {
        Element e = add(parent, tag);
        e.setTextContent(text);
        return e;
    }

    /** Child elements with the given tag, or all child elements when tag is null. */
    public static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (tag == null || tag.equals(n.getNodeName())))
                list.add((Element) n);
        return list;
    }

    /** Trimmed text of the first child element with the tag, "" when there is none. */
    public static String text(Element parent, String tag) {
        List<Element> list = children(parent, tag);
        return list.isEmpty() ? "" : list.get(0).getTextContent().trim();
    }

    public static String absolute(File dir, String path) {
        return dir.toPath().resolve(path).normalize().toString();
    }

    public static String relative(File dir, String path) {
        return dir.toPath().toAbsolutePath().normalize().relativize(new File(path).toPath().toAbsolutePath().normalize()).toString();
    }
}

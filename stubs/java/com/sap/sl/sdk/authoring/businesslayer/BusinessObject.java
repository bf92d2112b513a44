/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.businesslayer;

import com.sap.sl.sdk.authoring.internal.Xml;

import org.w3c.dom.Element;

/**
 * Stand-in for the semantic-layer SDK: a business object, in the .blx
 * {@code <tag id=".." name=".." description=".." state="active"><select>..</select><where>..</where>
 * <extraTable>..</extraTable>..</tag>} (state defaults to active).
 */
public abstract class BusinessObject extends BlContainer {
    private String identifier = "";
    private State state = State.ACTIVE;
    private final RelationalBinding binding = new RelationalBinding();

    public String getIdentifier() {
        return identifier;
    }

    public State getState() {
        return state;
    }

    public RelationalBinding getBinding() {
        return binding;
    }

    void read(Element e) {
        identifier = e.getAttribute("id");
        if (!e.getAttribute("state").isEmpty())
            state = State.valueOf(e.getAttribute("state").toUpperCase());
        binding.select = Xml.text(e, "select");
        binding.where = Xml.text(e, "where");
        for (Element t : Xml.children(e, "extraTable"))
            binding.extraTables.add(t.getTextContent().trim());
    }

    void write(Element e) {
        e.setAttribute("id", identifier);
        e.setAttribute("state", state.getLiteral());
        if (!binding.select.isEmpty())
            Xml.addText(e, "select", binding.select);
        if (!binding.where.isEmpty())
            Xml.addText(e, "where", binding.where);
        for (String table : binding.extraTables)
            Xml.addText(e, "extraTable", table);
    }
}

/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.businesslayer;

import org.w3c.dom.Element;

/** Stand-in for the semantic-layer SDK: a measure, {@code <measure function="sum">} (function defaults to none). */
public class Measure extends BusinessObject {
    private ProjectionFunction projectionFunction = ProjectionFunction.NONE;

    public ProjectionFunction getProjectionFunction() {
        return projectionFunction;
    }

    @Override
    void read(Element e) {
        super.read(e);
        if (!e.getAttribute("function").isEmpty())
            projectionFunction = ProjectionFunction.valueOf(e.getAttribute("function").toUpperCase());
    }

    @Override
    void write(Element e) {
        super.write(e);
        e.setAttribute("function", projectionFunction.getLiteral());
    }
}

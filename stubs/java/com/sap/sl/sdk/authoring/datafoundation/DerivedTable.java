/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.datafoundation;

/** Stand-in for the semantic-layer SDK: a table defined by a query, {@code <derivedTable><expression>select ..</expression>}. */
public class DerivedTable extends Table {
    private final String expression;

    DerivedTable(String name, String expression) {
        super(name);
        this.expression = expression;
    }

    public String getExpression() {
        return expression;
    }
}

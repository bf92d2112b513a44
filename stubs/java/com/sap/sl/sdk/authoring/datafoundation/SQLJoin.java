/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.datafoundation;

/**
 * Stand-in for the semantic-layer SDK: a join written as SQL,
 * {@code <join left="CUSTOMER" right="SALES" cardinality="C1_N">CUSTOMER.ID=SALES.CUSTOMER_ID</join>}.
 */
public class SQLJoin extends Join {
    private final Table leftTable;
    private final Table rightTable;
    private final Cardinality cardinality;
    private final String expression;

    SQLJoin(Table leftTable, Table rightTable, Cardinality cardinality, String expression) {
        this.leftTable = leftTable;
        this.rightTable = rightTable;
        this.cardinality = cardinality;
        this.expression = expression;
    }

    public Table getLeftTable() {
        return leftTable;
    }

    public Table getRightTable() {
        return rightTable;
    }

    public Cardinality getCardinality() {
        return cardinality;
    }

    public String getExpression() {
        return expression;
    }
}

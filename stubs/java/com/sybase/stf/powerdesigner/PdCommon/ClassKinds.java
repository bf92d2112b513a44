/* Stand-in for the data-modeling host: the class kind numbers that the host's callers pass. */
package com.sybase.stf.powerdesigner.PdCommon;

import java.util.Map;

public final class ClassKinds {
    private static final Map<Integer, String> NAMES = Map.of(-840675807, "Model", -840675805, "MultidimensionalDiagram",
            1572208347, "ExternalModelConnection", 1269429826, "User", 1174907843, "MeasureMapping",
            1174907845, "AttributeMapping", -176860739, "FactAttributeMapping", 940288576, "Table", 1433731648, "View");

    private ClassKinds() {
    }

    public static String name(int classKind) {
        return NAMES.getOrDefault(classKind, "BaseObject");
    }

    public static int kind(String name) {
        for (Map.Entry<Integer, String> e : NAMES.entrySet())
            if (e.getValue().equals(name))
                return e.getKey();
        return 0;
    }
}

/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.datafoundation;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the semantic-layer SDK: table name handling. */
public class DataFoundationService {
    /**
     * Splits "qualifier.owner.table" at the dots outside double quotes into {qualifier, owner, table};
     * a shorter name is right-aligned with nulls, quoted parts lose their quotes.
     */
    public String[] splitTableFullName(String name) {
        List<String> parts = new ArrayList<>();
        StringBuilder part = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '"' && quoted && i + 1 < name.length() && name.charAt(i + 1) == '"') {
                part.append('"');
                i++;
            } else if (c == '"')
                quoted = !quoted;
            else if (c == '.' && !quoted) {
                parts.add(part.toString());
                part.setLength(0);
            } else
                part.append(c);
        }
        parts.add(part.toString());
        String[] result = new String[3];
        for (int i = 0; i < 3 && i < parts.size(); i++)
            result[2 - i] = parts.get(parts.size() - 1 - i);
        return result;
    }
}

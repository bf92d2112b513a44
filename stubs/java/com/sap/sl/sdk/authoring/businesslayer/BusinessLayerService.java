/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.businesslayer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in for the semantic-layer SDK: reads table names from business objects' SQL. */
public class BusinessLayerService {
    private static final String WORD = "(?:\"[^\"]+\"|[A-Za-z_][\\w$#]*)";
    private static final Pattern COLUMN = Pattern.compile("(?<![\\w$#\".])(" + WORD + "(?:\\." + WORD + ")*)\\." + WORD);

    /**
     * The qualifiers of the qualified column names in the item's select and where SQL, once each
     * ("SALES.AMOUNT" gives "SALES"); string literals and comments are skipped.
     */
    public List<String> getImplicitTables(BlItem item) {
        List<String> tables = new ArrayList<>();
        if (!(item instanceof BusinessObject))
            return tables;
        RelationalBinding binding = ((BusinessObject) item).getBinding();
        String sql = (binding.getSelect() + "\n" + binding.getWhere()).replaceAll("'(?:[^']|'')*'", "''")
                .replaceAll("(?s)/\\*.*?\\*/|--[^\n]*", " ");
        Matcher m = COLUMN.matcher(sql);
        while (m.find())
            if (!tables.contains(m.group(1)))
                tables.add(m.group(1));
        return tables;
    }
}

/* Stand-in for the data-modeling host's proxy class View. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class View extends BaseTable {
    public View(BaseObject o) {
        super(o);
    }

    public BaseObject CreateReplica(BaseObject model) {
        return replicate(model, "Views");
    }

    /** Keeps the query and makes one view column per item of its select list, named by its alias or last name part. */
    public void SetSQLQuery(String sql) {
        SetAttributeText("SQLQuery", sql);
        node().collection("Columns").clear();
        // Unlike the host, which derives view columns by parsing the query itself, this stub only
        // splits the select list at commas outside parentheses, up to a top-level FROM, and sets
        // just Name and Code on each column it creates.
        Matcher select = Pattern.compile("(?is)^\\s*select\\s+(?:distinct\\s+)?(.*)$").matcher(sql);
        if (!select.matches())
            return;
        String list = select.group(1);
        Matcher from = Pattern.compile("(?i)\\s+from\\b").matcher(list);
        List<String> items = new ArrayList<String>();
        int depth = 0, start = 0, i = 0;
        for (; i < list.length() && !(depth == 0 && from.region(i, list.length()).lookingAt()); i++) {
            char c = list.charAt(i);
            if (c == '(')
                depth++;
            else if (c == ')')
                depth--;
            else if (depth == 0 && c == ',') {
                items.add(list.substring(start, i).trim());
                start = i + 1;
            }
        }
        items.add(list.substring(start, i).trim());
        for (String item : items) {
            Matcher alias = Pattern.compile("(?is).*[\\w\\)\"]\\s+(?:as\\s+)?(\"[^\"]+\"|\\w+)").matcher(item);
            String name = alias.matches() ? alias.group(1) : item.substring(item.lastIndexOf('.') + 1);
            name = name.replace("\"", "");
            GetColumns().CreateNew().node().attributes.putAll(Map.of("Name", name, "Code", name));
        }
    }
}

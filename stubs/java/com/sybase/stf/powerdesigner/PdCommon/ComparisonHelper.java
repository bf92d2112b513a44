/*
 * Stand-in for the data-modeling host: comparison of a source model with a target model, and merge of the
 * source into the target, with an original model (the archive) telling which side changed.
 */
package com.sybase.stf.powerdesigner.PdCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ComparisonHelper extends BaseObject {
    /** Collections of model settings and connections, which are not model content and are not compared. */
    private static final Set<String> SETTINGS = Set.of("DBMS", "ModelOptions", "PackageOptions", "ExternalModelConnections");

    public ComparisonHelper(BaseObject o) {
        super(o);
    }

    public static BaseObject create(BaseObject target, BaseObject source, BaseObject original) {
        HostObject helper = new HostObject("ComparisonHelper");
        helper.links.put("Target", target.node());
        helper.links.put("Source", source.node());
        helper.links.put("Original", original == null || original.isNull() ? null : original.node());
        return wrap(helper);
    }

    public void SetClassComparable(String className, boolean comparable) {
        node().state.put("Comparable:" + className, comparable);
    }

    public void SetIdentifierAttribute(String className, String attribute) {
        node().state.put("Identifier:" + className, attribute);
    }

    public ObjectCol GetComparisonActions() {
        if (!node().state.containsKey("Compared"))
            compare();
        return col("Actions");
    }

    /** Applies the selected actions to the target model. No dialog is shown, whatever the mode. */
    public boolean ExecuteMerge(int mode) {
        ObjectCol actions = GetComparisonActions();
        Map<String, HostObject> target = keys(node().links.get("Target"));
        Map<HostObject, String> sourceKeys = new IdentityHashMap<HostObject, String>();
        keys(node().links.get("Source")).forEach((key, o) -> sourceKeys.put(o, key));
        List<HostObject> created = new ArrayList<HostObject>();
        for (int i = 0; i < actions.GetCount(); i++) {
            HostObject action = actions.Item(i).node();
            if (!"true".equals(action.attributes.get("Selected")))
                continue;
            HostObject s = action.links.get("Source"), t = action.links.get("Target");
            switch (action.attributes.get("ActionType")) {
                case "1":
                    HostObject copy = s.copyInto(target.get(sourceKeys.get(s.owner)), s.ownerCollection);
                    created.addAll(copy.tree());
                    break;
                case "2":
                    t.delete();
                    break;
                default:
                    t.attributes.put(action.attributes.get("PropertyName"), s.attributes.getOrDefault(action.attributes.get("PropertyName"), ""));
            }
        }
        // Links of the copies are pointed at the target's paired or copied objects.
        target = keys(node().links.get("Target"));
        for (HostObject o : created) {
            for (Map.Entry<String, HostObject> l : o.links.entrySet())
                l.setValue(target.get(sourceKeys.get(l.getValue())));
            for (Map.Entry<String, List<HostObject>> c : o.collections.entrySet())
                for (int i = 0; i < c.getValue().size(); i++)
                    if (!o.owns(c.getValue().get(i), c.getKey()))
                        c.getValue().set(i, target.get(sourceKeys.get(c.getValue().get(i))));
            o.collections.values().forEach(items -> items.removeIf(item -> item == null));
        }
        return true;
    }

    private void compare() {
        node().state.put("Compared", true);
        HostObject originalModel = node().links.get("Original");
        Map<String, HostObject> target = keys(node().links.get("Target"));
        Map<String, HostObject> source = keys(node().links.get("Source"));
        Map<String, HostObject> original = originalModel == null ? null : keys(originalModel);
        Set<String> all = new LinkedHashSet<String>(target.keySet());
        all.addAll(source.keySet());
        for (String key : all) {
            HostObject t = target.get(key), s = source.get(key);
            String ownerKey = key.isEmpty() ? null : key.substring(0, key.lastIndexOf('/', key.lastIndexOf('/') - 1));
            if (t == null && target.containsKey(ownerKey)) {
                action(1, s, null, null, original == null || !original.containsKey(key));
            } else if (s == null && source.containsKey(ownerKey)) {
                action(2, null, t, null, original != null && original.containsKey(key));
            } else if (t != null && s != null) {
                // An attribute that the source object was never given is no change.
                for (String name : s.attributes.keySet()) {
                    String tv = t.attributes.getOrDefault(name, ""), sv = s.attributes.get(name);
                    if (!tv.equals(sv))
                        action(4, s, t, name, original == null
                                || original.containsKey(key) && tv.equals(original.get(key).attributes.getOrDefault(name, "")));
                }
            }
        }
    }

    private void action(int type, HostObject source, HostObject target, String property, boolean selected) {
        HostObject action = node().create("Actions", "ComparisonAction");
        action.attributes.put("ActionType", String.valueOf(type));
        action.attributes.put("Selected", String.valueOf(selected));
        if (property != null)
            action.attributes.put("PropertyName", property);
        action.links.put("Source", source);
        action.links.put("Target", target);
    }

    /**
     * Every object of a model under a key that pairs it with the objects of other models: its owner's key, its
     * collection, its kind, its identifier attribute ignoring case and its rank among those of its kind with the
     * same identifier, so that objects sharing an identifier (or having none) pair in their order.
     */
    private Map<String, HostObject> keys(HostObject model) {
        Map<String, HostObject> keys = new LinkedHashMap<String, HostObject>();
        keys(model, "", keys);
        return keys;
    }

    private void keys(HostObject o, String key, Map<String, HostObject> keys) {
        keys.put(key, o);
        for (Map.Entry<String, List<HostObject>> c : o.collections.entrySet()) {
            Map<String, Integer> ranks = new HashMap<String, Integer>();
            for (HostObject child : c.getValue()) {
                if (!o.owns(child, c.getKey()) || SETTINGS.contains(c.getKey()))
                    continue;
                String attribute = (String) node().state.getOrDefault("Identifier:" + child.kind, "Code");
                String id = child.attributes.getOrDefault(attribute, "").toLowerCase().replace('/', '|');
                id += "#" + ranks.merge(child.kind + ":" + id, 1, Integer::sum);
                keys(child, key + "/" + c.getKey() + "/" + child.kind + ":" + id, keys);
            }
        }
    }
}

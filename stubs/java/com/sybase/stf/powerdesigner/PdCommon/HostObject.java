/* Stand-in for the data-modeling host: one object of the host's memory, shared by every proxy made from it. */
package com.sybase.stf.powerdesigner.PdCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HostObject {
    public final String kind;
    public HostObject owner;
    public String ownerCollection;
    public final Map<String, String> attributes = new LinkedHashMap<String, String>();
    public final Map<String, List<HostObject>> collections = new LinkedHashMap<String, List<HostObject>>();
    public final Map<String, HostObject> links = new LinkedHashMap<String, HostObject>();
    /** Session state that is not saved with the model (connection, selections, merge settings). */
    public final Map<String, Object> state = new HashMap<String, Object>();

    public HostObject(String kind) {
        this.kind = kind;
    }

    public List<HostObject> collection(String name) {
        return collections.computeIfAbsent(name, k -> new ArrayList<HostObject>());
    }

    public HostObject create(String collection, String childKind) {
        HostObject child = new HostObject(childKind);
        child.owner = this;
        child.ownerCollection = collection;
        collection(collection).add(child);
        return child;
    }

    public boolean owns(HostObject child, String collection) {
        return child.owner == this && collection.equals(child.ownerCollection);
    }

    /** The first owned object of a collection, created when missing. */
    public HostObject single(String collection, String childKind) {
        List<HostObject> items = collection(collection);
        return items.isEmpty() ? create(collection, childKind) : items.get(0);
    }

    public HostObject model() {
        HostObject o = this;
        while (o.owner != null)
            o = o.owner;
        return o;
    }

    /** This object and every object it owns, depth first. */
    public List<HostObject> tree() {
        List<HostObject> all = new ArrayList<HostObject>();
        all.add(this);
        for (Map.Entry<String, List<HostObject>> e : collections.entrySet())
            for (HostObject child : e.getValue())
                if (owns(child, e.getKey()))
                    all.addAll(child.tree());
        return all;
    }

    /** A copy of this object and what it owns, added to a collection of the new owner; links still point at the originals. */
    public HostObject copyInto(HostObject newOwner, String collection) {
        HostObject copy = newOwner.create(collection, kind);
        copy.attributes.putAll(attributes);
        copy.links.putAll(links);
        for (Map.Entry<String, List<HostObject>> e : collections.entrySet())
            for (HostObject child : e.getValue())
                if (owns(child, e.getKey()))
                    child.copyInto(copy, e.getKey());
                else
                    copy.collection(e.getKey()).add(child);
        return copy;
    }

    public void delete() {
        if (owner != null)
            owner.collection(ownerCollection).remove(this);
    }
}

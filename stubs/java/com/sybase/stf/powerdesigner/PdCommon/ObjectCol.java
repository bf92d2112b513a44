/* Stand-in for the data-modeling host: a collection of host objects, owned by its object or only listed there. */
package com.sybase.stf.powerdesigner.PdCommon;

import java.util.List;
import java.util.Map;

public class ObjectCol {
    /** Kinds of the objects that CreateNew makes, by collection name, or by owner kind and collection name. */
    private static final Map<String, String> KINDS = Map.ofEntries(
            Map.entry("Tables", "Table"), Map.entry("Columns", "Column"), Map.entry("View.Columns", "ViewColumn"),
            Map.entry("Views", "View"), Map.entry("References", "Reference"), Map.entry("ViewReferences", "ViewReference"),
            Map.entry("Joins", "ReferenceJoin"), Map.entry("ViewReference.Joins", "ViewReferenceJoin"),
            Map.entry("Users", "User"), Map.entry("DataSources", "DataSource"), Map.entry("Facts", "Fact"),
            Map.entry("Dimensions", "Dimension"), Map.entry("Measures", "FactMeasure"),
            Map.entry("Fact.Attributes", "FactAttribute"), Map.entry("Dimension.Attributes", "DimensionAttribute"),
            Map.entry("CubeDimensionAssociations", "CubeDimensionAssociation"), Map.entry("Files", "FileObject"),
            Map.entry("ChildTraceabilityLinks", "ExtendedDependency"), Map.entry("Symbols", "Symbol"));

    private final HostObject owner;
    private final String name;
    private final List<HostObject> items;

    public ObjectCol(HostObject owner, String name) {
        this(owner, name, owner.collection(name));
    }

    /** A read-only view of objects computed by the host. */
    public ObjectCol(HostObject owner, String name, List<HostObject> items) {
        this.owner = owner;
        this.name = name;
        this.items = items;
    }

    public int GetCount() {
        return items.size();
    }

    public BaseObject Item(int index) {
        return BaseObject.wrap(items.get(index));
    }

    public BaseObject CreateNew() {
        String kind = KINDS.getOrDefault(owner.kind + "." + name, KINDS.get(name));
        // A collection name not in KINDS gives a plain BaseObject node here, whereas the host
        // creates the collection's own class.
        return CreateNew(kind == null ? "BaseObject" : kind);
    }

    public BaseObject CreateNew(int classKind) {
        return CreateNew(ClassKinds.name(classKind));
    }

    private BaseObject CreateNew(String kind) {
        return BaseObject.wrap(owner.create(name, kind));
    }

    public void Add(BaseObject object) {
        if (!items.contains(object.node()))
            items.add(object.node());
    }

    public void Remove(BaseObject object) {
        items.remove(object.node());
    }
}

/* Stand-in for the data-modeling host's proxy class Model: a physical data model of the host's memory. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.Application;
import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.ClassKinds;
import com.sybase.stf.powerdesigner.PdCommon.ComparisonHelper;
import com.sybase.stf.powerdesigner.PdCommon.HostObject;
import com.sybase.stf.powerdesigner.PdCommon.ModelFile;
import com.sybase.stf.powerdesigner.PdCommon.NamedObject;
import com.sybase.stf.powerdesigner.PdCommon.ObjectCol;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Model extends NamedObject {
    public Model(BaseObject o) {
        super(o);
    }

    public int GetClassKind() {
        return ClassKinds.kind(GetClassName());
    }

    public void Close(boolean save) {
        // The save argument is ignored: the model is only closed and never written, unlike the
        // host, which can save on close.
        Application.getInstance().close(node());
    }

    public void Save(String path, boolean interactive, String format) {
        try {
            // The interactive and format arguments are ignored and the file is always this stub's
            // plain XML, not the host's own model format.
            ModelFile.write(node(), new File(path));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public BaseObject FindChildByCode(String code, int classKind) {
        return FindChildByCode(code, classKind, "", null, false, false);
    }

    /** The first object of that kind with that code and, when one is given, that stereotype. */
    public BaseObject FindChildByCode(String code, int classKind, String stereotype, BaseObject parent, boolean a, boolean b) {
        // The parent and both flags are ignored, so the whole model tree is searched; the host can
        // limit the search to a parent.
        for (HostObject o : node().tree())
            if (o.kind.equals(ClassKinds.name(classKind)) && code.equals(o.attributes.get("Code"))
                    && (stereotype == null || stereotype.isEmpty() || stereotype.equals(o.attributes.get("Stereotype"))))
                return wrap(o);
        return wrap(null);
    }

    public BaseObject GetDBMS() {
        return wrap(node().single("DBMS", "Shortcut"));
    }

    public BaseObject GetDefaultDiagram() {
        for (HostObject d : node().collection("AllDiagrams"))
            if (d.kind.equals("PhysicalDiagram"))
                return wrap(d);
        return wrap(node().create("AllDiagrams", "PhysicalDiagram"));
    }

    public ObjectCol GetAllDiagrams() {
        return col("AllDiagrams");
    }

    public ObjectCol GetTables() {
        return col("Tables");
    }

    public ObjectCol GetViews() {
        return col("Views");
    }

    public ObjectCol GetBaseTables() {
        List<HostObject> tables = new ArrayList<HostObject>(node().collection("Tables"));
        tables.addAll(node().collection("Views"));
        return new ObjectCol(node(), "BaseTables", tables);
    }

    public ObjectCol GetReferences() {
        return col("References");
    }

    public ObjectCol GetViewReferences() {
        return col("ViewReferences");
    }

    public ObjectCol GetUsers() {
        return col("Users");
    }

    public ObjectCol GetDataSources() {
        return col("DataSources");
    }

    public ObjectCol GetFacts() {
        return col("Facts");
    }

    public ObjectCol GetDimensions() {
        return col("Dimensions");
    }

    public ObjectCol GetCubeDimensionAssociations() {
        return col("CubeDimensionAssociations");
    }

    public ObjectCol GetFiles() {
        return col("Files");
    }

    public ObjectCol GetChildTraceabilityLinks() {
        return col("ChildTraceabilityLinks");
    }

    public BaseObject GetModelOptions() {
        return wrap(node().single("ModelOptions", "ModelOptions"));
    }

    public BaseObject GetPackageOptions() {
        return wrap(node().single("PackageOptions", "PackageOptions"));
    }

    public String GetModelOptionsText() {
        return GetAttributeText("ModelOptionsText");
    }

    public void SetModelOptionsText(String text) {
        SetAttributeText("ModelOptionsText", text);
    }

    public BaseObject CreateComparisonHelper(BaseObject source, BaseObject original) {
        return ComparisonHelper.create(this, source, original);
    }

    // The host's database connection: the stand-in has no database, so a reverse only lists what is selected.

    public void ConnectToDatabase(String dataSource, String user, String password) {
        // Any arguments are accepted without a check, where the host opens a real connection.
        node().state.put("Connected", true);
    }

    public boolean IsConnectedToDatabase() {
        return node().state.containsKey("Connected");
    }

    public void DisconnectFromDatabase() {
        node().state.remove("Connected");
    }

    @SuppressWarnings("unchecked")
    private List<String> selection(String name) {
        return (List<String>) node().state.computeIfAbsent("Selection:" + name, k -> new ArrayList<String>());
    }

    public void AddToOdbcSelection(String name, int classKind, String qualifier, String objectName, String owner) {
        selection(name).add(ClassKinds.name(classKind) + " " + objectName + " (owner " + owner + ")");
    }

    public void RemoveOdbcSelection(String name) {
        node().state.remove("Selection:" + name);
    }

    public void ReverseDatabase(BaseObject diagram) {
        String name = new BaseObject(GetPackageOptions()).GetAttributeText("ODBCSelectedSelection");
        for (String item : selection(name))
            Application.getInstance().Output("Reverse database: " + item);
    }
}

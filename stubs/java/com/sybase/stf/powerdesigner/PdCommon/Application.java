/*
 * Stand-in for the running data-modeling host. Its active model is read from the model file that the system
 * property powerdesigner.model names; what the host would show goes to standard output.
 */
package com.sybase.stf.powerdesigner.PdCommon;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Application {
    private static Application instance;

    private final List<HostObject> models = new ArrayList<HostObject>();
    private HostObject active;
    private int interactiveMode = 1;
    private int transactions = 0;

    public static Application getInstance() {
        if (instance == null)
            instance = new Application();
        return instance;
    }

    private Application() {
        String path = System.getProperty("powerdesigner.model", "");
        if (!path.isEmpty() && new File(path).isFile()) {
            active = read(path);
        }
    }

    private HostObject read(String path) {
        try {
            HostObject model = ModelFile.read(new File(path));
            models.add(model);
            return model;
        } catch (Exception e) {
            Output(e.toString());
            return null;
        }
    }

    public BaseObject GetActiveModel() {
        return BaseObject.wrap(active);
    }

    public BaseObject OpenModel(String path, int flags) {
        return BaseObject.wrap(read(path));
    }

    /** An empty model of the given kind, with the DBMS named in "|DBMS=name" and a default physical diagram. */
    public BaseObject CreateModel(int classKind, String parameters, int flags) {
        HostObject model = new HostObject(ClassKinds.name(classKind));
        String dbmsName = parameters.replaceFirst("^\\|DBMS=", "");
        HostObject dbms = null;
        for (HostObject open : models)
            for (HostObject o : open.tree())
                if (o.kind.equals("DBMS") && (dbmsName.equals(o.attributes.get("Filename")) || dbmsName.equals(o.attributes.get("Name"))))
                    dbms = o;
        HostObject target = model.create("DBMS", "Shortcut").create("Target", "DBMS");
        if (dbms != null)
            target.attributes.putAll(dbms.attributes);
        else
            target.attributes.put("Name", dbmsName);
        if (dbms != null)
            for (HostObject item : dbms.collection("Items"))
                target.create("Items", item.kind).attributes.putAll(item.attributes);
        model.create("AllDiagrams", "PhysicalDiagram").attributes.put("Name", "Diagram_1");
        models.add(model);
        return BaseObject.wrap(model);
    }

    public void close(HostObject model) {
        models.remove(model);
    }

    public void Output(String message) {
        System.out.println(message);
    }

    public BaseObject Progress(String title, boolean abortable) {
        Output(title);
        return BaseObject.wrap(new HostObject("ProgressDialog"));
    }

    public int GetInteractiveMode() {
        return interactiveMode;
    }

    public void SetInteractiveMode(int mode) {
        interactiveMode = mode;
    }

    /**
     * Unlike the host, where a transaction gathers the changes made before EndTransaction into one
     * undoable step, this stub only counts how deeply the calls nest; nothing is grouped and the
     * count is never read.
     */
    public void BeginTransaction() {
        transactions++;
    }

    public void EndTransaction() {
        transactions--;
    }
}

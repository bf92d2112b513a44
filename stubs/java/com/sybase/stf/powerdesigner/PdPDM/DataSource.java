/* Stand-in for the data-modeling host's proxy class DataSource. */
package com.sybase.stf.powerdesigner.PdPDM;

import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.NamedObject;
import com.sybase.stf.powerdesigner.PdCommon.ObjectCol;

public class DataSource extends NamedObject {
    public DataSource(BaseObject o) {
        super(o);
    }

    public ObjectCol GetSourceModels() {
        return col("SourceModels");
    }

    /** Makes the default mapping of a fact or dimension to this data source. */
    public BaseObject CreateMapping(BaseObject object) {
        BaseObject mapping = wrap(object.node().create("Mappings", object.GetClassName() + "Mapping"));
        mapping.node().links.put("DataSource", node());
        return mapping;
    }

    public void SetDataSourceLogin(String login) {
        SetAttributeText("DataSourceLogin", login);
    }

    public void SetDataSourceName(String name) {
        SetAttributeText("DataSourceName", name);
    }
}

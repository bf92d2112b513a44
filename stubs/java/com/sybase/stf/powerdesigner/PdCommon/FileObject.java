/* Stand-in for the data-modeling host's proxy class FileObject. */
package com.sybase.stf.powerdesigner.PdCommon;

public class FileObject extends NamedObject {
    public FileObject(BaseObject o) {
        super(o);
    }
}

/* Stand-in for the Windows OLE library that starts the data-modeling host's proxy: nothing to start here. */
package org.eclipse.swt.internal.ole.win32;

public class COM {
    public static int OleInitialize(int reserved) {
        return 0;
    }

    public static void OleUninitialize() {
    }
}

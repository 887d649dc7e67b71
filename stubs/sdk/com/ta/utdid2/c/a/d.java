// Stand-in for the device-id library's directory of preference files (com.ta.utdid2.c.a.d), in which
// c.java keeps its copy of a SharedPreferences file on external storage.
package com.ta.utdid2.c.a;

import java.io.File;

public class d {
    private final File mDir;

    public d(String dirAbsPath) {
        mDir = new File(dirAbsPath);
    }

    /**
     * The preference file <dir>/<name>.xml, read afresh from disk (empty if it does not exist yet).
     * mode is taken as Context.getSharedPreferences takes it; the file is a plain file here.
     */
    public b a(String name, int mode) {
        return new b(new File(mDir, name + ".xml"));
    }
}

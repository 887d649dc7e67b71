/*
 * Keeps key-value data in two copies: a private SharedPreferences file and an external copy opened
 * through d under a directory on external storage. The two copies are kept in line using the long
 * timestamps "t" and "t2". The constructor reads the storage state, opens both copies, copies the
 * whole content one way depending on which timestamp wins, and then may stamp "t2". putString and
 * remove write into editors that c() opens lazily, and the changes reach the files only when
 * commit() runs, which also stamps "t" locally unless preferPrimary is set. getString reads the
 * local copy first and falls back to the external one.
 */
package com.ta.utdid2.c.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.b.a.i;

import java.io.File;
import java.util.Map;

public class c {
    /**
     * Names both the local SharedPreferences file and the external copy; commit() reopens both
     * under this name.
     */
    private String fileName = "";
    /**
     * Directory under the external storage root for the external copy. When i.a(subDir) holds, no
     * external copy is opened.
     */
    private String subDir = "";
    private boolean multiProcess = false;
    /**
     * Both flags are set only in the constructor, from the storage state at that moment.
     * externalWritable decides whether c() opens an external editor.
     */
    private boolean externalReadable = false;
    private boolean externalWritable = false;
    private SharedPreferences localPreferences = null;
    /**
     * Stays null when the external copy could not be opened; each use below checks for null.
     */
    private b externalPreferences = null;
    /**
     * Created lazily by c() and kept after commit, so later edits reuse the same editor.
     */
    private SharedPreferences.Editor localEditor = null;
    private b.a_2 externalEditor = null;
    private Context mContext = null;
    /**
     * Cached by a(String); commit() reopens externalPreferences through it.
     */
    private d externalStore = null;
    /**
     * Selects the "t2" rule in the constructor, turns off the "t" stamp in commit, and reverses
     * the copy direction when commit first creates the external copy.
     */
    private boolean preferPrimary = false;

    public c(Context tContext, String tsubDir, String tName, boolean tMultiProcess, boolean tPreferPrimary) {
        multiProcess = tMultiProcess;
        preferPrimary = tPreferPrimary;
        fileName = tName;
        subDir = tsubDir;
        mContext = tContext;
        // localLTime starts as the local "t". After the loop, localLTime and localElTime hold the
        // two timestamps that the final check compares.
        long localLTime = 0;
        long localElTime = 0;
        // With a null context neither copy is opened here, though commit() may still open an
        // external copy later. Mode 0 is Context.MODE_PRIVATE, and a missing "t" reads as 0.
        if (tContext != null) {
            localPreferences = tContext.getSharedPreferences(tName, 0);
            localLTime = localPreferences.getLong("t", 0);
        }
        String status = null;
        try {
            status = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A "mounted" card allows reading and writing, so externalWritable and externalReadable are
        // both true. "mounted_ro" sets only externalReadable. Any other state, or a state that could
        // not be read, leaves both false.
        if (i.a(status)) {
            externalWritable = false;
            externalReadable = false;
        } else if (status.equals("mounted")) {
            externalWritable = true;
            externalReadable = true;
        } else if (status.equals("mounted_ro")) {
            externalWritable = false;
            externalReadable = true;
        } else {
            externalReadable = false;
            externalWritable = false;
        }
        // Bring the local and the external copy in line: by default the later "t" wins,
        // with tPreferPrimary the earlier non-zero "t2" wins.
        while (true) {
            // The loop body runs at most once. Each break skips the external copy and leaves
            // externalPreferences null, so only the local file is used.
            if ((!externalReadable && !externalWritable) || tContext == null) {
                break;
            }
            if (i.a(tsubDir)) {
                break;
            }
            // a(tsubDir) also stores its result in externalStore, so the local variable and the
            // cached field agree.
            externalStore = a(tsubDir);
            if (externalStore == null) {
                break;
            }
            long externalLTime = 0;
            try {
                // Any exception while opening or reading the external copy lands in the catch,
                // which keeps whatever externalLTime held at that point.
                externalPreferences = this.externalStore.a(tName, 0);
                externalLTime = externalPreferences.getLong("t", 0);
                // Trace for local t=5 and external t=3: the local file is copied over the external
                // one, and the swap leaves localLTime=3 and externalLTime=5. localElTime then
                // becomes 5, so the final check sees a mismatch and stamps a new "t2".
                if (!tPreferPrimary) {
                    if (localLTime > externalLTime) {
                        a(localPreferences, externalPreferences);
                        // Takes a fresh handle on the external copy after writing to it.
                        externalPreferences = this.externalStore.a(tName, 0);
                        long tmpTime = localLTime;
                        localLTime = externalLTime;
                        externalLTime = tmpTime;
                    } else if (localLTime < externalLTime) {
                        a(externalPreferences, localPreferences);
                        localPreferences = tContext.getSharedPreferences(tName, 0);
                        long tmpTime = localLTime;
                        localLTime = externalLTime;
                        externalLTime = tmpTime;
                    } else if (localLTime == externalLTime) {
                        a(localPreferences, externalPreferences);
                        externalPreferences = this.externalStore.a(tName, 0);
                        long tmpTime = localLTime;
                        localLTime = externalLTime;
                        externalLTime = tmpTime;
                    }
                } else {
                    // In this branch localLTime and externalLTime hold the "t2" values instead of
                    // "t".
                    long localElTime2 = localPreferences.getLong("t2", 0);
                    localLTime = localElTime2;
                    long externalElTime2 = externalPreferences.getLong("t2", 0);
                    externalLTime = externalElTime2;
                    if (localElTime2 < externalElTime2 && localElTime2 > 0) {
                        a(localPreferences, externalPreferences);
                        externalPreferences = this.externalStore.a(tName, 0);
                    } else if (localElTime2 > externalElTime2 && externalElTime2 > 0) {
                        a(externalPreferences, localPreferences);
                        localPreferences = tContext.getSharedPreferences(tName, 0);
                    } else if (localElTime2 == 0 && externalElTime2 > 0) {
                        a(externalPreferences, localPreferences);
                        localPreferences = tContext.getSharedPreferences(tName, 0);
                    } else if (externalElTime2 == 0 && localElTime2 > 0) {
                        a(localPreferences, externalPreferences);
                        externalPreferences = this.externalStore.a(tName, 0);
                    } else if (localElTime2 == externalElTime2) {
                        a(localPreferences, externalPreferences);
                        externalPreferences = this.externalStore.a(tName, 0);
                    }
                }
                // Passes one timestamp to the final check: the original local "t" in the default
                // branch, and the external "t2" in the preferPrimary branch.
                localElTime = externalLTime;
            } catch (Exception ex) {
                localElTime = externalLTime;
            }
            break;
        }
        // Returns without stamping when both timestamps match and are not both 0.
        if (localLTime == localElTime && (localLTime != 0 || localElTime != 0)) {
            return;
        }
        // When the external copy was skipped, localElTime is still 0, so the default mode always
        // reaches this point and stamps "t2".
        long timestamp = System.currentTimeMillis();
        // With preferPrimary, "t2" is written only when both values were 0; otherwise the existing
        // stamps are left as they are.
        if (this.preferPrimary) {
            if (this.preferPrimary && localLTime == 0 && localElTime == 0) {
                if (this.localPreferences != null) {
                    SharedPreferences.Editor e = this.localPreferences.edit();
                    e.putLong("t2", timestamp);
                    e.commit();
                }
                // An error while writing the external stamp is ignored; the local stamp has
                // already been committed.
                try {
                    if (this.externalPreferences != null) {
                        b.a_2 ee = this.externalPreferences.a();
                        ee.a("t2", timestamp);
                        ee.commit();
                    }
                } catch (Exception e) {
                }
                return;
            }
            return;
        }
        // Default mode stamps both copies with the same "t2" value.
        if (this.localPreferences != null) {
            SharedPreferences.Editor e = this.localPreferences.edit();
            e.putLong("t2", timestamp);
            e.commit();
        }
        try {
            if (this.externalPreferences != null) {
                b.a_2 ee = this.externalPreferences.a();
                ee.a("t2", timestamp);
                ee.commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Caches the store for the directory in externalStore. Returns null only when no directory path
     * could be built.
     */
    private d a(String dirName) {
        File actualDir = a_5(dirName);
        if (actualDir != null) {
            this.externalStore = new d(actualDir.getAbsolutePath());
            return this.externalStore;
        }
        return null;
    }

    /**
     * Builds root + separator + dirName and calls mkdirs when the path is missing. The mkdirs
     * result is not checked, so the returned path may not exist. Returns null only when
     * getExternalStorageDirectory returns null.
     */
    private File a_5(String dirName) {
        File dir = null;
        File root = Environment.getExternalStorageDirectory();
        if (root != null) {
            dir = new File(String.format("%s%s%s", new Object[]{root.getAbsolutePath(), File.separator, dirName}));
            if (!(dir == null || dir.exists())) {
                dir.mkdirs();
            }
        }
        return dir;
    }

    /**
     * Copies each entry of the local file into the external copy with one editor and a single
     * commit. Only String, Integer, Long, Float and Boolean values are copied, so other types,
     * such as string sets, are skipped.
     */
    private void a(SharedPreferences src, b dst) {
        if (src != null && dst != null) {
            b.a_2 dstEE = dst.a();
            if (dstEE != null) {
                dstEE.b();
                for (Map.Entry<String, ?> entry : src.getAll().entrySet()) {
                    String tKey = (String) entry.getKey();
                    Object tValue = entry.getValue();
                    if (tValue instanceof String) {
                        dstEE.a(tKey, (String) tValue);
                    } else if (tValue instanceof Integer) {
                        dstEE.a(tKey, ((Integer) tValue).intValue());
                    } else if (tValue instanceof Long) {
                        dstEE.a(tKey, ((Long) tValue).longValue());
                    } else if (tValue instanceof Float) {
                        dstEE.a(tKey, ((Float) tValue).floatValue());
                    } else if (tValue instanceof Boolean) {
                        dstEE.a(tKey, ((Boolean) tValue).booleanValue());
                    }
                }
                dstEE.commit();
            }
        }
    }

    /**
     * Replaces the contents of dst with the entries of src. Android applies clear() before the
     * puts in the same commit, so keys missing from src are removed. Only the same five value
     * types as in the other direction are copied.
     */
    private void a(b src, SharedPreferences dst) {
        if (src != null && dst != null) {
            SharedPreferences.Editor editor = dst.edit();
            if (editor != null) {
                editor.clear();
                for (Map.Entry<String, ?> entry : src.getAll().entrySet()) {
                    String tKey = (String) entry.getKey();
                    Object tValue = entry.getValue();
                    if (tValue instanceof String) {
                        editor.putString(tKey, (String) tValue);
                    } else if (tValue instanceof Integer) {
                        editor.putInt(tKey, ((Integer) tValue).intValue());
                    } else if (tValue instanceof Long) {
                        editor.putLong(tKey, ((Long) tValue).longValue());
                    } else if (tValue instanceof Float) {
                        editor.putFloat(tKey, ((Float) tValue).floatValue());
                    } else if (tValue instanceof Boolean) {
                        editor.putBoolean(tKey, ((Boolean) tValue).booleanValue());
                    }
                }
                editor.commit();
            }
        }
    }

    /**
     * Calls commit() whenever externalPreferences.a_5() returns false, and returns that result.
     * With no external copy it returns false and commits nothing.
     */
    private boolean b() {
        boolean needsync = false;
        if (this.externalPreferences != null) {
            needsync = this.externalPreferences.a_5();
            if (!needsync) {
                commit();
            }
        }
        return needsync;
    }

    /**
     * Opens the editors on first use, and the external editor only when the card was writable at
     * construction. The b() call at the end may commit pending edits before the caller adds its
     * own.
     */
    private void c() {
        if (this.localEditor == null && this.localPreferences != null) {
            this.localEditor = this.localPreferences.edit();
        }
        if (this.externalWritable && this.externalEditor == null && this.externalPreferences != null) {
            this.externalEditor = this.externalPreferences.a();
        }
        b();
    }

    public void putString(String name, String value) {
        // The key "t" is reserved for the timestamp that commit() writes, so it is ignored, as are
        // names for which i.a holds. Changes stay in the editors until commit().
        if (!i.a(name) && !name.equals("t")) {



            c();
            if (this.localEditor != null) {
                this.localEditor.putString(name, value);
            }
            if (this.externalEditor != null) {
                this.externalEditor.a(name, value);
            }
        }
    }

    public void remove(String name) {
        // Uses the same guards as putString; the removal reaches the file only at the next
        // commit().
        if (!i.a(name) && !name.equals("t")) {
            c();
            if (this.localEditor != null) {
                this.localEditor.remove(name);
            }
            if (this.externalEditor != null) {
                this.externalEditor.a(name);
            }
        }
    }

    /**
     * Returns false if the local commit fails or a pending external commit fails. Otherwise it
     * returns true, including when no editor exists.
     */
    public boolean commit() {
        boolean ret = true;
        long timestamp = System.currentTimeMillis();
        if (this.localEditor != null) {
            if (!this.preferPrimary && this.localPreferences != null) {
                // Example: a commit at time T writes t=T into the local file only; the external
                // editor does not receive "t".
                this.localEditor.putLong("t", timestamp);
            }
            ret = this.localEditor.commit();
        }
        if (this.localPreferences != null && this.mContext != null) {
            // Reopens the local file by name after the commit.
            this.localPreferences = this.mContext.getSharedPreferences(this.fileName, 0);
        }
        String status = null;
        try {
            status = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!i.a(status)) {
            if (status.equals("mounted")) {
                // If no external copy exists yet, one is created and filled by copying, in the
                // direction preferPrimary selects. Pending external edits are not committed on this
                // pass.
                if (this.externalPreferences == null && !i.a(this.subDir)) {
                    d sdb = a(this.subDir);
                    if (sdb != null) {
                        this.externalPreferences = sdb.a(this.fileName, 0);
                        if (!this.preferPrimary) {
                            a(this.localPreferences, this.externalPreferences);
                        } else {
                            a(this.externalPreferences, this.localPreferences);
                        }
                        this.externalEditor = this.externalPreferences.a();
                    }
                } else if (this.externalEditor != null && !this.externalEditor.commit()) {
                    ret = false;
                }
            }
            // The external handle is refreshed from externalStore when the card is writable, or
            // read-only with a copy already open.
            if (status.equals("mounted") || (status.equals("mounted_ro") && this.externalPreferences != null)) {
                try {
                    if (this.externalStore != null) {
                        this.externalPreferences = this.externalStore.a(this.fileName, 0);
                    }
                } catch (Exception e2) {
                }
            }
        }

        return ret;
    }

    /**
     * Runs b() first, which may commit pending edits. Returns the local value unless i.a holds for
     * it, then falls back to the external value, and returns "" when neither copy is open.
     */
    public String getString(String name) {
        b();
        String value = "";
        if (this.localPreferences != null) {
            value = this.localPreferences.getString(name, "");
            if (!i.a(value)) {
                return value;
            }
        }
        if (this.externalPreferences != null) {
            return this.externalPreferences.getString(name, "");
        }
        return "";
    }
}

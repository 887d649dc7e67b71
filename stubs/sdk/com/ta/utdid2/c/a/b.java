// Stand-in for the device-id library's preference file (com.ta.utdid2.c.a.b): a typed map loaded from
// one file in the SharedPreferences XML form, with an editor (b.a_2) whose commit writes the file.
package com.ta.utdid2.c.a;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class b {
    private static final String TAG = "utdid.b";

    private final File mFile;
    private final Map<String, Object> mMap = new HashMap<>();
    /** The file's time and length when this object last read or wrote it. */
    private long mFileTime;
    private long mFileLength;

    b(File file) {
        mFile = file;
        load();
    }

    public synchronized long getLong(String key, long defValue) {
        Object value = mMap.get(key);
        return value instanceof Long ? (Long) value : defValue;
    }

    public synchronized String getString(String key, String defValue) {
        Object value = mMap.get(key);
        return value instanceof String ? (String) value : defValue;
    }

    public synchronized Map<String, ?> getAll() {
        return new HashMap<>(mMap);
    }

    /** A new editor; its edits reach this map and the file on commit. */
    public a_2 a() {
        return new a_2();
    }

    /** Needs sync: the file on disk is no longer the one this object last read or wrote. */
    public synchronized boolean a_5() {
        return mFile.lastModified() != mFileTime || mFile.length() != mFileLength;
    }

    private synchronized void load() {
        mMap.clear();
        if (mFile.exists()) {
            try (InputStream in = new FileInputStream(mFile)) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG || "map".equals(parser.getName())) {
                        continue;
                    }
                    String tag = parser.getName();
                    String name = parser.getAttributeValue(null, "name");
                    String value = parser.getAttributeValue(null, "value");
                    if ("string".equals(tag)) {
                        mMap.put(name, parser.nextText());
                    } else if ("int".equals(tag)) {
                        mMap.put(name, Integer.valueOf(value));
                    } else if ("long".equals(tag)) {
                        mMap.put(name, Long.valueOf(value));
                    } else if ("float".equals(tag)) {
                        mMap.put(name, Float.valueOf(value));
                    } else if ("boolean".equals(tag)) {
                        mMap.put(name, Boolean.valueOf(value));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "cannot read " + mFile, e);
                mMap.clear();
            }
        }
        mFileTime = mFile.lastModified();
        mFileLength = mFile.length();
    }

    /** Writes the map to a temporary file and renames it over the file. */
    private synchronized boolean write() {
        File dir = mFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File tmp = new File(mFile.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "map");
            for (Map.Entry<String, Object> entry : mMap.entrySet()) {
                Object value = entry.getValue();
                String tag = value instanceof String ? "string" : value instanceof Integer ? "int"
                        : value instanceof Long ? "long" : value instanceof Float ? "float" : "boolean";
                serializer.startTag(null, tag);
                serializer.attribute(null, "name", entry.getKey());
                if (value instanceof String) {
                    serializer.text((String) value);
                } else {
                    serializer.attribute(null, "value", String.valueOf(value));
                }
                serializer.endTag(null, tag);
            }
            serializer.endTag(null, "map");
            serializer.endDocument();
        } catch (Exception e) {
            Log.e(TAG, "cannot write " + mFile, e);
            tmp.delete();
            return false;
        }
        if (!tmp.renameTo(mFile)) {
            tmp.delete();
            return false;
        }
        mFileTime = mFile.lastModified();
        mFileLength = mFile.length();
        return true;
    }

    /** The editor: puts, removes and clear are kept until commit. */
    public class a_2 {
        /** Marks a removed key among the edits. */
        private final Object REMOVED = new Object();
        private final Map<String, Object> mEdits = new HashMap<>();
        private boolean mClear;

        public synchronized a_2 a(String key, String value) {
            mEdits.put(key, value == null ? REMOVED : value);
            return this;
        }

        public synchronized a_2 a(String key, int value) {
            mEdits.put(key, value);
            return this;
        }

        public synchronized a_2 a(String key, long value) {
            mEdits.put(key, value);
            return this;
        }

        public synchronized a_2 a(String key, float value) {
            mEdits.put(key, value);
            return this;
        }

        public synchronized a_2 a(String key, boolean value) {
            mEdits.put(key, value);
            return this;
        }

        /** Removes the key. */
        public synchronized a_2 a(String key) {
            mEdits.put(key, REMOVED);
            return this;
        }

        /** Clears the file before the other edits are applied. */
        public synchronized a_2 b() {
            mClear = true;
            return this;
        }

        /** Applies the edits (clear first) and writes the file; true when it was written. */
        public synchronized boolean commit() {
            synchronized (b.this) {
                if (mClear) {
                    mMap.clear();
                }
                for (Map.Entry<String, Object> edit : mEdits.entrySet()) {
                    if (edit.getValue() == REMOVED) {
                        mMap.remove(edit.getKey());
                    } else {
                        mMap.put(edit.getKey(), edit.getValue());
                    }
                }
                mClear = false;
                mEdits.clear();
                return write();
            }
        }
    }
}

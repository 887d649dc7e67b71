/*
 * Tests utdid's mirrored preferences by looking at both copies: the app's local ids preferences,
 * and ids.xml under utdid on external storage. The first test writes, reads, restores and removes
 * a value through c. The second sets each copy's timestamp by hand, starts c, and checks which id
 * both copies hold afterwards.
 */
package com.ta.utdid2.c.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.altevia.jlh_app.device.PhoneTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Utdid's preference file mirrored to external storage, and which copy a start keeps. */
public class MirroredPreferencesTest extends PhoneTestBase {

    private final Context app = RuntimeEnvironment.getApplication();
    private final File dir = new File(Environment.getExternalStorageDirectory(), "utdid");
    private final SharedPreferences local = app.getSharedPreferences("ids", 0);

    @Test
    public void committedValuesAreReadMirroredAndRestoredAfterTheLocalFileIsLost() throws Exception {
        c prefs = new c(app, "utdid", "ids", false, false);
        prefs.putString("utdid", "A1");
        // A string put under t does not replace it: after the commit, t still holds a positive
        // long.
        prefs.putString("t", "refused");
        assertTrue(prefs.commit());
        assertEquals("A1", prefs.getString("utdid"));
        assertTrue(local.getLong("t", 0) > 0);
        assertTrue(mirror().contains("A1"));

        new c(app, "utdid", "ids", false, false);
        // The local file is wiped after a start, yet the next start reads A1 again, from the
        // mirror.
        local.edit().clear().commit();
        assertEquals("A1", new c(app, "utdid", "ids", false, false).getString("utdid"));

        prefs = new c(app, "utdid", "ids", false, false);
        prefs.remove("utdid");
        assertTrue(prefs.commit());
        // A removed key reads back as the empty string, and the mirror no longer holds A1.
        assertEquals("", prefs.getString("utdid"));
        assertFalse(mirror().contains("A1"));
    }

    @Test
    public void theLaterWriteWinsOrWithPreferPrimaryTheEarlierFirstStamp() {
        // With stamp t, a local 100 against an external 200 keeps external, the later one; 300
        // against 200 keeps local, and a tie also keeps local.
        assertEquals("external", kept("t", 100, 200, false));
        assertEquals("local", kept("t", 300, 200, false));
        assertEquals("local", kept("t", 200, 200, false));
        // With t2 and preferPrimary, the earlier stamp wins: 100 against 200 keeps local and 300
        // keeps external. A local 0 loses to 200 even though it is smaller.
        assertEquals("local", kept("t2", 100, 200, true));
        assertEquals("external", kept("t2", 300, 200, true));
        assertEquals("external", kept("t2", 0, 200, true));
    }

    /** Which copy a start of c keeps, both sides holding it after. */
    private String kept(String stamp, long localTime, long externalTime, boolean preferPrimary) {
        // The local copy is cleared first, so only this stamp and id are in it.
        local.edit().clear().putLong(stamp, localTime).putString("id", "local").commit();
        new d(dir.getPath()).a("ids", 0).a().b().a(stamp, externalTime).a("id", "external").commit();
        new c(app, "utdid", "ids", false, preferPrimary);
        // Whichever copy wins, both sides must hold the same id afterwards.
        assertEquals(local.getString("id", ""), new d(dir.getPath()).a("ids", 0).getString("id", ""));
        return local.getString("id", "");
    }

    private String mirror() throws Exception {
        return new String(Files.readAllBytes(new File(dir, "ids.xml").toPath()), StandardCharsets.UTF_8);
    }
}

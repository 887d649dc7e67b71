// Stand-in for the device-id library's string helper (com.ta.utdid2.b.a.i): the empty check c.java uses.
package com.ta.utdid2.b.a;

public class i {

    /** True for null or "". */
    public static boolean a(String str) {
        return str == null || str.length() == 0;
    }
}

// Stand-in for the UTDID device-id SDK (not served by any registry): its empty-text check.
package com.ta.utdid2.a.a;

public class e {

    public static boolean a(String text) {
        return text == null || text.isEmpty();
    }
}

// Stand-in for the UTDID device-id SDK (not served by any registry): its keyed transformation used by
// com.ta.utdid2.device.e. The SDK's own cipher is not reproduced: the data is handed back unchanged.
package com.ta.utdid2.a.a;

public class a_2 {

    public static String b(String key, String data) {
        return data;
    }
}

// Stand-in for the UTDID device-id SDK (not served by any registry): its text/bytes conversion used by
// com.ta.utdid2.device.e. The SDK's own coding is not reproduced: both directions hand the content
// back unchanged (as text, or as its bytes), so nothing the SDK hides is decoded.
package com.ta.utdid2.a.a;

public class b_2 {

    public static String b(byte[] input, int flags) {
        return new String(input);
    }

    public static byte[] a(String input, int flags) {
        return input.getBytes();
    }
}

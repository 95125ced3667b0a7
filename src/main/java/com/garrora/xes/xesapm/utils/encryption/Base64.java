package com.garrora.xes.xesapm.utils.encryption;

/**
 * Base64 (standard alphabet, no line breaks) over byte arrays.
 */
public class Base64 {

    public static byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    /**
     * Throws IllegalArgumentException when data is not valid Base64.
     */
    public static byte[] decode(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
    }
}

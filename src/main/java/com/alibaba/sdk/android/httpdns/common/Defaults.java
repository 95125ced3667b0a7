/*
 * Holds shared constants: a null port array, a zero-length string array, an empty map, an empty
 * result built from those empty values with both flags false, and two prebuilt error instances
 * with fixed messages.
 */
package com.alibaba.sdk.android.httpdns.common;

import com.alibaba.sdk.android.httpdns.HTTPDNSResult;
import com.alibaba.sdk.android.httpdns.errors.FrequencyError;

import java.util.HashMap;

public class Defaults {
    public static final int[] NO_PORTS = null;
    public static final String[] EMPTY_STRINGS = new String[0];
    public static final HashMap<String, String> EMPTY_MAP = new HashMap<>();
    public static final HTTPDNSResult EMPTY_RESULT = new HTTPDNSResult("", EMPTY_STRINGS, EMPTY_STRINGS, "", false, false);
    public static final FrequencyError SNIFF_TOO_OFTEN = new FrequencyError("sniff too often");
    public static final Exception REGION_MISMATCH = new Exception("region not match");
}

package com.ixlatra.pushsdk.model;

/**
 * The push channels the SDK knows, with the vendor id the push server uses for each.
 */
public enum PushVendor {
    NOPUSH(0, "nopush"),
    EMUI(1, "emui"),
    MIUI(2, "miui"),
    OPPO(3, "oppo"),
    VIVO(4, "vivo"),
    TAL(5, "tal");

    private final int intValue;
    private final String stringValue;

    PushVendor(int intValue, String stringValue) {
        this.intValue = intValue;
        this.stringValue = stringValue;
    }

    public int getIntValue() {
        return intValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    /** An id the SDK does not know gives NOPUSH. */
    public static PushVendor fromVendorId(int vendorId) {
        for (PushVendor vendor : values()) {
            if (vendor.intValue == vendorId) {
                return vendor;
            }
        }
        return NOPUSH;
    }
}

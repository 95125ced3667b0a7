/*
 * Maps the device manufacturer to a PushVendor by substring match, checked in order; anything
 * unmatched, or a null manufacturer, gives NOPUSH, and TAL is never returned.
 */
package com.ixlatra.pushsdk.utils;

import android.os.Build;

import com.ixlatra.pushsdk.model.PushVendor;

import java.util.Locale;

/**
 * The vendor whose push channel the device's ROM carries, from the manufacturer.
 */
public class RomUtil {

    public static PushVendor deviceRom() {
        // Locale.US keeps lower-casing the same whatever the device locale, so the matches do not
        // depend on language settings.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        if (maker.contains("huawei") || maker.contains("honor")) {
            return PushVendor.EMUI;
        } else if (maker.contains("xiaomi") || maker.contains("redmi")) {
            return PushVendor.MIUI;
        } else if (maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus")) {
            return PushVendor.OPPO;
        } else if (maker.contains("vivo")) {
            return PushVendor.VIVO;
        }
        return PushVendor.NOPUSH;
    }
}

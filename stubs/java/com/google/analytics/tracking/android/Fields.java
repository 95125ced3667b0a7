// Stand-in for Google Analytics v2/v3 (not served by any registry): names of hit fields.
package com.google.analytics.tracking.android;

public class Fields {

    private Fields() {
    }

    public static String customDimension(int index) {
        return "&cd" + index;
    }
}

// Stand-in for a Umeng Analytics class that the old screens call by its obfuscated name (not served by any registry): three switches the SDK reads; like MobclickAgent here, it records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class b_2 {

    private b_2() {
    }

    public static void a(boolean enable) {
    }

    public static void b(boolean enable) {
    }

    public static void c(Context context) {
    }
}

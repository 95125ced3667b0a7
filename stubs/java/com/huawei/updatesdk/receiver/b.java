// Stand-in for the Huawei update SDK (not served by any registry): the intent a_2 receives, handed to
// its subclass as a b.
package com.huawei.updatesdk.receiver;

import android.content.Intent;

public class b {

    private final Intent intent;

    private b(Intent intent) {
        this.intent = intent;
    }

    public static b a(Intent intent) {
        return new b(intent);
    }
}

// Stand-in for the ByteDance (Ocean Engine) AppConvert SDK (not served by any registry): ad-conversion start-up. Nothing is started or sent.
package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;

public final class BDConvert {

    public static final BDConvert INSTANCE = new BDConvert();

    private BDConvert() {
    }

    public void init(Context context, Activity activity) {
    }
}

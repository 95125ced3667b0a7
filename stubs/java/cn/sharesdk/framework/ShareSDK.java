// Stand-in for MobSDK ShareSDK (not served by any registry): SDK start-up. No share platform can be reached here, so there is nothing to start.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }
}

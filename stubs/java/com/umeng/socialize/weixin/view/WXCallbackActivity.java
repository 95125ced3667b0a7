// Stand-in for Umeng Share (not served by any registry): the activity WeChat opens with a share or login answer. There is no WeChat SDK here to read that answer, so the screen closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

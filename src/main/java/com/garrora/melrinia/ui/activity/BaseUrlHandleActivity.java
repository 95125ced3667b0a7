/*
 * A base activity that sends every ACTION_VIEW launch to UrlRouter instead of starting an
 * activity, and starts all other intents normally.
 */
package com.garrora.melrinia.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.daldaza.base.NewBaseActivity;
import com.garrora.melrinia.utils.UrlRouter;

public abstract class BaseUrlHandleActivity extends NewBaseActivity {
    @Override
    public void startActivity(Intent intent) {
        if(intent==null){
            return;
        }
		// An ACTION_VIEW intent with no data or an empty URI string is dropped: it is neither
		// routed nor started.
		if (TextUtils.equals(Intent.ACTION_VIEW, intent.getAction())) {
			Uri uri = intent.getData();
			if (uri != null) {
				String url = uri.toString();
				if (!TextUtils.isEmpty(url)) {
					UrlRouter router = new UrlRouter();
					router.handleUrl(this, url);
				}
			}
		} else {
			super.startActivity(intent);
		}
	}
}

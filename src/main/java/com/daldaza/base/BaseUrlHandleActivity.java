/*
 * Routes every one-argument ACTION_VIEW launch to the app service's analysisUrl, passing the data
 * URI as a string. The launch is dropped silently when the intent, its data or that string is
 * empty. Intents with other actions start normally.
 */
package com.daldaza.base;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;

/**
 * 一个处理URL的基类
 */

public abstract class BaseUrlHandleActivity extends KyBaseActivity {
    @Override
    public void startActivity(Intent intent) {
        if (null == intent) {
            return;
        }
        if (TextUtils.equals(Intent.ACTION_VIEW, intent.getAction())) {
            Uri resolvedUri = intent.getData();
            if (null == resolvedUri) {
                return;
            }
            String url = resolvedUri.toString();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            ArouterTurn.getAppService().analysisUrl(this, url);
        } else {
            super.startActivity(intent);
        }
    }
}

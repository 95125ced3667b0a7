/*
 * Shows a web page opened through Into, which passes the url and title as intent extras that init
 * reads back. The header shows the title, and both the on-screen back icon and the hardware back
 * key step back through the web view's history first, closing the activity only when there is no
 * earlier page.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerio.kmf.assemblylibrary.view.CommentWebView;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.databinding.ActivityAdvertisementWebViewBinding;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class AdvertisementWebViewActivity extends SGBaseAppCompatActivity {
    private ActivityAdvertisementWebViewBinding binding;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAdvertisementWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        context = this;
        init();
    }

    private void init() {
        final String url = getIntent().getStringExtra("url");
        final String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.name_tv)).setText(title);
        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.webView1.canGoBack()) {
                    binding.webView1.goBack();
                } else {
                    finish();
                }
                // finish only schedules the close, so the click is still tracked after it.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        CommentWebView mWbToQQ = binding.webView1;
        // The same url is handed to JSHookAop before the web view loads it.
        JSHookAop.loadUrl(mWbToQQ, url);
        mWbToQQ.loadUrl(url);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key so the activity stays open; any other key, or back with
        // no history, gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView1.canGoBack()) {
            binding.webView1.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Works from any Context; the extra names "url" and "title" must match the keys read in init.
     */
    public static void Into(Context context, String url,String title) {
        Intent intent = new Intent();
        intent.setClass(context, AdvertisementWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

}

/*
 * Reads activityId and goodsId from the launching Intent, 0 when absent, builds the pay address
 * and shows it in a WebView whose load progress drives the top bar. The back key, the system back
 * and the left icon all step back through the page history before leaving. Group_ONLINE is read
 * when the page loads, so an earlier setTestBeatEnvironment call decides the host.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.databinding.ActivitySgadverPayWebviewBinding;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;

/**
 * The shop's pay page of an activity's goods, opened after a successful sign-up. Back goes back
 * in the page history first.
 */
public class SGAdverPayWebViewActivity extends SGBaseAppCompatActivity {

    private ActivitySgadverPayWebviewBinding binding;

    /** The pay page address of the goods of an activity. */
    static String payUrl(int activityId, int goodsId) {
        // Example: activityId 12 and goodsId 5 give Group_ONLINE +
        // "shopping/buy?goods_id=5&activity_id=12".
        return ADConfigs.Group_ONLINE + "shopping/buy?goods_id=" + goodsId + "&activity_id=" + activityId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySgadverPayWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        int activityId = getIntent().getIntExtra("activityId", 0);
        int goodsId = getIntent().getIntExtra("goodsId", 0);

        WebSettings settings = binding.wvContent.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        binding.wvContent.setWebViewClient(new WebViewClient());
        binding.wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                binding.progressBar1.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when the next page
                // starts below 100.
                binding.progressBar1.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        binding.ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the icon follows the same history-first rule as
                // the system back.
                onBackPressed();
            }
        });
        binding.wvContent.loadUrl(payUrl(activityId, goodsId));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Catches the back key before onBackPressed; with no history, super passes it on and the
        // activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.wvContent.canGoBack()) {
            binding.wvContent.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (binding.wvContent.canGoBack()) {
            binding.wvContent.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's resources; the binding's views must not be used after this.
        binding.wvContent.destroy();
        super.onDestroy();
    }
}

/*
 * Shows the terms-of-service text: it fetches clauseUrl once in onCreate and puts the returned
 * content into a scrollable TextView. The shared loading view is shown before the request and
 * hidden in onFinish, which runs on both outcomes.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.UrlConfig;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daldaza.BaseSwipeActivity;
import com.daldaza.HttpHelper;
import com.daldaza.cache.ResponseCallback;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.httpinterface.AboutUsResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;

public class ServiceTermActivity extends BaseSwipeActivity {
    private ScrollView scrollView;
    private TextView contentText;
    private MyAppTitle appTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
        this.initTitleBar();
        this.loadServiceTerm();
        sendView(getString(R.string.term_of_service_title_string));
    }

    private void initViews() {
        setContentView(R.layout.activity_term);
        scrollView = (ScrollView) findViewById(R.id.activity_term_scrollview);
        contentText = (TextView) findViewById(R.id.activity_term_textview);
        OverScrollUtils.setOverScrollMode(scrollView, 2);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initTitleBar() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        // Only the title is set; no button listeners are attached.
        appTitle.initViewsVisible(false, false, true, false, false);
        appTitle.setAppTitle(this.getString(R.string.term_of_service_title_string));
    }

    private void loadServiceTerm() {
        this.getLoadingView().showProgress();
        UrlConfig urls = new UrlConfig();
        // The response arrives already parsed as AboutUsResponse. The text is set only when both
        // the response and its res are non-null, so otherwise the view keeps its layout text.
        HttpHelper.get(urls.clauseUrl, new ResponseCallback<AboutUsResponse>() {
            @Override
            public void onResult(AboutUsResponse aboutUsResponse) {
                super.onResult(aboutUsResponse);
                if (aboutUsResponse != null && aboutUsResponse.res != null) {
                    contentText.setText(aboutUsResponse.res.content);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ServiceTermActivity.this.getLoadingView().hideProgress();
            }

            @Override
            public void onFailure(Throwable e, String content) {
                super.onFailure(e, content);
                // On failure, only a toast is shown; the text stays as it was.
                ToastUtil.showToast(getApplicationContext(), getString(R.string.inf_connect_server_fail), 1000);
            }
        });
    }
}

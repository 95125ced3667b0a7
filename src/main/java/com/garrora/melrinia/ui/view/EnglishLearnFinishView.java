/*
 * Completion panel shown after a word or phrase session, with two image buttons: one starts a test
 * and the other a review. Each tap is logged to analytics together with the session type. The tap
 * is then forwarded to the registered LoadStateListener, as onShow for the test and onHide for the
 * review.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.EnglishWordBean;
import com.garrora.melrinia.iInterface.LoadStateListener;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.melrinia.utils.TimeUtil;

/**
 * 功能：英语背单词／短语完成图钉界面
 */
public class EnglishLearnFinishView extends BaseDataLayout implements View.OnClickListener{

    /**
     * Read from an EnglishWordBean provider and left at 0 for any other provider. It is appended
     * to the analytics value.
     */
    private int type;

    private ImageView testButton, reviewButton;

    private LoadStateListener finishListener;

    public EnglishLearnFinishView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider, false);
        if (dataProvider instanceof EnglishWordBean) {
            type = ((EnglishWordBean)dataProvider).type;
        }
        initIfNeeded();
    }

    public void setEnglishLearnFinishListener(LoadStateListener listener) {
        this.finishListener = listener;
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_english_learn_finish_layout, this);

        testButton = (ImageView) findViewById(R.id.english_learnfinish_todaylist_test);
        reviewButton = (ImageView) findViewById(R.id.english_learnfinish_todaylist_review);
        testButton.setOnClickListener(this);
        reviewButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    private void trackEvent(String category, String action, String value) {
        AnalyticsUtils.sendEvent(category, action, value);
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive too soon after the previous one are dropped, so neither a duplicate
        // event nor a duplicate callback is sent.
        if(TimeUtil.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.english_learnfinish_todaylist_test:
                // With type 2 the logged value is "over_test2". The listener is optional and is
                // skipped when unset.
                trackEvent(AnalyticsUtils.keyXue2, AnalyticsUtils.keyEnword, "over_test" + type);
                if (finishListener != null) {
                    finishListener.onShow();
                }
                break;
            case R.id.english_learnfinish_todaylist_review:
                trackEvent(AnalyticsUtils.keyXue2, AnalyticsUtils.keyEnword, "over_again" + type);
                if (finishListener != null) {
                    finishListener.onHide();
                }
                break;
        }
    }
}

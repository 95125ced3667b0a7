/*
 * Screen shown when a word-learning session ends, with two image buttons: one starts a test and
 * the other restarts memorising from the first word. Each click sends an analytics event labelled
 * with the session type, then calls the matching EnglishLearnFinishListener method if one is set.
 * Setup is deferred in the constructor so that type is read before the layout is built.
 */
package com.melrinia.kyenglishword.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.listener.EnglishLearnFinishListener;
import com.melrinia.kyenglishword.model.BaseDataProvider;
import com.melrinia.kyenglishword.model.EnglishWordBean;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

public class EnglishLearnFinishView extends BaseCustomView implements View.OnClickListener{
    private EnglishLearnFinishListener mEnglishLearnFinishListener;
    /**
     * Session type taken from the provider; it stays 0 when the provider is not an
     * EnglishWordBean.
     */
    private int type;
    private ImageView mTestToday;
    private ImageView mReviewToday;

    public EnglishLearnFinishView(Context context, BaseDataProvider dataProvider) {
        // Passing false skips setup in the base constructor; beginInit below runs initLayout and
        // initViewsDate once type is known.
        super(context, dataProvider,false);

        if (dataProvider instanceof EnglishWordBean) {
            EnglishWordBean wordBean = (EnglishWordBean) dataProvider;
            type = wordBean.type;
        }

        beginInit();
    }

    public void setEnglishLearnFinishListener(EnglishLearnFinishListener listener) {
        mEnglishLearnFinishListener = listener;
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_english_learn_finish_layout, this);

        mTestToday = (ImageView) findViewById(R.id.english_learnfinish_todaylist_test);
        mReviewToday = (ImageView) findViewById(R.id.english_learnfinish_todaylist_review);

        mTestToday.setOnClickListener(this);
        mReviewToday.setOnClickListener(this);
    }

    @Override
    public void initViewsDate() {

    }

    private void sendEvent(String category, String action, String label) {
        GAHelper.sendEvent(category, action, label);
    }


    @Override
    public void onClick(View view) {
        // A second click that comes too soon is still reported to Sensors tracking but does
        // nothing else.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (view.getId() == R.id.english_learnfinish_todaylist_test) {
            // Label example: type 2 gives over_test2. The event is sent even when no listener is
            // set.
            sendEvent(GAHelper.ga_event_category_xue, GAHelper.ga_event_action_enword, "over_test" + type);
            if (mEnglishLearnFinishListener != null) {
                //开始做题
                mEnglishLearnFinishListener.goToTest();
            }
        } else if (view.getId() == R.id.english_learnfinish_todaylist_review) {
            sendEvent(GAHelper.ga_event_category_xue, GAHelper.ga_event_action_enword, "over_again" + type);
            if (mEnglishLearnFinishListener != null) {
                //重新背诵
	            mEnglishLearnFinishListener.goToFirst();
            }
        }

        // Every click that gets past the guard is tracked after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

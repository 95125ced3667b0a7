/*
 * Shows a popup with one word and its explanation taken from a PeriodicalDetailWord, closed by its
 * close icon. The constructor inflates the layout, sizes the popup to wrap its content and binds
 * both texts once, so showing another word needs a new popup. Being focusable and
 * outside-touchable with a transparent background lets a touch outside the content dismiss it, as
 * PopupWindow does when a background is set.
 */
package com.melrinia.kymcenter.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.model.PeriodicalDetailWord;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PeriodicalEnglishWordPopWindow extends PopupWindow implements View.OnClickListener {
    private Activity mActivity;
    private ImageView mCloseView;
    private TextView mWord;
    private TextView mIntro;
    private PeriodicalDetailWord mPeriodicalDetailWord;


    /**
     * periodicalDetailWord must be non-null, because its word and intro fields are read at the end
     * with no check.
     */
    public PeriodicalEnglishWordPopWindow(Activity activity, PeriodicalDetailWord periodicalDetailWord) {
        super(activity);
        mActivity = activity;
        mPeriodicalDetailWord = periodicalDetailWord;
        View view = LayoutInflater.from(activity).inflate(R.layout.view_periodical_word_pop, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mCloseView = view.findViewById(R.id.kymc_english_periodical_popword_close);
        mWord = view.findViewById(R.id.kymc_english_periodical_popword_word);
        mIntro = view.findViewById(R.id.kymc_english_periodical_popword_intro);
        mCloseView.setOnClickListener(this);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
        mWord.setText(mPeriodicalDetailWord.word);
        mIntro.setText(mPeriodicalDetailWord.intro);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon has this listener; a click flagged by TimeUtil.isFastDoubleClick
        // leaves the popup open, and both paths report the click to analytics.
        if(TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

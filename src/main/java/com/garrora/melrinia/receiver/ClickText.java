/*
 * Styles and handles taps on a link span shown in empty-section views. updateDrawState removes the
 * underline, and onClick picks a label string by the clicked view's id, then passes the view's
 * String tag and that label to UserUtil.goSuggest.
 */
package com.garrora.melrinia.receiver;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garrora.melrinia.R;
import com.melrinia.kynews.util.UserUtil;

/**
 * Link span for the empty-section views: clicking opens the page whose url is the view's tag,
 * with a label chosen by view id.
 */
public class ClickText extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {

		super.updateDrawState(ds);
		// Runs after super, so the colour super applied stays while its underline is switched off.
		ds.setUnderlineText(false);	//不显示下划线

    }

    @Override
    public void onClick(View widget) {

        // Ids other than the four below leave the label empty.
        String yearStr = "";
        switch (widget.getId()) {
            case R.id.view_news_master_empty:
                yearStr = widget.getContext().getResources().getString(R.string.news_school_master);
                break;
            case R.id.view_news_score_nothing:
                yearStr = widget.getContext().getResources().getString(R.string.news_school_scoreline);
                break;
            case R.id.view_news_report_nothing:
                yearStr = widget.getContext().getResources().getString(R.string.news_school_report);
                break;
            case R.id.view_news_seniors_null:
                yearStr = widget.getContext().getResources().getString(R.string.news_school_senior);
                break;
        }

        // A null or non-String tag skips the call. The cast needs the view's context to be an
        // Activity, or it throws ClassCastException.
        if (widget.getTag() instanceof String) {
            UserUtil.goSuggest((Activity) widget.getContext(), (String) widget.getTag(), yearStr);
        }
    }


}

/*
 * A clickable text span that hands its stored URL to the app service's URL handling when tapped,
 * and draws the link without an underline.
 */
package com.melrinia.kyim.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 功能描述：链接的ClickableSpan
 */
public class IMUrlClickSpan extends ClickableSpan {
    private String mUrl;
    private Context mContext;
    IMUrlClickSpan(Context context, String url) {
        mUrl = url;
        mContext = context;
    }
    @Override
    public void onClick(View widget) {
        // Rapid repeat taps are dropped. Both paths still report the click to the auto-track
        // helper.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            return;
        }
        ArouterTurn.getAppService().analysisUrl(mContext, mUrl);
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the normal link colour; only the underline is then turned off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}

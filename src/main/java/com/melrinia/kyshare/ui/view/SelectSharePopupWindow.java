package com.melrinia.kyshare.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrinia.kyshare.R;

/**
 * The share platform sheet of ShareActivity: QQ, QZone, Weibo, WeChat, Moments, cancel and the
 * blank area above all go to one listener, which tells them apart by view id. A non-empty title
 * replaces the sheet's heading.
 */
public class SelectSharePopupWindow extends PopupWindow {

    public SelectSharePopupWindow(Activity activity, View.OnClickListener itemsOnClick, String viewTitle) {
        super(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.select_share_alert_dialog, null);
        int[] ids = {R.id.share_select_qq, R.id.share_select_qzome, R.id.share_select_sina,
                R.id.share_select_wechat, R.id.share_select_wechatm, R.id.share_select_cancle,
                R.id.pop_top_layout};
        for (int id : ids) {
            contentView.findViewById(id).setOnClickListener(itemsOnClick);
        }
        if (!TextUtils.isEmpty(viewTitle)) {
            ((TextView) contentView.findViewById(R.id.share_select_title)).setText(viewTitle);
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.select_pic_dialog_style);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}

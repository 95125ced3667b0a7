/*
 * Shows exactly two pages: a narrow entry page for changing the major and one card for the
 * response passed in. The card shows the major's name and a summary formatted from majnum and the
 * name. Its background is a rounded image from the first carousel item, and tapping the card opens
 * that item's URL. The response is read when the card is built and on each tap, so it and its info
 * must be non-null by then.
 */
package com.melrinia.kynews.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.httpinterface.InquiryResResponse;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

public class NewsSpecAdapter extends PagerAdapter {
    private InquiryResResponse mData;

    public NewsSpecAdapter(InquiryResResponse data) {
        mData = data;
    }

    @Override
    public int getCount() {
        // The count is fixed: the entry page plus one major card.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The first page is the "change major" entry
        if (position == 0){
            View root = LayoutInflater.from(container.getContext()).inflate(R.layout.view_change_info, container,false);
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(root);
            TextView title = root.findViewById(R.id.change_text);
            // Reuses the entry layout from the school pager, changing only its text.
            title.setText("更改专业");
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A fast repeat tap records the click and returns before the event and
                    // navigation.
                    if(TimeUtil.isFastDoubleClick()){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    GAHelper.sendEvent(GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_edit_click, "major");
                    if (!ArouterTurn.getLoginService().isUserLogin()) {
                        ArouterTurn.goToLogin(false);
                    } else {
                        ArouterTurn.gotoMyInfoActivity(false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return root;
        }
        View root = LayoutInflater.from(container.getContext()).inflate(R.layout.view_change_spec_info, container,false);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(root);

        TextView tvName = root.findViewById(R.id.spn_detail_name);
        tvName.setText(mData.info.name);
        // An empty or null majnum is replaced with "0" in the shared response itself, so the
        // summary never shows a blank count and later reads also see "0".
        if (TextUtils.isEmpty(mData.info.majnum)) {
            mData.info.majnum = "0";
        }

        TextView tvSpec = root.findViewById(R.id.spn_detail_summary);
        String msg = container.getContext().getString(R.string.news_school_attention_majnum, mData.info.majnum, mData.info.name);
        tvSpec.setText(msg);

        // Loads only when a carousel item exists, with 12dp rounded corners, the default drawable
        // as placeholder and error image, and RGB_565 decoding.
        if(mData.lunbo != null && mData.lunbo.size() > 0){
            ImageManager.loadRoundBitmap(Glide.with(container.getContext()),(ImageView)root.findViewById(R.id.spe_detail_bg),mData.lunbo.get(0).onpic,
                    Utility.dp2px(12, container.getContext()),
                    R.drawable.melrinia_spe_def, R.drawable.melrinia_spe_def, true, DecodeFormat.PREFER_RGB_565,null);
        }

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TimeUtil.isFastDoubleClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Without carousel items, a tap only records the click.
                if(mData.lunbo != null && mData.lunbo.size() > 0){
                    ArouterTurn.getAppService().analysisUrl(v.getContext(), mData.lunbo.get(0).url);
                    GAHelper.sendEvent(GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_card_click, "major");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public float getPageWidth(int position) {
        // The entry page takes 12% of the pager width and the card the default full width.
        if (position == 0){
            return 0.12f;
        }
        return super.getPageWidth(position);
    }

}

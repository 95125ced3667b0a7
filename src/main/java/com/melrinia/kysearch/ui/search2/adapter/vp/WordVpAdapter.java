/*
 * Shows each WordBean as an image-only page in the search banner, and opens its redirect in a web
 * view when the page is tapped. The holder caches the image and the clickable background.
 * onBindView loads the image and attaches the click handler.
 */
package com.melrinia.kysearch.ui.search2.adapter.vp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.assemblylibrary.ArouterTurn;
import com.melrinia.kysearch.R;
import com.melrinia.kysearch.ui.search2.bean.WordBean;
import com.melrinia.kysearch.util.SearchSensorUtils;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class WordVpAdapter extends BannerAdapter<WordBean, WordVpAdapter.WordVpViewHolder> {
    private Context mContext;
    public WordVpAdapter(Context context, List<WordBean> wordBeans){
        super(wordBeans);
        this.mContext = context;
    }
    @Override
    public WordVpViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_word_item, parent, false);
        // Pages are forced to MATCH_PARENT so the image card fills the banner.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new WordVpViewHolder(view);
    }

    @Override
    public void onBindView(WordVpViewHolder holder, final WordBean data, int position, int size) {
        // A null bean skips both image loading and click wiring.
        if(data!=null){
            // The image is loaded through ImageManager with a Glide request tied to the adapter's
            // context. The default ad background fills both fallback image arguments.
            ImageManager.loadImageBitmap(Glide.with(mContext), holder.iv, data.getImage(), R.mipmap.bg_ad_default, R.mipmap.bg_ad_default, true);
            // getRedirect is read from the captured bean when the card is tapped, not when it is
            // bound. Unlike the other banner adapters, navigation here goes through the web-view
            // call of a different ArouterTurn rather than the URL router.
            holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchSensorUtils.getInstance().handleSearchModuleClick("热词卡片", "搜索页面");
                    ArouterTurn.goQzWebView(data.getRedirect());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    class WordVpViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        ConstraintLayout constraintLayout;
        WordVpViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.im_word);
            constraintLayout = view.findViewById(R.id.cl_word_bg);
        }
    }
}

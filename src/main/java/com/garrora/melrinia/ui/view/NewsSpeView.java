/*
 * Shows a special-topic card with a name, a background image from the first lunbo entry, and a
 * category row, all filled from an InquiryResResponse read from BaseNewsView's data field.
 * setNewsViewClick stores the listener that bindData later hands to the category view, so it must
 * be called before bindData for the categories to receive it.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.httpinterface.ForumResponseSchool;
import com.garrora.melrinia.bean.httpinterface.InquiryResResponse;
import com.garrora.melrinia.iInterface.NewsViewClickListener;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.UrlRouter;

public class NewsSpeView extends BaseNewsView {

    private ImageView bgImage;
    private TextView nameText;
    private NewsCateView cateView;
    private RelativeLayout slideLayout;

    private InquiryResResponse response;
    private NewsViewClickListener clickListener;

    public NewsSpeView(Context context) {
        super(context, null);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.news_item_spe_layout, this);
        bgImage = (ImageView) findViewById(R.id.spe_detail_bg);
        nameText = (TextView) findViewById(R.id.spn_detail_name);
        cateView = (NewsCateView) findViewById(R.id.cate_view);
        slideLayout = (RelativeLayout) findViewById(R.id.slideView);
    }

    @Override
    public void bindData() {
        // When data is not an InquiryResResponse, response keeps whatever an earlier bind stored;
        // only a null response hides the view.
        if(data instanceof InquiryResResponse){
            response = (InquiryResResponse) data;
        }
        if(response == null){
            NewsSpeView.this.setVisibility(GONE);
        }else{
            NewsSpeView.this.setVisibility(VISIBLE);

            // A null info hides slideLayout. The image loads only when lunbo has at least one
            // entry, so an empty lunbo leaves bgImage with its earlier picture.
            if (response.info != null) {
                slideLayout.setVisibility(VISIBLE);
                nameText.setText(response.info.name);
                if (response.lunbo != null && response.lunbo.size() > 0) {
                    Glide.with(getContext()).asBitmap()
                            .load(response.lunbo.get(0).onpic)
                            .centerCrop()
                            .placeholder(R.drawable.melrinia_spe_def)
                            .error(R.drawable.melrinia_spe_def)
                            .dontAnimate()
                            .into(bgImage);
                }

            } else {
                slideLayout.setVisibility(GONE);
            }
            bgImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TimeUtil.isFastClick()) {
                        // Reads response at tap time and opens the first lunbo url, doing nothing
                        // when lunbo is null or empty.
                        if (response.lunbo != null && response.lunbo.size() > 0) {
                            new UrlRouter().handleUrl(context, response.lunbo.get(0).url);
                        }
                    }
                }
            });
            // The category row is rebuilt on each bind from response.cate, converted by
            // ForumResponseSchool.toListTypes.
            cateView.setCategories(ForumResponseSchool.toListTypes(response.cate));
            cateView.setClick(clickListener);
        }
    }

    @Override
    public void setNewsViewClick(NewsViewClickListener listener) {
        // Hands the listener to the base class too, and keeps a copy for cateView.
        super.setNewsViewClick(listener);
        clickListener = listener;
    }
}

/*
 * Shows a badge image for a post's thread type inside a post list row, and opens that thread when
 * the badge is tapped. initLayout inflates the row and registers the click handler. initViewsDate
 * stores the PostItemModel and picks a drawable for the thread type. The click handler reads the
 * stored model to build a thread URL and passes it to the app service's URL handler. Because of
 * this, initViewsDate must run before the first tap.
 */
package com.melrinia.kyforum.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.PostItemModel;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 帖子列表--帖子类型
 *
 */
public class PostItemThreadTypeView extends BaseCustomView implements View.OnClickListener {

    private ImageView mImage;

    private PostItemModel postItemModel;

    public PostItemThreadTypeView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_post_item_threadtype, this);
        mImage = (ImageView) findViewById(R.id.post_item_threadtype_image);
        mImage.setOnClickListener(this);
    }

    @Override
    public void initViewsDate() {
        // The provider is assumed to be a PostItemModel. It is kept in a field so that
        // turnToTarget can read the post's tid later.
        postItemModel = (PostItemModel) mDataProvider;
        switch (postItemModel.theradInfoModel.getThreadTypeEnum()) {
            case VOTE:
                mImage.setImageResource(R.drawable.melrinia_post_threadtype_vote);
                break;
            case DEBATE:
                mImage.setImageResource(R.drawable.melrinia_post_threadtype_debate);
                break;
            case ACTIVITY:
                mImage.setImageResource(R.drawable.melrinia_post_threadtype_activity);
                break;
            case REWARD:
                mImage.setImageResource(R.drawable.melrinia_post_threadtype_reward);
                break;
            case SHOP:
                mImage.setImageResource(R.drawable.melrinia_post_threadtype_shop);
                break;
            case COMMODITY:
                mImage.setImageResource(R.drawable.melrinia_post_threadtype_commodity);
                break;
            // Any other thread type leaves the image resource unchanged.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps are only recorded by the analytics helper and are not acted on. Every
        // path through onClick records the click.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        turnToTarget();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void turnToTarget() {
        // The post's tid is put into the format pattern from Constant. The resulting URL is
        // resolved by the app service rather than by starting an activity directly.
        String url = String.format(new Constant().INTERFACE_URL_GO_THREADINFO, postItemModel.postModel.tid);
        ArouterTurn.getAppService().analysisUrl(mContext, url);
    }
}

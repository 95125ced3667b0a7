/*
 * Fills a post's header row: author avatar and name, floor label, creation time, VIP mark and
 * best-answer badge. initData binds in order through loadHeader, the floor text, the time and
 * updateBestVisibility. The badge depends on the thread's reward state, which is built lazily and
 * cached on the shared thread model. For VIP authors, tapping the name or avatar opens the
 * author's VIP page.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.PostItemModel;
import com.garrora.melrinia.bean.ThreadInfoModel;
import com.garrora.melrinia.bean.ThreadModel;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.UserNavigator;

public class PostHeaderItemView extends BaseDataLayout {

    private ImageView headerImage;
    private TextView nameText;
    private TextView floorText;
    private TextView timeText;
    private ImageView vipImage;
    private ImageView bestImage;

    private PostItemModel postItem;
    private String timeString;

    public PostHeaderItemView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_post_item_header, this, true);
        headerImage = (ImageView) findViewById(R.id.post_item_header_headerimg);
        nameText = (TextView) findViewById(R.id.post_item_header_usernametext);
        floorText = (TextView) findViewById(R.id.post_item_header_floortext);
        timeText = (TextView) findViewById(R.id.post_item_header_timetext);
        vipImage = (ImageView) findViewById(R.id.post_item_header_vipimg);
        bestImage = (ImageView) findViewById(R.id.post_item_header_best);
    }

    @Override
    public void initData() {
        postItem = (PostItemModel) dataProvider;
        loadHeader();
        // Floor "1" gets a fixed label instead of a number; every other floor shows its value
        // followed by a suffix.
        if ("1".equals(postItem.postModel.floor)) {
            floorText.setText("楼主");
        } else {
            floorText.setText(postItem.postModel.floor + "楼");
        }
        long t = 0L;
        try {
            // ctime is read as seconds and turned into milliseconds, so "60" gives 60000. A
            // missing or bad value leaves 0, and 0 is what gets formatted.
            t = Long.parseLong(postItem.postModel.ctime) * 1000L;
        } catch (Exception e) {
            e.printStackTrace();
        }
        timeString = TimeUtil.formatTime(t, "yyyy-MM-dd HH:mm");
        timeText.setText(timeString);
        updateBestVisibility();
    }

    private void updateBestVisibility() {
        // The badge is hidden first so a reused row loses any earlier badge; it becomes visible
        // only when every check below passes.
        bestImage.setVisibility(View.GONE);
        if (postItem.theradInfoModel.getThreadTypeEnum() != ThreadInfoModel.PostThreadTypeEnum.REWARD) {
            return;
        }
        if ("1".equals(postItem.postModel.floor)) {
            return;
        }
        // Built from the price once and kept on the thread model, which PostBottomItemView shares.
        if (postItem.theradInfoModel.rewardSolveState == null) {
            postItem.theradInfoModel.rewardSolveState = new ThreadModel.RewardSolveState(postItem.theradInfoModel.price);
        }
        if (!postItem.theradInfoModel.rewardSolveState.isSolve) {
            return;
        }
        // The badge shows on a non-first floor of a solved reward thread whose best flag is "1".
        if ("1".equals(postItem.postModel.best)) {
            bestImage.setVisibility(View.VISIBLE);
        }
    }

    private void loadHeader() {
        // The default avatar covers both loading and failure; dontAnimate skips the transition
        // when rows are rebound.
        Glide.with(context).asBitmap().load(postItem.postModel.icon)
                .centerCrop()
                .placeholder(R.drawable.melrinia_userinfo_header)
                .error(R.drawable.melrinia_userinfo_header)
                .dontAnimate()
                .into(headerImage);
        if (postItem != null && postItem.postModel != null && UserNavigator.isValidVip(postItem.postModel.vip)) {
            TextViewCompat.setTextAppearance(nameText, R.style.post_item_header_name_vip_style);
            vipImage.setVisibility(View.VISIBLE);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores rapid repeat taps so the VIP page opens once.
                    if (TimeUtil.isFastClick()) {
                        return;
                    }
                    UserNavigator.openVipPage(context, postItem.postModel.uid);
                }
            };
            nameText.setOnClickListener(listener);
            headerImage.setOnClickListener(listener);
        } else {
            TextViewCompat.setTextAppearance(nameText, R.style.post_item_header_name_style);
            // The name and avatar listeners are cleared so a reused row does not open a previous
            // author's VIP page. INVISIBLE keeps the mark's space, so the name does not shift.
            nameText.setOnClickListener(null);
            headerImage.setOnClickListener(null);
            vipImage.setVisibility(View.INVISIBLE);
        }
        nameText.setText(postItem.postModel.uname);
    }


}

/*
 * Renders an activity block inside a post: optional text, a banner image sized to fit the screen
 * width, and one of three state markers chosen from the activity's state. initData reads the
 * PostItemModel, hides all markers, fills the text and starts the image load, then shows the
 * marker that matches the state. The shared Glide target passes the loaded bitmap to
 * setImageBitmap, which sizes the view before showing it. Only the not-joined marker takes clicks,
 * and a click opens the activity's url in BrowserActivity.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.PostActivityModel;
import com.garrora.melrinia.bean.PostItemModel;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.utils.PicUtil;

public class PostActivityItemView extends BaseDataLayout implements View.OnClickListener {

    private ImageView activityImage;
    private TextView contentText;
    private TextView alreadyText;
    private TextView overText;
    private ImageView nojoinImage;

    private PostItemModel postItem;
    private PicUtil picUtil;
    private String imageUrl;

    /**
     * Held as a field so every load for this view lands in the same target; the resource is sized
     * before it is shown.
     */
    private SimpleTarget<Bitmap> imageTarget = new SimpleTarget<Bitmap>() {

        @Override
        public void onResourceReady(Bitmap resource,
                                    Transition<? super Bitmap> animation) {
            showBitmap(resource, animation);
        }

        public void showBitmap(Bitmap bitmap,
                               Transition<? super Bitmap> animation) {
            setImageBitmap(bitmap);
        }
    };

    public PostActivityItemView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider, false);
        initIfNeeded();
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_post_item_activity, this);
        activityImage = (ImageView) findViewById(R.id.post_item_activity_image);
        contentText = (TextView) findViewById(R.id.post_item_activity_content);
        alreadyText = (TextView) findViewById(R.id.post_item_activity_already);
        overText = (TextView) findViewById(R.id.post_item_activity_over);
        nojoinImage = (ImageView) findViewById(R.id.post_item_activity_nojoin);
        // All three markers start hidden; initData later shows at most one of them.
        alreadyText.setVisibility(View.GONE);
        overText.setVisibility(View.GONE);
        nojoinImage.setVisibility(View.GONE);
        nojoinImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
        postItem = (PostItemModel) dataProvider;
        // The markers are reset on every bind so a reused view does not keep the previous
        // activity's marker. With a null item all three stay hidden.
        alreadyText.setVisibility(View.GONE);
        overText.setVisibility(View.GONE);
        nojoinImage.setVisibility(View.GONE);
        if (postItem != null) {
            if (picUtil == null) {
                picUtil = new PicUtil(context);
            }
            // Kept for loadImage; an empty or null value makes it show the default banner without
            // starting a request.
            imageUrl = postItem.activityModel.actimg;
            if (TextUtils.isEmpty(postItem.activityModel.actcontent)) {
                contentText.setVisibility(View.GONE);
            } else {
                // Concatenating with "" turns the value into a String for setText.
                contentText.setText("" + postItem.activityModel.actcontent);
                contentText.setVisibility(View.VISIBLE);
            }
            // The load is started before the marker is chosen; its bitmap arrives later through
            // imageTarget.
            loadImage();
            // A state with no matching enum value gives null, and then no marker is shown.
            PostActivityModel.ActivityStateEnum activityStateEnum = PostActivityModel.ActivityStateEnum.getActivityStateEnum(postItem.activityModel.state);
            if (activityStateEnum != null) {
                switch (activityStateEnum) {
                    case OVER:
                        overText.setVisibility(View.VISIBLE);
                        break;
                    case YES:
                        alreadyText.setVisibility(View.VISIBLE);
                        break;
                    case NO:
                        nojoinImage.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void loadImage() {

        // An empty url sets the default drawable directly. Otherwise the same drawable serves as
        // both placeholder and error image, so the banner is never blank.
        if (TextUtils.isEmpty(imageUrl)) {
            activityImage.setImageResource(R.drawable.melrinia_post_activity_default);
        } else {
            Glide.with(context).asBitmap().load(imageUrl)
                    .centerCrop().
                    placeholder(R.drawable.melrinia_post_activity_default)
                    .error(R.drawable.melrinia_post_activity_default)
                    .into(imageTarget);
        }
    }

    private void setImageBitmap(Bitmap bmp) {
        if (bmp != null) {
            // A 20dp horizontal margin converted to pixels with the screen density.
            int padding_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
            int maxValue = picUtil.getDisplayMetrics().widthPixels - padding_px;
            int bmpWidth = bmp.getWidth();
            int bmpHeight = bmp.getHeight();
            // A bitmap that fits keeps its pixel size. A wider one is scaled to maxValue with its
            // aspect ratio kept: maxValue 1020 and a 1200x800 bitmap give a width of 1020 and a
            // height of 1020*800/1200 = 680. Integer division truncates the height.
            if (maxValue >= bmpWidth) {
                activityImage.getLayoutParams().width = bmpWidth;
                activityImage.getLayoutParams().height = bmpHeight;
            } else {
                activityImage.getLayoutParams().width = maxValue;
                activityImage.getLayoutParams().height = maxValue * bmpHeight / bmpWidth;
            }
            activityImage.setImageBitmap(bmp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_item_activity_nojoin:
                //未参加活动
                if (PostActivityModel.ActivityStateEnum.NO.getValue().equals(postItem.activityModel.state)) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    // The activity url is passed to BrowserActivity under the "BROWSER_URL_INFO"
                    // extra key.
                    intent.putExtra("BROWSER_URL_INFO", postItem.activityModel.url);
                    context.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}

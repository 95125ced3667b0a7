/*
 * Shows a share screen for a daily broadcast: an image preview sized to the screen's aspect ratio,
 * optional countdown or stage captions, and a horizontal row of six share targets. A presenter
 * created in onCreate is given this activity as its view, and taps, back presses and the
 * permission result are forwarded to it. The first global layout sizes the preview and then calls
 * the presenter's onStart. A loaded rounded preview from setShowImage starts loadOriginImage,
 * which stores the full bitmap in mOriginBitmap and reports status codes to the presenter.
 * createLocalScreenShotBitmap later renders that bitmap offscreen into the images offered for
 * sharing.
 */
package com.melrinia.kyhome.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kyhome.R;
import com.melrinia.kyhome.model.HomeDayBroadcastModel;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class HomeShareActivity extends KyBaseActivity implements HomeShareContract.View {

    /**
     * Extra keys shared by startHomeShareActivity, which writes them, and checkIntentParams, which
     * reads them back.
     */
    private static final String HOME_SHARE_BROADCAST = "HOME_SHARE_BROADCAST";
    private static final String HOME_SHARE_PICURL = "HOME_SHARE_PICURL";

    private TextView mCancel;

    private FrameLayout mLocalShareLayout;
    private FrameLayout mAllShareLayout;
    private View mContentMask;

    private ImageView mTopShareImg;
    private TextView mShareImgText;

    private TextView mCountDownNum;
    private TextView mCountDownInfo;
    private TextView mStageText;
    private TextView mStageInfo;

    private RelativeLayout mTimeCountLayout;
    private RelativeLayout mTimeStageLayout;

    private RecyclerView mShareListView;

    private HomeShareContract.Presenter mPresenter;
    /**
     * Corner radius in pixels for the rounded preview, converted from 12dp in initOthers; at a
     * density of 3.0 it is 36.
     */
    private int mImgConer;
    /**
     * Full-size image set only by a successful loadOriginImage; it stays null until then, and both
     * screenshot methods return null while it is null.
     */
    private Bitmap mOriginBitmap;

    /**
     * Returns without starting anything when the context is null, the URL is empty or the model is
     * null. A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK for startActivity to
     * work.
     */
    public static void startHomeShareActivity(Context mContext, String picUrl, HomeDayBroadcastModel dayBroadcastModel) {
        if (mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(picUrl) || dayBroadcastModel == null) {
            return;
        }
        Intent intent = new Intent(mContext, HomeShareActivity.class);
        intent.putExtra(HOME_SHARE_BROADCAST, dayBroadcastModel);
        intent.putExtra(HOME_SHARE_PICURL, picUrl);
        if (!(mContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // checkIntentParams and the other overrides dereference mPresenter, so it must exist
        // before super.onCreate in case those hooks run from there.
        mPresenter = new HomeSharePresenter(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean checkIntentParams() {
        // The model is cast back from the Serializable extra that startHomeShareActivity stored;
        // the presenter's boolean result is returned unchanged.
        return mPresenter.initParams(getIntent().getStringExtra(HOME_SHARE_PICURL),
                (HomeDayBroadcastModel) getIntent().getSerializableExtra(HOME_SHARE_BROADCAST));
    }

    @Override
    protected int setLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //需要设置这个flag contentView才能延伸到状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        return R.layout.activity_home_share;
    }

    @Override
    protected void initViews() {
        mTopShareImg = (ImageView) findView(R.id.home_share_img);
        mShareImgText = (TextView) findView(R.id.home_share_text);

        mCountDownNum = (TextView) findView(R.id.home_share_countdown_num);
        mCountDownInfo = (TextView) findView(R.id.home_share_countdown_info);

        mStageText = (TextView) findView(R.id.home_share_stagetext);
        mStageInfo = (TextView) findView(R.id.home_share_stage_info);

        mTimeCountLayout = (RelativeLayout) findView(R.id.home_share_countdownlayout);
        mTimeStageLayout = (RelativeLayout) findView(R.id.home_share_stagelayout);

        mLocalShareLayout = (FrameLayout) findView(R.id.home_share_localcontainer);
        mAllShareLayout = (FrameLayout) findView(R.id.home_share_allcontainer);
        mCancel = (TextView) findView(R.id.home_share_cancle);
        mShareListView = (RecyclerView) findView(R.id.home_share_platlist);
        mContentMask = findView(R.id.home_share_contentmask);

        mShareListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mShareListView.setAdapter(new HomeShareAdapter());

        // Both caption blocks start hidden; the four caption setters reveal them only when given
        // non-empty text.
        mTimeCountLayout.setVisibility(View.GONE);
        mTimeStageLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initOthers() {
        mImgConer = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
    }

    @Override
    protected void initListener() {
        mCancel.setOnClickListener(this);
        // Runs after layout, when the container height is known. The width keeps the screen's
        // aspect ratio: on a 1080x1920 screen with a 1280px-tall container, 1080*1280/1920 = 720.
        // Multiplying before dividing avoids losing precision to integer division.
        mAllShareLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DisplayMetrics displayMetrics = Utility.getSystemDisplayMetrics();
                int newWidth = displayMetrics.widthPixels * mAllShareLayout.getHeight() / displayMetrics.heightPixels;
                mAllShareLayout.getLayoutParams().width = newWidth;
                mTopShareImg.getLayoutParams().width = newWidth;
                mTopShareImg.getLayoutParams().height = mAllShareLayout.getHeight();
                mContentMask.getLayoutParams().width = newWidth;
                // Removed on first call so the resize and onStart happen only once; onStart comes
                // last so the preview already has its size when loading begins.
                mAllShareLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mPresenter.onStart();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity unless the presenter does so.
        mPresenter.onBackPress();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are ignored, but the tracking call is
        // still made on both paths.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.home_share_cancle) {
            mPresenter.clickCancel();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setShowImage(final String imgUrl) {
        // Returning false from both callbacks lets Glide deliver the result to the image view as
        // usual. Only a successful preview load triggers loadOriginImage, so after a preview
        // failure mOriginBitmap stays null.
        ImageManager.loadRoundBitmap(Glide.with(this), mTopShareImg, imgUrl, mImgConer, 0, 0, true, DecodeFormat.PREFER_RGB_565, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                loadOriginImage(imgUrl);
                return false;
            }
        });
    }

    @Override
    public void loadOriginImage(String imgUrl) {
        // Status 1 marks the start of the load, 2 a failure and 3 a success. The requested size is
        // the preview's current size, set by the layout listener.
        mPresenter.originImgLoadStatus(1);
        ImageManager.downloadImage(Glide.with(this), imgUrl, mTopShareImg.getWidth(), mTopShareImg.getHeight(), new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Once the activity is finishing, results are dropped and the presenter is not
                // notified.
                if (isFinishing()) {
                    return false;
                }
                mPresenter.originImgLoadStatus(2);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (isFinishing()) {
                    return false;
                }
                // Stored before status 3 is reported, so the presenter can build share bitmaps as
                // soon as it hears of success.
                mOriginBitmap = resource;
                mPresenter.originImgLoadStatus(3);
                return false;
            }
        });
    }

    @Override
    public void setShowtText(String text) {
        mShareImgText.setText(text);
    }

    @Override
    public void setCountDownNum(String text) {
        // Empty text never hides the block again; it only leaves the current visibility as it is.
        mCountDownNum.setText(text);
        if (!TextUtils.isEmpty(text)) {
            mTimeCountLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCountDownInfo(String text) {
        mCountDownInfo.setText(text);
        if (!TextUtils.isEmpty(text)) {
            mTimeCountLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setStageText(String text) {
        mStageText.setText(text);
        if (!TextUtils.isEmpty(text)) {
            mTimeStageLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setStageInfo(String text) {
        mStageInfo.setText(text);
        if (!TextUtils.isEmpty(text)) {
            mTimeStageLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void closeView() {
        finish();
        // Passing 0 for both animations suppresses the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public Bitmap getAllInfoBitmap(HomeDayBroadcastModel broadcastModel) {
        // Builds the full share image, with captions and the erweima view; getLocalInfoBitmap
        // below builds only the image and prompt text.
        if (mOriginBitmap == null) {
            return null;
        }
        return createLocalScreenShotBitmap(false, broadcastModel);
    }

    @Override
    public Bitmap getLocalInfoBitmap(HomeDayBroadcastModel broadcastModel) {
        if (mOriginBitmap == null) {
            return null;
        }
        return createLocalScreenShotBitmap(true, broadcastModel);
    }

    @Override
    public void goShare(String text, ShearEnum.SharePlatType platType) {
        // Only the text and the target platform are passed; the first three arguments are empty
        // strings.
        ArouterTurn.goToShare("", "", "",
                text, ShearEnum.ShareContentTypeEnum.OTHER, platType);
    }

    @Override
    public void showProgress() {
        getStatusTip().showProgress();
    }

    @Override
    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public boolean isViewValid() {
        // Becomes false as soon as finish has been called, which lets the presenter skip work on a
        // closing screen.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tip) {
        toast(tip);
    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }

    /**
     * Inflates a separate layout that is never attached, fills it from mOriginBitmap and the
     * model, and lays it out at exactly the preview's size. It then draws it onto a white RGB_565
     * bitmap; that format has no alpha, so the white fill shows through transparent areas.
     * broadcastModel must not be null.
     */
    public Bitmap createLocalScreenShotBitmap(boolean justImage, HomeDayBroadcastModel broadcastModel) {
        if (mOriginBitmap == null || mOriginBitmap.isRecycled()) {
            return null;
        }
        View mOriginShareView = LayoutInflater.from(this).inflate(R.layout.view_home_share_local, null);
        ImageView imageView = mOriginShareView.findViewById(R.id.home_share_img);
        TextView textView = mOriginShareView.findViewById(R.id.home_share_text);
        imageView.setImageBitmap(mOriginBitmap);
        textView.setText(broadcastModel.today_prompt);
        if (!justImage) {
            // A days value of exactly "0" shows the stage caption. Any other value, such as "12",
            // shows the countdown with days as its number.
            if ("0".equals(broadcastModel.days)) {
                ((TextView) mOriginShareView.findViewById(R.id.home_share_stagetext)).setText(broadcastModel.stage);
                ((TextView) mOriginShareView.findViewById(R.id.home_share_stage_info)).setText(broadcastModel.date_title);
                mOriginShareView.findViewById(R.id.home_share_stagelayout).setVisibility(View.VISIBLE);
            } else {
                ((TextView) mOriginShareView.findViewById(R.id.home_share_countdown_num)).setText(broadcastModel.days);
                ((TextView) mOriginShareView.findViewById(R.id.home_share_countdown_info)).setText(broadcastModel.date_title);
                mOriginShareView.findViewById(R.id.home_share_countdownlayout).setVisibility(View.VISIBLE);
            }
            mOriginShareView.findViewById(R.id.home_share_erweima).setVisibility(View.VISIBLE);
        }

        // If the preview has not been laid out, its width is 0 and createBitmap throws. Any
        // exception in this block returns null instead of a bitmap.
        try {
            Point point = new Point(mTopShareImg.getWidth(), mTopShareImg.getHeight());
            mOriginShareView.measure(View.MeasureSpec.makeMeasureSpec(point.x,
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(point.y, View.MeasureSpec.EXACTLY));
            mOriginShareView.layout(0, 0, point.x, point.y);

            Bitmap bitmap = Bitmap.createBitmap(mOriginShareView.getWidth(), mOriginShareView.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            mOriginShareView.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Renders a view through its drawing cache, after measuring it. From Honeycomb on, the view is
     * measured at its current size and kept at its position; earlier versions measure it
     * unconstrained and place it at the origin. A null view returns null.
     */
    public static Bitmap getViewBp(View v) {
        if (null == v) {
            return null;
        }
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.measure(
                    View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
            v.layout((int) v.getX(), (int) v.getY(), (int) v.getX() + v.getMeasuredWidth(),
                    (int) v.getY() + v.getMeasuredHeight());
        } else {
            v.measure(
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(),
                    v.getMeasuredHeight());
        }
        Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache(), 0, 0, v.getMeasuredWidth(),
                v.getMeasuredHeight());
        // The cache is disabled and destroyed after the copy, so the view does not keep a cached
        // bitmap between calls.
        v.setDrawingCacheEnabled(false);
        v.destroyDrawingCache();
        return bmp;
    }

    /**
     * Always six items; the position alone chooses the icon, the label and the presenter call, so
     * both switches must stay in step with getItemCount.
     */
    private class HomeShareAdapter extends RecyclerView.Adapter<HomeShareActivity.ViewHolder> {

        private int mItemWidth;

        @Override
        public HomeShareActivity.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View homeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_share_item, parent, false);
            if (mItemWidth == 0) {
                // Computed once and reused for all items. Dividing first truncates: 1080/11 = 98,
                // times 2 gives 196px, so about five and a half items fit across the screen.
                mItemWidth = Utility.getSystemDisplayMetrics().widthPixels / 11 * 2;
            }
            homeView.getLayoutParams().width = mItemWidth;
            return new HomeShareActivity.ViewHolder(homeView);
        }

        @Override
        public void onBindViewHolder(HomeShareActivity.ViewHolder holder, final int position) {
            // These WeChat values are the fallback for any position outside 0 to 5, which cannot
            // occur while the count is six.
            int imgId = R.drawable.melrinia_share_wechat;
            int strId = R.string.share_platform_wechat_string;

            switch (position) {
                case 0:
                    imgId = R.drawable.melrinia_share_local;
                    strId = R.string.home_share_local_img;
                    break;
                case 1:
                    imgId = R.drawable.melrinia_share_wechat;
                    strId = R.string.share_platform_wechat_string;
                    break;
                case 2:
                    imgId = R.drawable.melrinia_share_wechatm;
                    strId = R.string.share_platform_wechatm_string;
                    break;
                case 3:
                    imgId = R.drawable.melrinia_share_qq;
                    strId = R.string.share_platform_qq_string;
                    break;
                case 4:
                    imgId = R.drawable.melrinia_share_sina;
                    strId = R.string.share_platform_sina_string;
                    break;
                case 5:
                    imgId = R.drawable.melrinia_share_qzone;
                    strId = R.string.share_platform_qzone_string;
                    break;
            }

            holder.mTextView.setText(strId);
            holder.mImageView.setImageResource(imgId);

            // The listener is set again on every bind and captures that bind's position, so a
            // recycled view always reports its current item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TimeUtil.isFastDoubleClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    switch (position) {
                        case 0:
                            mPresenter.clickLocal();
                            break;
                        case 1:
                            mPresenter.clickWX();
                            break;
                        case 2:
                            mPresenter.clickWXM();
                            break;
                        case 3:
                            mPresenter.clickQQ();
                            break;
                        case 4:
                            mPresenter.clickSina();
                            break;
                        case 5:
                            mPresenter.clickQZone();
                            break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }

        @Override
        public int getItemCount() {
            return 6;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 10 is handled. If the first permission is granted, the presenter's
        // start operation continues; denial or an empty result shows a toast and closes the
        // screen.
        if (requestCode == 10) {
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPresenter.doStartOperate();
            } else {
                Toast.makeText(this, "在应用管理中授权存储才可以使用哦~", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Holds the icon and label of one share item, looked up once when the holder is created.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.share_select_img);
            mTextView = itemView.findViewById(R.id.share_select_text);
        }
    }

    @Override
    public KyBaseActivity getNowActivity() {
        // Gives the presenter the activity for calls that need one.
        return this;
    }

    @Override
    public void setPresenter(HomeShareContract.Presenter presenter) {

    }
}

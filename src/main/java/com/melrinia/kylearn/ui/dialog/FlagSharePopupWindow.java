/*
 * Shows a full-screen popup with a card for one flag: its text, its creation time and the
 * logged-in user's avatar. From the popup the user can share an image of the card to one of five
 * platforms, edit the flag, or close it. The popup starts invisible, fades in after its first
 * layout, and closes by fading out and then dismissing. The first share tap draws the card into a
 * bitmap and writes it as a JPEG to the external cache. It then shares that file to the chosen
 * platform, and later taps reuse the stored path. mIsLoadingPath guards against a second capture
 * while one is running.
 */
package com.melrinia.kylearn.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.LearnHomeFlag;
import com.melrinia.kylearn.ui.flag.FlagEditActivity;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FlagSharePopupWindow extends PopupWindow implements View.OnClickListener {

    private View mMenuView;
    private View mBGView;
    private Activity mContext;
    private LearnHomeFlag mLearnHomeFlag;

    private RelativeLayout mShareContentLayout;
    private ImageView mHeader;
    private TextView mFlagContent;
    private TextView mFlagTime;
    private TextView mEditBtn;

    /**
     * True while a capture is in progress; getShareImageLocalPath returns early while it is set.
     */
    private boolean mIsLoadingPath;
    /**
     * The platform whose tap started the capture; it is shared once the file has been written.
     */
    private ShearEnum.SharePlatType mSaveBeforeLoadImg;
    /**
     * Path of the cached JPEG. Empty means no capture has succeeded yet, and once set every later
     * share tap sends this same file.
     */
    private String mShareLocalPath;

    public FlagSharePopupWindow(Activity mContext, LearnHomeFlag mLearnHomeFlag) {
        super(mContext);
        this.mContext = mContext;
        this.mLearnHomeFlag = mLearnHomeFlag;
        //防止虚拟软键盘被弹出菜单遮住
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.view_learnhome_flagshasre_dialog, null);

        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent)));
        init();

        // The popup stays invisible until the fade-in starts, so it never appears at full opacity
        // before the animation runs.
        mMenuView.setVisibility(View.INVISIBLE);
        mMenuView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the fade-in runs once and not on every later
                // layout pass.
                mMenuView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Posting waits until the current layout pass has finished before the animation
                // starts.
                mMenuView.post(new Runnable() {

                    public void run() {
                        showStartAnimate();
                    }
                });
            }
        });
    }

    private void init() {

        mShareContentLayout = (RelativeLayout) mMenuView.findViewById(R.id.kylearn_flagshare_contentlayout);
        mBGView = mMenuView.findViewById(R.id.kylearn_flag_share_bg_layout);
        mHeader = (ImageView) mMenuView.findViewById(R.id.kylearn_flag_share_userheader);
        mFlagContent = (TextView) mMenuView.findViewById(R.id.kylearn_flag_share_flagcontent);
        mFlagTime = (TextView) mMenuView.findViewById(R.id.kylearn_flag_share_flagtime);
        mEditBtn = (TextView) mMenuView.findViewById(R.id.kylearn_flag_share_edit);

        mMenuView.findViewById(R.id.share_select_qq).setOnClickListener(this);
        mMenuView.findViewById(R.id.share_select_qzome).setOnClickListener(this);
        mMenuView.findViewById(R.id.share_select_sina).setOnClickListener(this);
        mMenuView.findViewById(R.id.share_select_wechat).setOnClickListener(this);
        mMenuView.findViewById(R.id.share_select_wechatm).setOnClickListener(this);
        mMenuView.findViewById(R.id.share_select_cancle).setOnClickListener(this);
        mMenuView.findViewById(R.id.share_item_toplayout).setOnClickListener(this);
        mMenuView.findViewById(R.id.kylearn_flag_share_pop_layout).setOnClickListener(this);
        mMenuView.findViewById(R.id.kylearn_flag_share_bg_layout).setOnClickListener(this);
        mEditBtn.setOnClickListener(this);

        mFlagContent.setText(mLearnHomeFlag.flag);
        // ctime is in seconds, and 1000L keeps the product in long: 1,700,000,000 s becomes
        // 1,700,000,000,000 ms without int overflow.
        mFlagTime.setText(mFlagTime.getContext().getString(R.string.kylearn_learnhome_flag_time)
                + TimeUtil.formateMillis(mLearnHomeFlag.ctime * 1000L, mFlagTime.getContext().getString(R.string.kylearn_learnhome_flag_timeformate)));
        // The avatar is looked up by the logged-in user's UID, and the default header drawable is
        // used both while loading and on error.
        ImageManager.loadImageBitmap(Glide.with(mContext), mHeader, ArouterTurn.getUserInfoService().getUserHeaderIamgeUrl(ArouterTurn.getLoginService().getUID()), R.drawable.kylearn_user_header, R.drawable.kylearn_user_header, true);

    }

    @Override
    public void onClick(View v) {
        // A fast second tap is ignored but still reported to analytics.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
        }
        // The background and the cancel button both close through the fade-out, not by dismissing
        // at once.
        if (v.getId() == R.id.kylearn_flag_share_bg_layout || v.getId() == R.id.share_select_cancle) {
            showEndAnimate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
        }
        if (v.getId() == R.id.share_select_qq) {
            // The first tap on a platform starts a capture that shares when done; once a file
            // exists, later taps share it directly.
            if (TextUtils.isEmpty(mShareLocalPath)) {
                getShareImageLocalPath(ShearEnum.SharePlatType.QQ);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
            } else {
                goShare(ShearEnum.SharePlatType.QQ);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
            }
        }
        if (v.getId() == R.id.share_select_qzome) {
            if (TextUtils.isEmpty(mShareLocalPath)) {
                getShareImageLocalPath(ShearEnum.SharePlatType.QZONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
            } else {
                goShare(ShearEnum.SharePlatType.QZONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
            }
        }
        if (v.getId() == R.id.share_select_wechat) {
            if (TextUtils.isEmpty(mShareLocalPath)) {
                getShareImageLocalPath(ShearEnum.SharePlatType.WEICHAT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
            } else {
                goShare(ShearEnum.SharePlatType.WEICHAT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
            }
        }
        if (v.getId() == R.id.share_select_wechatm) {
            if (TextUtils.isEmpty(mShareLocalPath)) {
                getShareImageLocalPath(ShearEnum.SharePlatType.WEIMENT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
            } else {
                goShare(ShearEnum.SharePlatType.WEIMENT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
            }
        }
        if (v.getId() == R.id.share_select_sina) {
            if (TextUtils.isEmpty(mShareLocalPath)) {
                getShareImageLocalPath(ShearEnum.SharePlatType.SINA);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
            } else {
                goShare(ShearEnum.SharePlatType.SINA);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
            }
        }
        if (v.getId() == R.id.kylearn_flag_share_edit) {
            // Edit opens the editor with the current flag text and dismisses at once, without the
            // fade-out.
            FlagEditActivity.startFlagEditActivity(mContext, mLearnHomeFlag.flag);
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
        }
        // Any other registered view, such as the top layout or the popup layout, also closes
        // through the fade-out.
        showEndAnimate();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void goShare(ShearEnum.SharePlatType sharePlatType) {
        // Only the local image path is passed; title, text and link are empty and the content type
        // is OTHER.
        ArouterTurn.goToShare("", "", "", mShareLocalPath, ShearEnum.ShareContentTypeEnum.OTHER,
                sharePlatType);
    }

    private void getShareImageLocalPath(ShearEnum.SharePlatType sharePlatType) {
        // The toast is shown even when the method then returns because a capture is already
        // running.
        CustomToast.makeText("正在加载图片", Toast.LENGTH_SHORT);
        if (mIsLoadingPath) {
            return;
        }
        mIsLoadingPath = true;
        mSaveBeforeLoadImg = sharePlatType;
        Bitmap bitmap = null;
        try {
            // The card's measured size is used, so a zero width or height makes createBitmap
            // throw; the catch then leaves bitmap null. RGB_565 has no alpha, and the white fill
            // gives see-through parts of the card a white background.
            bitmap = Bitmap.createBitmap(mShareContentLayout.getWidth(), mShareContentLayout.getHeight(), Bitmap.Config.RGB_565);
            Canvas c = new Canvas(bitmap);
            c.drawColor(Color.WHITE);
            mShareContentLayout.draw(c);
        } catch (Exception e) {
        }
        // On a failed capture the loading flag is reset so a later tap can try again.
        if (bitmap == null) {
            CustomToast.makeText(mContext.getString(R.string.info_operate_success_tip_string), Toast.LENGTH_LONG);
            mIsLoadingPath = false;
            return;
        }
        // The file is named after the current time in ms, for example 1700000000000.jpg, so each
        // capture writes a new file.
        String pathName = System.currentTimeMillis() + ".jpg";
        File file = new File(mContext.getExternalCacheDir(), pathName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // The path is stored only after compress and flush succeed; if writing throws it stays
            // empty and the next tap captures again.
            mShareLocalPath = file.getPath();
        } catch (Exception e) {
            CustomToast.makeText(mContext.getString(R.string.info_operate_success_tip_string), Toast.LENGTH_LONG);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // This runs only after a successful write.
        if(mSaveBeforeLoadImg != null && !TextUtils.isEmpty(mShareLocalPath)){
            goShare(mSaveBeforeLoadImg);
        }
        // The flag is reset on every path that gets past the early returns, whether or not the
        // write succeeded.
        mIsLoadingPath = false;
    }

    private void showStartAnimate() {
        // Fades the whole popup from alpha 0 to 1 over 400 ms.
        ObjectAnimator alphaAnimate = getAlphaAnimation(mMenuView, 400, true);
        alphaAnimate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The view is made visible when the animation starts, so it appears already at
                // alpha 0 and then fades in.
                mMenuView.setVisibility(View.VISIBLE);
            }
        });
        alphaAnimate.start();
    }

    private void showEndAnimate() {
        ObjectAnimator alphaAnimate = getAlphaAnimation(mMenuView, 400, false);
        alphaAnimate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The view is hidden before dismiss so nothing is drawn at alpha 0 while the
                // window closes.
                mMenuView.setVisibility(View.INVISIBLE);
                dismiss();
            }
        });
        // start() runs the fade to alpha 0, and onAnimationEnd then hides and
        // dismisses the sheet.
        alphaAnimate.start();
    }

    private ObjectAnimator getAlphaAnimation(View target, long time, boolean isStart) {

        // isStart true gives values {0, 1}, a fade-in; false gives {1, 0}, a fade-out, each
        // lasting the given time in ms.
        return ObjectAnimator.ofFloat(target, "alpha", new float[]{isStart ? 0f : 1f, isStart ? 1f : 0f}).setDuration(time);
    }
}

/*
 * Pull-down header that reveals an ad panel and fades a separate title view as the user drags.
 * onPull receives each scroll value. It resets the panel at zero, and reveals it with a background
 * chosen from the ad id once the value passes startHeight. It also fades titleView across scroll
 * values 20 to 200. onSizeChanged derives the start, content and max heights from the real header
 * height and asks the attached PullExtendLayout to resize, so setPullLayout must be called before
 * the first layout. setAdContent fills the texts and picks the background index that
 * showContentView later applies.
 */
package com.dorlerio.kmf.servicegrouplibrary.view.pullextend;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.view.GBFontView;
import com.dorlerio.kmf.servicegrouplibrary.view.GifView1;

public class AdHeaderView extends ExtendLayout {

    private static final String TAG = "AdHeaderView";
    /**
     * These defaults are pixel values until the first onSizeChanged replaces startHeight,
     * contentHeight and maxHeight with values derived from the header height.
     */
    float startHeight = dip2px(80);
    // 内容高度
    float contentHeight = dip2px(120);
    //最大高度
    float maxHeight = dip2px(120);
    /**
     * Pixels added to maxHeight in onSizeChanged; a new value takes effect only at the next size
     * change.
     */
    private int extraHeight;
    /**
     * Pixels subtracted from maxHeight. setTitleView and setPullMarginTop both overwrite it, so
     * whichever runs last wins.
     */
    private int pullMarginTop = 0;
    private TextView btnActive;
    private GifView1 gifView;
    public ImageView ivBackground;
    public RelativeLayout contentView;
    float headerHeight;
    private GBFontView tvTitle;
    private TextView tvContent;
    private String mTitle;
    private String mContent;
    private View titleView;
    PullExtendLayout pullLayout;

    boolean arrivedListHeight = false;

    public int getShowBgid() {
        return showBgid;
    }

    public void setShowBgid(int showBgid) {
        this.showBgid = showBgid;
    }

    /**
     * Background index set by setAdContent: 0 or 1 when ADConfigs.FLAG is 3, otherwise 0 to 2.
     * Negative ids give negative remainders, which showContentView maps to bg_ad5 or bg_ad0.
     */
    private int showBgid = 0;

    public void setPullLayout(PullExtendLayout pullLayout) {
        this.pullLayout=pullLayout;
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
        pullMarginTop=dip2px(56);
    }

    public void setExtraHeight(int height) {
        this.extraHeight = dip2px(height);
    }

    @Override
    public int getStartHeight() {
        return (int) startHeight;
    }

    @Override
    public int getContentHeight() {
        return (int) contentHeight;
    }

    public int getPullMarginTop() {
        return pullMarginTop;
    }

    @Override
    public int getMaxHeight() {
        return (int) (maxHeight);
    }

    public AdHeaderView(Context context) {
        super(context);
    }

    public AdHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onReset() {
        arrivedListHeight = false;
    }

    @Override
    protected void onArrivedListHeight() {
        arrivedListHeight = true;
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        View loadingView = LayoutInflater.from(context).inflate(R.layout.sc_view_header_ad, null);
        return loadingView;
    }

    @Override
    protected void bindView(View rootView) {
        gifView = (GifView1) rootView.findViewById(R.id.gifview);
        ivBackground = (ImageView) rootView.findViewById(R.id.iv_background);
        contentView = (RelativeLayout) rootView.findViewById(R.id.content);
        tvTitle = (GBFontView) rootView.findViewById(R.id.tv_title);
        tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        btnActive = (TextView) rootView.findViewById(R.id.btn_join);
    }

    public void setAdContent(String title, String content, String id) {
        // With both texts null the panel is hidden, and showBgid keeps its previous value.
        if (title == null && content == null) {
            mTitle = null;
            mContent = null;
            contentView.setVisibility(View.INVISIBLE);
            return;
        }
        mTitle = title;
        // A null text hides its line but keeps its space. An empty string still shows the line,
        // though showContentView hides the whole panel when both stored texts are empty.
        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(VISIBLE);
        } else {
            tvTitle.setVisibility(INVISIBLE);
        }

        mContent = content;
        if (content != null) {
            tvContent.setText(content);
            tvContent.setVisibility(VISIBLE);
        } else {
            tvContent.setVisibility(INVISIBLE);
        }
        try {
            if(ADConfigs.FLAG==3){
                // E.g. id "7" gives 1, so bg_ad5 when FLAG is 3 and bg_ad1 otherwise; a null or
                // non-numeric id throws NumberFormatException and falls back to 0.
                showBgid = Integer.parseInt(id) % 2;
            }else {
                showBgid = Integer.parseInt(id) % 3;
            }


        } catch (Exception e) {
            showBgid = 0;
        }

    }

    public void setActiveOnClickListener(OnClickListener onClickListener) {
        // The listener is set on the whole header, so a tap anywhere triggers it, not only a tap
        // on btnActive.
        setOnClickListener(onClickListener);
    }
    public void setActiveOnClickListener(String hint,OnClickListener onClickListener) {
        btnActive.setText(hint);
        setOnClickListener(onClickListener);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d(TAG, "onSizeChanged: h = " + h + "; oldh = " + oldh);
        headerHeight = h;
        maxHeight = headerHeight - pullMarginTop+extraHeight;
        contentHeight = maxHeight * 2 / 3 - dip2px(38);
        float h2 = contentView.getMeasuredHeight();
        // A taller content panel overrides the computed height, e.g. a measured 150 at density 1
        // gives a contentHeight of 112.
        if (h2 > contentHeight) {
            contentHeight = h2 - dip2px(38);
        }
        // Worked at density 1, with pullMarginTop 56 and no extra height: h 300 gives maxHeight
        // 244, contentHeight 244*2/3-38 ≈ 124.7, and startHeight 124.7*3/4-38 ≈ 55.5.
        startHeight = contentHeight * 3 / 4 - dip2px(38);
        // Runs after the new heights are stored; it throws NullPointerException if setPullLayout
        // has not been called yet.
        pullLayout.changeSize();
    }

    public boolean isShowing() {
        return isShowContent;
    }

    boolean isShowContent = false;

    public void showContentView() {
        isShowContent = true;
        // Tests for emptiness rather than null, so two empty strings hide the panel as well.
        if (TextUtils.isEmpty(mTitle) && TextUtils.isEmpty(mContent)) {
            contentView.setVisibility(View.INVISIBLE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
        if(ADConfigs.FLAG==3){
            if(showBgid==0){
                ivBackground.setImageResource(R.mipmap.bg_ad4);
            }else {
                ivBackground.setImageResource(R.mipmap.bg_ad5);
            }

        }else {
            switch (showBgid) {
                case 1:
                    ivBackground.setImageResource(R.mipmap.bg_ad1);
                    break;
                case 2:
                    ivBackground.setImageResource(R.mipmap.bg_ad2);
                    break;
                case 3:
                    ivBackground.setImageResource(R.mipmap.bg_ad3);
                    break;
                default:
                    ivBackground.setImageResource(R.mipmap.bg_ad0);
                    break;
            }
        }

        // Cross-fades over 300 ms: the gif fades out while the chosen background fades in from the
        // alpha that resetView left.
        startAlphaAnimation(gifView, 300, 0);
        startAlphaAnimation(ivBackground, 300, 1);

        Log.d(TAG, "showContentView()"+showBgid);
    }

    public void resetView() {
        isShowContent = false;
        contentView.setVisibility(View.INVISIBLE);
        // Restores the start state that showContentView animates away from.
        ivBackground.setAlpha(0.0f);
        gifView.setAlpha(1.0f);
        Log.d(TAG, "resetView()");
    }

    @Override
    public void onPull(int scrollValue) {

        Log.d(TAG, "onPull: " + scrollValue);
        // A zero value resets the panel, so it can be revealed again on the next drag.
        if (scrollValue == 0) {
            resetView();
        }
        // isShowContent limits the reveal to once per reset, and abs lets either sign cross the
        // threshold.
        if (Math.abs(scrollValue) > startHeight && !isShowContent) {
            showContentView();
        }
        if (titleView == null) {
            return;
        }

        // The first 20 units leave the title opaque, then its alpha drops linearly to 0 at 200;
        // e.g. scroll 110 becomes 90, giving alpha 0.5. Negative values clamp to 0 and keep it
        // opaque.
        scrollValue -= 20;
        if (scrollValue < 0) {
            scrollValue = 0;
        }

        if (scrollValue >= 180) {
            // Past the range the title is hidden only once its alpha has reached 0: the first such
            // event sets alpha 0, and a later one hides the view.
            if (titleView.getAlpha() == 0.0f) {
                titleView.setVisibility(View.INVISIBLE);
                return;
            }
            scrollValue = 180;
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

        titleView.setAlpha((float) ((180 - scrollValue) / 180.0));

    }

    public static void startAlphaAnimation(final View v, long duration, final int alpha) {

        // With one value the animator runs from the view's current alpha to the target, so
        // repeated calls continue from wherever the last one stopped.
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "alpha", alpha);
        anim.setDuration(duration);
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    public void setPullMarginTop(int dp) {
        // Takes dp; like setExtraHeight, it changes the heights only at the next onSizeChanged.
        pullMarginTop = dip2px(dp);
    }

    public void setStartHeight(int startHeight) {
        // Takes dp; the next onSizeChanged overwrites this value.
        this.startHeight = dip2px(startHeight);
    }

    public int dip2px(float dpValue) {
        // Uses the system display density rather than the view's context and rounds to the nearest
        // pixel, e.g. 38 dp at density 2.75 gives 105.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

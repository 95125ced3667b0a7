/*
 * Shows one day's DIY card, with an image, intro text and like count, and handles liking it. Like
 * state is stored per day in a local table through DayBroadcastLikeDao, keyed by the date
 * formatted as yyyyMMdd. updateLikeIcon reads that record to pick the heart icon, and toggleLike
 * reads it to decide whether to send +1 or -1 to the server. Clicking the count only notifies
 * LikeChangeListener; toggleLike is a separate public call. On a successful response the displayed
 * count, the stored flag and the icon are updated together.
 */
package com.garrora.melrinia.ui.view;

import com.garrora.melrinia.UrlConfig;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.DayBroadcastLikeBean;
import com.garrora.melrinia.bean.DiyModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.db.dao.DayBroadcastLikeDao;
import com.garrora.melrinia.utils.TimeUtil;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.ImageOptionsFactory;

public class DateDiyTLayout extends FrameLayout {
    private ImageView imageView;
    private TextView introView;
    private TextView likesView;
    private LikeChangeListener likeChangeListener;
    /**
     * Built on the first loadImage call and then reused, so the placeholder passed the first time
     * stays for all later loads.
     */
    private DisplayImageOptions displayOptions;
    /**
     * "1" means liked and "-1" means unliked. Null or empty counts as unliked. Each toggleLike call
     * sets it from the stored record for its day.
     */
    private String likeFlag;

    public DateDiyTLayout(Context context) {
        super(context);
        initViews();
    }

    public DateDiyTLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DateDiyTLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_date_diy_layout, this, true);
        imageView = ((ImageView) view.findViewById(R.id.ivDiy));
        introView = ((TextView) view.findViewById(R.id.tvDiyIntro));
        likesView = ((TextView) view.findViewById(R.id.tvDiyLikes));

    }

    /**
     * A null model leaves the card unchanged. The image is only loaded when pic is non-empty, so
     * an empty pic keeps whatever the view showed before.
     */
    public void bindData(final DiyModel diyModel, final long time) {
        if (diyModel != null) {
            updateLikeIcon(time);
            introView.setText(diyModel.intro);
            likesView.setText(diyModel.likes);
            if (!TextUtils.isEmpty(diyModel.pic)) {
                loadImage(imageView, diyModel.pic, R.drawable.melrinia_date_default);
            }
            // Reattached on each bind; setOnClickListener replaces the previous listener, so they
            // do not stack.
            initLikeClick();// 初始化点赞事件
        }
    }

    private void initLikeClick() {
        // 加上点赞事件
        likesView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click changes nothing here; it only tells the listener, which can call
                // toggleLike.
                if (likeChangeListener != null) {
                    likeChangeListener.onLikeChanged();
                }
            }
        });
    }

    public void updateLikeIcon(long time) {
        // Uses the same yyyyMMdd key that toggleLike writes, so the icon reflects the last
        // successful toggle for that day.
        String likeday = TimeUtil.formatTime(time, "yyyyMMdd");
        String likeflag = "";
        DayBroadcastLikeBean dayBroadcastLikeBean = DayBroadcastLikeDao.findLikeBeanByDay(likeday);
        if (null != dayBroadcastLikeBean) {
            likeflag = dayBroadcastLikeBean.getLikeflag();
        }
        // No record, an empty flag or "-1" all show the outline heart; any other value shows the
        // filled one.
        if (TextUtils.isEmpty(likeflag) || "-1".equals(likeflag)) {
            likesView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.melrinia_date_diy_heart, 0, 0, 0);
        } else {
            likesView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.melrinia_date_diy_heart_ed, 0, 0, 0);
        }
    }

    private void loadImage(ImageView imageView, String imgUrl, int resId) {
        // Cancelling first stops an earlier load for this ImageView from finishing after the new
        // one.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        if (displayOptions == null) {
            displayOptions = ImageOptionsFactory.create(resId,
                    resId, resId);
        }
        ImageLoader.getInstance().displayImage(imgUrl, imageView, displayOptions,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Sizes the view to the intro text width, or to the bitmap's own width
                        // when that is narrower, and keeps the aspect ratio. A 1200x800 bitmap
                        // under a 600-pixel intro gets 600x400, while a 400x200 bitmap stays
                        // 400x200. If introView still has width 0, the result is 0x0.
                        int bmpWidth = bitmap.getWidth();
                        int bmpHeight = bitmap.getHeight();
                        float whr = (float) bmpWidth / (float) bmpHeight;
                        float width1 = 0;
                        float height1 = 0;
                        width1 = introView.getWidth(); // 宽度为固定值，高度自适应
                        if (bmpWidth < width1)// 图片比文字区域窄时按图片宽度显示
                        {
                            width1 = bmpWidth;
                        }
                        height1 = width1 / whr;
                        view.getLayoutParams().height = (int) height1; // 重新设置高度
                        view.getLayoutParams().width = (int) width1; // 重新设置宽度
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                }

        );
    }

    /**
     * 点赞或者取消点赞
     */
    public void toggleLike(final long time) {
        // Repeat calls that TimeUtil.isFastClick() flags are ignored.
        if (!TimeUtil.isFastClick()) {
            // should likes or unlikes
            String likeday = TimeUtil.formatTime(time, "yyyyMMdd");
            DayBroadcastLikeBean dayBroadcastLikeBean = DayBroadcastLikeDao.findLikeBeanByDay(likeday);
            // With no stored record, the day counts as unliked.
            if (null != dayBroadcastLikeBean) {
                likeFlag = dayBroadcastLikeBean.getLikeflag();
            } else {
                likeFlag = null;
            }
            SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
            // The request asks for the opposite of the stored state: a stored "1" sends num=-1,
            // while no record, an empty flag or "-1" sends num=1. likeFlag already holds the new
            // state before the request goes out.
            if (!TextUtils.isEmpty(likeFlag) && !"-1".equals(likeFlag)) {
                likeFlag = "-1";
                params.put("num", "-1");
            } else {
                likeFlag = "1";
                params.put("num", "1");
            }
            params.put("date", TimeUtil.formatTime(time, "yyyyMMdd"));
            UrlConfig urls = new UrlConfig();
            HttpManager.postWithParams(this.toString(), urls.broadcastLikesUrl,
                    params, new RequestCallback() {
                        @Override
                        public void onSuccess(int statusCode, Object response) {
                            // Only a 200 status with a non-null body and a state above 0 changes
                            // anything. A state that does not parse counts as 0, which shows
                            // errmsg instead.
                            InterfaceResponseBase interfaceResponse = (InterfaceResponseBase) response;
                            if (statusCode == 200) {
                                // 请求成功返回
                                if (null != interfaceResponse) {
                                    int state = 0;
                                    try {
                                        state = Integer.parseInt(interfaceResponse.state);
                                    } catch (Exception e) {
                                    }
                                    if (state > 0) {
                                        int count = 0;
                                        try {
                                            // Counts from the displayed text rather than from the
                                            // model, and text that does not parse starts from 0.
                                            // For example, a stored "1" with text "12" gives 11,
                                            // stores "-1" and switches to the outline heart.
                                            count = Integer
                                                    .parseInt(likesView.getText()
                                                            .toString());
                                        } catch (Exception e) {
                                        }
                                        // Reads the likeFlag field when the response arrives, so
                                        // it holds whatever the latest toggleLike set.
                                        if ("1".equals(likeFlag)) {
                                            count++;
                                        } else {
                                            count--;
                                        }
                                        likesView.setText("" + count);

                                        // 成功后将标志存储到sqlite中
                                        String likeday = TimeUtil.formatTime(time, "yyyyMMdd");
                                        // A fresh bean with the day and flag is saved; the next
                                        // updateLikeIcon or toggleLike for this day reads it.
                                        DayBroadcastLikeBean dayBroadcastLikeBean = new DayBroadcastLikeBean();
                                        dayBroadcastLikeBean.setLikeday(likeday);
                                        dayBroadcastLikeBean.setLikeflag(likeFlag);
                                        DayBroadcastLikeDao.saveLikeBean(dayBroadcastLikeBean);
                                        if ("1".equals(likeFlag)) {
                                            likesView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.melrinia_date_diy_heart_ed, 0, 0, 0);
                                        } else {
                                            likesView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.melrinia_date_diy_heart, 0, 0, 0);
                                        }
                                    } else {
                                        ToastUtil
                                                .show(interfaceResponse.errmsg,
                                                        500);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onStart() {
                            // The count view is disabled for the whole request, so its clicks
                            // cannot start a second toggle until onFinish enables it again.
                            likesView.setEnabled(false);
                            super.onStart();
                        }

                        @Override
                        public void onFinish() {
                            likesView.setEnabled(true);
                            super.onFinish();
                        }


                    });
        }
    }

    public void setOnChangeLikeListener(LikeChangeListener listener) {
        this.likeChangeListener = listener;
    }

    public interface LikeChangeListener {
        void onLikeChanged();
    }
}

/*
 * Shows the study room prompt as a small floating overlay window at the screen edge and handles
 * its dragging, snapping and tapping. One shared instance holds the inflated view, the window
 * manager and the current layout params. `showView` builds the params and attaches the view, while
 * `removeView` detaches it and nulls the params, so a later `refreshData` rebuilds through
 * `showView` again. While shown, the instance is the `UpdateTimerLoadHelper` status listener, so
 * timer ticks arrive in `onChangeTime` and update the time text. A tap removes the overlay and
 * opens the study room activity.
 */
package com.melrinia.kylearn.ui.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.MessageBean;
import com.melrinia.kylearn.ui.ilistenter.ChangeStatusListener;
import com.melrinia.kylearn.ui.studyroom.StudyRoomMainActivity;
import com.melrinia.kylearn.utils.DateUtils;
import com.melrinia.kylearn.utils.UpdateTimerLoadHelper;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.daldaza.BugtagsUtils;
import com.daldaza.util.AndroidUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

/**
 *
 * 自习室悬浮框管理者
 * 管理浮动框的相关处理逻辑
 *
 */
public class FloatManager implements View.OnTouchListener, View.OnClickListener, ChangeStatusListener {

    /**
     * Last raw pointer position; every move event overwrites it, so each move shifts the window
     * only by the distance since the previous event.
     */
    private float downX;
    private float downY;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * True only while `leftView` is attached to the window manager; it keeps `showView`,
     * `refreshData` and `removeView` from adding or removing the view twice.
     */
    private boolean isAddedView;
    private boolean isAddedLeftView;
    private Context context;
    private volatile static FloatManager instance;

    private final View leftView;
    private final TextView tvLeftWindow;
    private boolean isShowLeftView;
    private MessageBean messageBean;
    private final TextView tvWindowTime;
    private final ImageView ivLeftClose;
    /**
     * Raw X at press time; it is compared with the release X to tell a drag from a tap.
     */
    private float downLastX;
    private final RelativeLayout rlLayout;


    /**
     * The overlay layout is inflated once here, and the same view is attached and detached for the
     * rest of the instance's life. Touch and click are both handled on `rlLayout`.
     */
    public FloatManager(Context mContext) {

        context = mContext;
        leftView = LayoutInflater.from(context).inflate(R.layout.layout_move_view_left, null, false);
        rlLayout = (RelativeLayout) leftView.findViewById(R.id.rlLayout);
        tvLeftWindow = (TextView) leftView.findViewById(R.id.tv_window_left);
        tvWindowTime = (TextView) leftView.findViewById(R.id.tv_window_time);
        ivLeftClose = (ImageView) leftView.findViewById(R.id.iv_close_left);
        rlLayout.setOnTouchListener(this);
        rlLayout.setOnClickListener(this);
    }

    //获取悬浮框单例
    public static FloatManager getInstance(Context context) {
        // Double-checked creation; only the first caller's context is kept, and the context passed
        // on later calls is ignored.
        if (instance == null) {
            synchronized (FloatManager.class) {
                if (instance == null) {
                    instance = new FloatManager(context);
                }
            }
            return instance;
        }
        return instance;
    }


    public void showView(MessageBean bean, String tipDescribe) {

        try {
            // Returns without changes when the view is already attached, because adding an
            // attached view again would throw.
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null)
                return;
            if (isAddedView)
                return;
            messageBean = bean;
            layoutParams = new WindowManager.LayoutParams();
            // The window is 68dp high, as wide as its content, and 24dp in from the start edge; y
            // stays 0 so vertical centering applies.
            layoutParams.height = AndroidUtils.dp2px(context, 68);
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            //显示的位置为屏幕左侧、垂直居中
            layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            layoutParams.x = AndroidUtils.dp2px(context, 24);
            layoutParams.y = 0;
            // From Android O (API 26), overlays must use `TYPE_APPLICATION_OVERLAY`; older
            // releases use `TYPE_PHONE`.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            //显示非激活性，后台化(显示是激活性)
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.format = PixelFormat.RGBA_8888;


            windowManager.addView(leftView, layoutParams);
            tvLeftWindow.setText(tipDescribe);
            // Set only after `addView` succeeds, so a throw there leaves the overlay marked as not
            // shown.
            isAddedView = true;
            //接收倒计时回调
            UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).setChangeStatusListener(FloatManager.this);
            // Type 0 hides the time text and shows the first icon; any other type shows the time
            // and restarts the timer before showing the second icon.
            if (bean.getType() == 0) {
                tvWindowTime.setVisibility(View.GONE);
                ivLeftClose.setImageResource(R.mipmap.kylearn_floatmagager_icon1);
            } else {
                tvWindowTime.setVisibility(View.VISIBLE);
                UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).getTimerUtils().stopTimer();
                UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).getTimerUtils().startTimer(10001);
                ivLeftClose.setImageResource(R.mipmap.kylearn_floatmagager_icon2);
            }

        } catch (Exception e) {
            e.printStackTrace();

            BugtagsUtils.sendException(new Exception("自习室悬浮框弹出异常："+e));
        }

    }



    /**
     * Without saved params (never shown, or removed), this does a full `showView`. With saved
     * params it re-adds the view using them. The tip text is set on every path.
     */
    public void refreshData(MessageBean bean, String tipDescribe) {
        messageBean = bean;
        if (!isAddedView) {
            if (layoutParams == null) {
                showView(bean, tipDescribe);
            } else {
                try {
                    windowManager.addView(leftView, layoutParams);
                    isAddedView = true;
                } catch (Exception e) {
                    BugtagsUtils.sendException(e);
                }
            }
        }
        tvLeftWindow.setText(tipDescribe);
    }

    /**
     * The offsets are added to the current position, so this needs non-null `layoutParams` and an
     * attached view.
     */
    private void updateView(View mview, int xPosition, int yPosition) {
        layoutParams.x += xPosition;
        layoutParams.y += yPosition;
        windowManager.updateViewLayout(mview, layoutParams);
    }

    public void removeView() {
        try {
            if (windowManager == null || !isAddedView)
                return;
            // The flags are cleared before detaching, and nulling `layoutParams` forces the next
            // `refreshData` to rebuild via `showView`.
            isAddedView = false;
            isAddedLeftView = false;
            windowManager.removeView(leftView);
            layoutParams = null;
            // The timer is stopped only while the helper's `isLeaning` flag is set.
            if (UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isLeaning) {
                UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).getTimerUtils().stopTimer();
            }
        } catch (Exception e) {
            BugtagsUtils.sendException(e);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The return value decides whether the view's own click handling runs. A tap that moves
        // 5px or less returns false on release, so `onClick` fires; a drag returns true and no
        // click fires.
        boolean isMovedStill = false;
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //获取相对屏幕的坐标，以屏幕左上角为原点
                    downX = event.getRawX();
                    downLastX = event.getRawX();
                    downY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    //更新浮动窗口位置参数
                    float moveX = event.getRawX();
                    float moveY = event.getRawY();
                    // Worked example: with `downX` 200 and `moveX` 230, `x` is -30, so
                    // `updateView` gets +30 and the window moves 30px right.
                    int x = (int) (downX - moveX);
                    int y = (int) (downY - moveY);
                    //x,y是我们手指的移动后，我们浮动窗口要跟随移动的位置偏移量
                    updateView(leftView, -x, -y);
                    downX = moveX;
                    downY = moveY;
                    isMovedStill = true;
                    break;
                case MotionEvent.ACTION_UP:
                    float upX = event.getRawX();
                    //松手时吸附到屏幕较近的一侧
                    if (upX > getScreenWidth() / 2) {
                        //在右边
                        layoutParams.x = getScreenWidth() - leftView.getWidth() - AndroidUtils.dp2px(context, 24);
                        windowManager.updateViewLayout(leftView, layoutParams);
                    } else {
                        layoutParams.x = AndroidUtils.dp2px(context, 24);
                        windowManager.updateViewLayout(leftView, layoutParams);
                    }


                    // Worked example: press at 100 and release at 140 gives `p` = -40, so the
                    // gesture counts as a drag; release at 103 gives -3, which counts as a tap.
                    int p = (int) (downLastX - upX);
                    if (Math.abs(p) > 5) {
                        isMovedStill = true;
                    }
                    downLastX = event.getRawX();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            BugtagsUtils.sendException(e);
        }
        return isMovedStill;

    }


    /**
     * Display width in pixels; `windowManager` must already have been set by `showView`.
     */
    private int getScreenWidth() {
        return windowManager.getDefaultDisplay().getWidth();
    }


    @Override
    public void onClick(View v) {

        // Fast repeat taps are only tracked. When a message is held, the overlay is removed first
        // and then the room stored in the timer helper is opened.
        if (v.getId() == R.id.rlLayout) {
            if (TimeUtil.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (messageBean != null) {
                removeView();
                GAHelper.sendEvent(GAHelper.ga_event_category_studyroom,"room_unfold","");
                StudyRoomMainActivity.startStudyRoomMainActivity(context, UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).roomId);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }



    @Override
    public void onChangeTime(Long timeTag) {
        try {
            tvWindowTime.setText(DateUtils.getDateToStringShiFenMiaoUTC(timeTag));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

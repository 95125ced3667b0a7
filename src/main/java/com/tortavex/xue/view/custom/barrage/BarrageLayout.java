/*
 * Scrolls queued text items across the layout as single-line views that move horizontally. start()
 * schedules a Timer whose task sends an empty message to the handler every barrageInterval ms.
 * Each message takes up to maxBrragePerShow strings from the queue, adds one BarrageView per
 * string in rows spaced apart, and removes views whose getFinish() is true. addNewInfo queues
 * items only while started and once the layout has a size. stop() discards queued and on-screen
 * items, while detaching only cancels the timer, so attaching again restarts it.
 */
package com.tortavex.xue.view.custom.barrage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import androidx.core.widget.TextViewCompat;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.util.EmojiUtil;
import com.daldaza.util.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 弹幕
 */

public class BarrageLayout extends RelativeLayout {

    private Context context;
    private String mContent;

    public BarrageLayout(Context context) {
        super(context);
        this.context = context;
    }

    public BarrageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BarrageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Pending strings; a concurrent queue, so offers can happen off the handler's thread while the
     * handler polls.
     */
    private ConcurrentLinkedQueue<String> infos = new ConcurrentLinkedQueue<>();
    private boolean isStart = false;
    private long duration = 8000;// 动画执行时间
    private int offset = 100;// item的偏移量
    /**
     * Views currently on screen; entries are added in addBarrageView and removed by the handler
     * sweep or stop().
     */
    private List<BarrageView> bvs = new ArrayList<>();
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Built without a Looper argument, so messages run on the thread that constructs the view; the
     * Timer thread only sends the empty message and all view work happens here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            insertBrrageView();
            // New views are inserted first, then finished ones are swept; iterator.remove keeps
            // the list and the child views in step.
            for (Iterator<BarrageView> iterator = bvs.iterator(); iterator.hasNext(); ) {
                BarrageView bv = iterator.next();
                if (bv.getFinish()) {
                    iterator.remove();
                    removeView(bv);
                }
            }
        }
    };
    private Long barrageInterval = 2000l;// 弹幕间隔
    private int maxBrragePerShow = 2;// 每次显示多少条弹幕
    private void insertBrrageView() {
        // Row spacing is 32dp converted to pixels, recomputed on each tick.
        offset = Utility.dp2px(32,context);
        // With the defaults of 8000 ms and 2 per show, delayStep is 8000 / 4 / 2 = 1000 ms.
        long delayStep = duration / 4 / maxBrragePerShow;// 延迟时间随着显示数量增多而减少
        // The loop ends early when the queue runs dry, so a tick may add fewer views than
        // maxBrragePerShow, or none.
        for (int i = 0; !infos.isEmpty() && i < maxBrragePerShow; i++) {
            String text = infos.poll() + mContent;
            // Odd indexes wait delayStep and even ones start at once, e.g. i=0 gets 0 ms and i=1
            // gets 1000 ms; row i sits i*offset pixels from the top.
            long delay = delayStep * (i % 2);
            addBarrageView(i * offset, duration, delay, "" + text);
        }
    }

    private void addBarrageView(float startY, long duration, long delay, String text) {
        BarrageView bv = new BarrageView(context);
        bv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.xuetang_video_barrage_flag,0,0,0);
        bv.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        bv.setText(EmojiUtil.parseFaceMsg(context, new SpannableString(text)));
        TextViewCompat.setTextAppearance(bv, R.style.video_barrage_text_style);
        bv.setShadowLayer(3f,0f,0f, Color.parseColor("#000000"));
        bv.setSingleLine(true);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        Rect rect = new Rect();
        // The width is measured on the raw string, with the paint after the text style is applied.
        bv.getPaint().getTextBounds(text, 0, text.length(), rect);
        int width = rect.width();
        // A negative left margin equal to the text width shifts the view left by its own width.
        lp.setMargins(-1 * width, 0, 0, 0);
        bv.setLayoutParams(lp);
        bvs.add(bv);
        addView(bv);
        // Passes a start X of layout width plus text width and an end X of minus the layout width,
        // with Y kept at the row position.
        bv.move(getWidth() + width, -1 * getWidth(), startY, startY, duration, delay);
    }

    /**
     * Loads the suffix added to every queued string; start() calls this, so mContent is set before
     * the first tick.
     */
    public void init() {
        mContent = context.getString(R.string.bangxue_cclive_broadcast_flag);
    }

    public void addNewInfo(String info) {
        // Items are dropped, not queued, while stopped, when empty, or before layout has given a
        // non-zero size.
        if (!isStart || TextUtils.isEmpty(info) || this.getHeight() == 0 || this.getWidth() == 0)
            return;
        infos.offer(info);
    }

    public void addNewInfo(ArrayList<String> info) {
        if (!isStart || this.getHeight() == 0 || this.getWidth() == 0)
            return;
        // Unlike the single-item version, this one does not check entries for emptiness.
        infos.addAll(info);
    }

    public void start() {
        // A second call while running does nothing; the flag is set only after scheduling.
        if (isStart) return;
        init();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        // timer is null after stop() or detach, because a cancelled Timer cannot schedule again,
        // so a new one is created then.
        if (timer == null) timer = new Timer();
        // The first tick runs at once and then every barrageInterval ms; changing the interval
        // later leaves this schedule unchanged.
        timer.schedule(timerTask, 0, barrageInterval);
        setVisibility(VISIBLE);
        isStart = true;
    }

    /**
     * The task and the Timer are cancelled; start() creates a new Timer to schedule again. Both
     * pending and on-screen items are discarded.
     */
    public void stop() {
        isStart = false;
        if (timerTask != null) timerTask.cancel();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        infos.clear();
        for (Iterator<BarrageView> iterator = bvs.iterator(); iterator.hasNext(); ) {
            BarrageView bv = iterator.next();
            iterator.remove();
            // Stops any running animation before the view leaves the layout.
            bv.clearAnimation();
            removeView(bv);
        }
    }

    public void setInterval(long interval) {
        // Only values above 2000 ms are taken; 2000 or less keeps the current interval.
        if (interval > 2000l) {
            barrageInterval = interval;
        }
    }

    public void setBarrageDuration(long duration) {
        // No bound check; e.g. 6 with 2 per show gives delayStep 6/4/2 = 0 through integer
        // division.
        this.duration = duration;
    }

    public void setMaxBarragePerShow(int maxBarragePerShow) {
        if (maxBarragePerShow > 0)
            this.maxBrragePerShow = maxBarragePerShow;
    }

    public boolean isStart() {
        return isStart;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null timer while isStart is true means detaching cancelled it; clearing the flag lets
        // start() pass its guard and reschedule.
        if (isStart && timer == null) {
            isStart = false;
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the timer is stopped; isStart, queued items and shown views are kept for
        // onAttachedToWindow.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

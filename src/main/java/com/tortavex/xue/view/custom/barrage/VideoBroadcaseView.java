/*
 * Shows queued announcement strings one at a time in a TextSwitcher, each with its text in a
 * highlight colour followed by a fixed suffix. setInfos queues strings and calls start(), which
 * shows the view and posts a main-thread runnable after one second. The runnable shows one string
 * every three seconds and calls stop() to hide the view once the queue is empty. mIsStart keeps a
 * second start() from posting a duplicate chain of runnables.
 */
package com.tortavex.xue.view.custom.barrage;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.widget.TextViewCompat;

import com.tortavex.xue.R;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Description:直播类实现的左侧公告view
 */

public class VideoBroadcaseView extends LinearLayout {

    private TextSwitcher mTextSwitcher;
    private ConcurrentLinkedQueue<String> mInfo;
    private Handler mHandler;
    private Runnable mShowRunnable;
    private String mContent ;
    private boolean mIsStart;

    public VideoBroadcaseView(Context context) {
        super(context);
        init(context);
    }

    public VideoBroadcaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoBroadcaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // The suffix is a space, the resource string and an exclamation mark.
        mContent =" "+context.getString(R.string.bangxue_cclive_broadcast_flag)+"!";// 公告的最后文案应该可以配置
        LayoutInflater.from(context).inflate(R.layout.view_video_broadcast_view, this);
        // Hidden until the first item arrives through start().
        setVisibility(INVISIBLE);

        mTextSwitcher = (TextSwitcher) findViewById(R.id.video_broadcast_switcher);
        // The TextSwitcher asks this factory for its child views; each is single-line, ellipsized
        // at the end, and fills the switcher.
        mTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView view = new TextView(getContext());
                TextViewCompat.setTextAppearance(view, R.style.video_broadcast_text_style);
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setLines(1);
                view.setEllipsize(TextUtils.TruncateAt.END);
                view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return view;
            }
        });


        mInfo = new ConcurrentLinkedQueue<>();
        // Bound to the main looper, so the runnable always runs on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        mShowRunnable = new Runnable() {
            @Override
            public void run() {
                // An empty queue ends the cycle: the view hides and mIsStart is cleared, so the
                // next setInfos starts it again.
                if (mInfo.isEmpty()) {
                    stop();
                    return;
                }
                String info = mInfo.poll();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(info);
                int infoLength = spannableStringBuilder.length();
                spannableStringBuilder.append(mContent);
                // Only the info part is coloured: for info "abc" the span covers 0 to 3 and the
                // suffix keeps the style's colour.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FC4103")), 0, infoLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTextSwitcher.setText(spannableStringBuilder);
                // Reposts itself, so each item stays on screen for 3000 ms.
                mHandler.postDelayed(this, 3000l);
            }
        };
    }


    /**
     * 添加单条消息
     */
    public void setInfos(String info) {
        // Empty or null strings are ignored and do not start the cycle.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        mInfo.offer(info);
        start();
    }


    /**
     * 添加一堆
     */
    public void setInfos(ArrayList<String> infos) {
        // A null or empty list returns without starting; empty entries are skipped, but start()
        // still runs, and its runnable stops after one second if nothing was queued.
        if (infos == null || infos.size() == 0) {
            return;
        }

        for (String info : infos) {
            if (TextUtils.isEmpty(info)) {
                continue;
            }
            mInfo.offer(info);
        }

        start();
    }

    private void start() {
        if (mIsStart) return;
        mIsStart = true;
        // Clears any pending post before scheduling the first item 1000 ms later.
        mHandler.removeCallbacks(mShowRunnable);
        mHandler.postDelayed(mShowRunnable, 1000l);
        setVisibility(VISIBLE);
    }

    private void stop() {
        mHandler.removeCallbacks(mShowRunnable);
        setVisibility(INVISIBLE);
        mIsStart = false;
    }
}

/*
 * Collects repeated praise clicks on one article and sends their total in a single post once
 * clicking has paused for 3000 ms, or at once when dispatchAllClicks is called. Scheduling runs on
 * a main-looper Handler, and the counter is zeroed before each post.
 */
package com.melrinia.kynews.ui.comment;

import android.os.Handler;
import android.os.Looper;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kynews.Constant;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;

public class NewsPraiseHandler {

    private Handler mHandler;
    private long mClickCountDelay;

    private Runnable mDispatchRunnable;

    private int mClickCounter;

    private String mArticalID;

    public NewsPraiseHandler(String newsID) {
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mClickCountDelay = 3000;
        this.mArticalID = newsID;

        this.mDispatchRunnable = new Runnable() {
            @Override
            public void run() {
                dispatchClickToServer();
            }
        };
    }

    public void haveClick() {
        // Removing and then re-posting restarts the window: clicks at 0 s, 1 s and 2 s give one
        // post at 5 s with tops=3.
        mHandler.removeCallbacks(mDispatchRunnable);

        mClickCounter++;

        mHandler.postDelayed(mDispatchRunnable, mClickCountDelay);
    }

    // 将所有的点赞立即同步
    public void dispatchAllClicks() {
        mHandler.removeCallbacks(mDispatchRunnable);

        dispatchClickToServer();
    }

    private void dispatchClickToServer() {

        // With no pending clicks nothing is sent, so dispatchAllClicks after a timed dispatch does
        // nothing.
        if (mClickCounter == 0) {
            return;
        }

        int oldClick = mClickCounter;
        // The counter is reset before the post, so clicks made afterwards count toward the next
        // batch; the null listener means the reply is not handled.
        mClickCounter = 0;

        SimpleArrayMap<String, Object> param = new SimpleArrayMap<>();
        param.put("id", mArticalID);
        param.put("tops" , oldClick);

        BaseHttpClient.post(getClass().getSimpleName(), new Constant().INTERFACE_URL_POST_NEWSTOP, param, null);
    }

}

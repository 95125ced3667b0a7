/*
 * Routing interceptor that writes each postcard's string form to the shared LogManager's route
 * log, then lets routing go on with the same postcard.
 */
package com.daldaza.log;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

public class ArouterTurnLog implements IInterceptor {

    @Override
    public void init(Context context) {

    }

    /**
     * The operation of this interceptor.
     *
     * @param postcard meta
     * @param callback cb
     */
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard != null) {
            // The text is written only when LogManager has file logging on.
            LogManager.getmInstance().logArouterTurn("AROUTER:" + postcard.toString());
        }
        // Called whether or not anything was logged, so routing is never held at this interceptor.
        callback.onContinue(postcard);
    }
}

/*
 * Holds process-wide state in a lazily created singleton: the Application passed to init, a debug
 * flag, a privacy flag, and a list of MethodEvent records. getContext returns null until init has
 * run with an Application. The event list has its own lock, so events can be added and read from
 * several threads.
 */
package com.elbevio.basedatasupport.base;

import android.app.Application;
import android.content.Context;

import com.elbevio.basedatasupport.asm.MethodEvent;
import com.elbevio.basedatasupport.utils.AppLifeListener;

import java.util.ArrayList;
import java.util.List;

public class BaseSupport {

    private final List<MethodEvent> iMethods = new ArrayList<>();
    private volatile static BaseSupport instance;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static BaseSupport getInstance() {
        if (instance == null) {
            synchronized (BaseSupport.class) {
                if (instance == null) {
                    instance = new BaseSupport();
                }
            }
        }
        return instance;
    }

    private Application mContext;
    private boolean isDebug;

    private boolean canGetPrivacy = false;

    public void setCanGetPrivacy(boolean can) {
        this.canGetPrivacy = can;
    }

    /**
     * Only the first call stores the context and registers the lifecycle listener, so repeated
     * calls never register it twice, but isDebug is overwritten on every call.
     */
    public void init(Application context, boolean isDebug) {
        if (this.mContext == null) {
            this.mContext = context;
            context.registerActivityLifecycleCallbacks(AppLifeListener.getInstance());
        }
        this.isDebug = isDebug;
    }

    public Context getContext() {
        return mContext != null ? mContext.getApplicationContext() : null;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void addIMethods(final MethodEvent mEvent) {
        synchronized (iMethods) {
            if (mEvent != null) {
                iMethods.add(mEvent);
            }
        }
    }

    public List<MethodEvent> getMethods() {
        synchronized (iMethods) {
            return new ArrayList<>(iMethods);
        }
    }

    /**
     * The consumer runs while the list lock is held, so a consumer that adds events on the same
     * thread makes the ArrayList iterator throw ConcurrentModificationException; iterate
     * getMethods' copy when adding is needed.
     */
    public void forEachMethodEvent(final MethodEventConsumer consumer) {
        synchronized (iMethods) {
            for (final MethodEvent mMethodEvent : iMethods) {
                if (mMethodEvent != null) {
                    consumer.onMethodEvent(mMethodEvent);
                }
            }
        }
    }

    public boolean isCanGetPrivacy() {
        return canGetPrivacy;
    }


    public interface MethodEventConsumer {

        void onMethodEvent(MethodEvent cur);
    }

}

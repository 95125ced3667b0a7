/*
 * Runs callbacks against the interface of a bound Android service, binding only when needed and
 * rebinding after a failure. getSession creates one Session per binding under mLock and returns
 * that Session's future. The Session, acting as the ServiceConnection, completes the future with
 * the interface, or fails it on disconnect, binding death or null binding. tryInvokeRemoteMethod
 * reads the future and runs the callback. On any exception it calls clearSession, so the next
 * attempt binds afresh.
 */
package com.garrora.xes.xesapm.service

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.IInterface
import com.garrora.xes.xesapm.ApmInstance
import com.garrora.xes.xesapm.task.OneTimeTaskRunnable
import com.garrora.xes.xesapm.task.TaskHelper
import com.garrora.xes.xesapm.utils.futures.SettableFuture

class RemoteServiceClient<T : IInterface>(
    private val serviceClass: Class<out Service>,
    private val asInterface: (IBinder?) -> IInterface?
) {

    /**
     * This counts retries after the first attempt, so a callback is tried at most four times:
     * attempts run at counts 3, 2, 1 and 0.
     */
    private val RETRY_INVOKE_REMOTE_COUNT = 3
    private val mLock = Any()
    private var mSession: Session<T>? = null

    /**
     * With async true, the call goes to the TaskHelper pool as an unnamed one-time task and this
     * method returns at once; otherwise it runs on the caller's thread.
     */
    fun invokeMethod(async: Boolean = true, callback: (T) -> Any?) {
        if (async) {
            TaskHelper.exec(object : OneTimeTaskRunnable() {
                override fun run() {
                    tryInvokeRemoteMethod(callback, RETRY_INVOKE_REMOTE_COUNT)
                }
            })
        } else {
            tryInvokeRemoteMethod(callback, RETRY_INVOKE_REMOTE_COUNT)
        }
    }

    private fun tryInvokeRemoteMethod(callback: (T) -> Any?, tryCount: Int) {
        try {
            callback.invoke(getSession().get())
        } catch (e: Exception) {
            // An exception from the future or from the callback itself drops the session, so a
            // throwing callback also forces a rebind; at tryCount 0 the exception is swallowed,
            // not rethrown.
            clearSession()
            if (tryCount > 0) {
                tryInvokeRemoteMethod(callback, tryCount - 1)
            }
        }
    }

    private fun getSession(): SettableFuture<T> = synchronized(mLock) {
        if (mSession == null) {
            mSession = Session(asInterface)
            try {
                val intent = Intent(ApmInstance.application, serviceClass)
                // When bindService returns false, the future is failed here so that waiting
                // callers get an error.
                if (!ApmInstance.application.bindService(intent, mSession!!, Context.BIND_AUTO_CREATE)) {
                    mSession!!.mFuture.setException(RuntimeException("Unable to bind to service"))
                }
            } catch (e: Throwable) {
                mSession!!.mFuture.setException(e)
            }
        }
        mSession!!.mFuture
    }

    private fun clearSession() = synchronized(mLock) {
        mSession?.let {
            try {
                ApmInstance.application.unbindService(it)
            } catch (e: Exception) {
                // not bound
            }
        }
        mSession = null
    }

    /**
     * Holds the outcome of one binding; every bind creates a new Session with a fresh future.
     */
    class Session<T : IInterface>(val asInterface: (IBinder?) -> IInterface?) : ServiceConnection {
        val mFuture: SettableFuture<T> = SettableFuture.create()

        override fun onServiceConnected(name: ComponentName?, binder: IBinder) {
            @Suppress("UNCHECKED_CAST")
            mFuture.set(asInterface(binder) as T)
            binder.linkToDeath(object : IBinder.DeathRecipient {
                override fun binderDied() {
                    mFuture.setException(RuntimeException("binder Died"))
                    binder.unlinkToDeath(this, 0)
                }
            }, 0)
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            mFuture.setException(RuntimeException("Service disconnected"))
        }

        override fun onBindingDied(name: ComponentName) {
            mFuture.setException(RuntimeException("Binding died"))
        }

        override fun onNullBinding(name: ComponentName) {
            val msg = String.format("Cannot bind to service %s", name)
            mFuture.setException(RuntimeException(msg))
        }
    }
}

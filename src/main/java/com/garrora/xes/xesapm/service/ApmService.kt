/*
 * Bound service that hands every client the shared ApmServiceImpl object as its binder.
 */
package com.garrora.xes.xesapm.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * 父进程服务
 */
class ApmService: Service() {

    private lateinit var serviceBinder : ApmServiceImpl

    companion object {
        private var TAG = ApmService::class.java.simpleName
    }

    override fun onCreate() {
        super.onCreate()
        // onCreate runs before onBind, so the lateinit field is set by the time a client binds.
        serviceBinder =ApmServiceImpl
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return serviceBinder
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

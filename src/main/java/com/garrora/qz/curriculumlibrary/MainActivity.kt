/*
 * Shows activity_main and, in each overridden lifecycle callback, calls
 * MethodAgent.ActivityManager with itself and a fixed code before calling super: 0 in onCreate, 1
 * in onStart, 2 in onResume and 3 in onWindowFocusChanged.
 */
package com.garrora.qz.curriculumlibrary

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.elbevio.basedatasupport.asm.MethodAgent

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodAgent.ActivityManager(this, 0)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    override fun onResume() {
        MethodAgent.ActivityManager(this, 2)
        super.onResume()
    }

    override fun onStart() {
        MethodAgent.ActivityManager(this, 1)
        super.onStart()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        MethodAgent.ActivityManager(this, 3)
        super.onWindowFocusChanged(hasFocus)
    }
}

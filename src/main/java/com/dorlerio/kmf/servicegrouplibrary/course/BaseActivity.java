/*
 * Base activity that reports each lifecycle stage to MethodAgent.ActivityManager. While in the
 * foreground it also listens for the local broadcast action
 * leancloud.intent.action.LCIMCLIENT_ACTION and shows an open-class reminder dialog when one
 * arrives. The receiver is registered in onResume and unregistered in onPause, so only the resumed
 * activity shows the dialog. If a receiver is still set at onDestroy, it is unregistered there and
 * the manager is dropped.
 */
package com.dorlerio.kmf.servicegrouplibrary.course;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.elbevio.basedatasupport.asm.MethodAgent;

/**
 * base Activity
 *
 */
public class BaseActivity extends AppCompatActivity {
    protected int passportId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // MethodAgent.ActivityManager is called with 0 here, 1 in onStart, 2 in onResume and 3 in
        // onWindowFocusChanged, each time before the super call.
        MethodAgent.ActivityManager(this, 0);
        super.onCreate(savedInstanceState);


        // setSystemUiVisibility replaces the flags rather than adding to them, so only the light
        // status bar flag stays set, which gives dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private LCIMClientBroadcastReceiver mBroadcastReceiver;
    private LocalBroadcastManager mBroadcastManager;

    @Override
    protected void onResume() {
        MethodAgent.ActivityManager(this, 2);
        super.onResume();

        //长连接广播：接收公开课提醒
        if (mBroadcastReceiver == null) {
            // The null check stops a second resume from registering a second receiver. onPause
            // sets the field back to null, so the next resume registers again.
            mBroadcastReceiver = new LCIMClientBroadcastReceiver();
            mBroadcastManager = LocalBroadcastManager.getInstance(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("leancloud.intent.action.LCIMCLIENT_ACTION");
            mBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
            mBroadcastManager = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);

    }

    /**
     * The subclass's layout must contain a TextView with id tv_title, which is looked up on every
     * call.
     */
    protected void setTitle(String activityTitle) {
        ((TextView) findViewById(R.id.tv_title)).setText(activityTitle);
    }

    /**
     * 接收长连接推送的公开课提醒
     */
    public class LCIMClientBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Intents without broadcast_tag read as 0 and are ignored; only tag 2 shows a dialog.
            // The dialog is built on BaseActivity.this, which this non-static inner class can
            // reach.
            int type = intent.getIntExtra("broadcast_tag", 0);
            //2：公开课提醒
            if (type == 2) {
                String content = intent.getStringExtra("content");
                new AlertDialog.Builder(BaseActivity.this)
                        .setTitle("公开课提醒")
                        .setMessage(content)
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                int i) {
                                // The button only records the click for tracking. AlertDialog
                                // closes itself after a positive-button click.
                                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                            }
                        }).show();
            }
        }
    }

    @Override
    protected void onStart() {
        MethodAgent.ActivityManager(this, 1);
        super.onStart();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        MethodAgent.ActivityManager(this, 3);
        super.onWindowFocusChanged(hasFocus);
    }
}

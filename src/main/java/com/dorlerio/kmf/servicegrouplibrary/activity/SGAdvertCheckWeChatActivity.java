/*
 * Displays the activity_sgadvert_check_we_chat layout, wires its back image to close the screen
 * and report the click to the analytics helper, and resets the scroll view to the top when
 * created.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 广告组
 * 查看微信号说明页面
 */

public class SGAdvertCheckWeChatActivity extends SGBaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sgadvert_check_we_chat);

        ImageView ivBack = findViewById(R.id.iv_back);
        ScrollView mScroll = findViewById(R.id.scroll);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Tracking still runs because finish() only schedules the close.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mScroll.scrollTo(0, 0);
    }
}

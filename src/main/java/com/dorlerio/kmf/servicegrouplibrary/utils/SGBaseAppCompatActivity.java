package com.dorlerio.kmf.servicegrouplibrary.utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlerio.kmf.assemblylibrary.BaseApplication;

/**
 * Base of the service-group screens: while the online parameters switch the app to grey mode
 * (BaseApplication.GRAY_TREATMENT), each screen is drawn in grey.
 */
public class SGBaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseApplication.GRAY_TREATMENT) {
            DisplayUtils.grayTreatment(this);
        }
    }
}

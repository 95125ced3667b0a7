/*
 * Sends study-room feedback with one static call. It builds a form of network type, OS name and
 * version, app version, the text and a type field, then posts it to the feedback address. A
 * successful answer shows the toast "反馈成功".
 */
package com.melrinia.kylearn.utils;

import android.widget.Toast;
import androidx.collection.SimpleArrayMap;

import com.melrinia.kylearn.Constant;
import com.melrinia.kylearn.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.BaseApplication;
import com.daldaza.util.Utility;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.qz.network.utils.QZSystemUtil;

/**
 * Sends the study room's feedback to the app's feedback address, with the device facts the app's
 * other feedback carries.
 */
public class FeedbackUpLoader {

    public static void sendStudyRoomFeedbackContent(String content) {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        // Network type as text, with every space removed.
        map.put("oswlan", new Utility().getWifiOr2gOr3G(BaseApplication.getApplication()).replaceAll(" ", ""));
        map.put("ossystem", "android");
        map.put("appversion", Utility.getVersionName());
        map.put("osversion", QZSystemUtil.getSystemVersion(BaseApplication.getApplication()));
        map.put("content", content);
        // The type field is always "2" from this method.
        map.put("type", "2");
        BaseHttpClient.post("FeedbackUpLoader", new Constant().INTERFACE_URL_POST_STUDYROOMFEEDBACK, map,
                new HttpLoadListener<InterfaceResponseBase>() {
                    @Override
                    public void onSuccess(int code, InterfaceResponseBase response) {
                        // Shown only from onSuccess.
                        CustomToast.makeText("反馈成功", Toast.LENGTH_SHORT);
                    }
                });
    }
}

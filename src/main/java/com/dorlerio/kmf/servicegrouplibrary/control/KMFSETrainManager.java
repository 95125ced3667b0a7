/*
 * Opens the user center screen with an int extra "jumpTo" and keeps a single static login-result
 * listener. jumpTo becomes 1 only when jumpCourse is 1 and ADConfigs.subject_line equals "toefl".
 * Any other combination, for example jumpCourse 2, sends 0.
 */
package com.dorlerio.kmf.servicegrouplibrary.control;

import android.content.Context;
import android.content.Intent;

import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.activity.ServiceUserCenterActivity;

public class KMFSETrainManager {

    /**
     * 进入用户中心页面
     * @param context
     * @param jumpCourse 为1且学科为toefl时跳转到课程
     */
    public static void gotoServiceUserCenterActivity(Context context,int jumpCourse) {
        int jumpTo = 0;
        if(jumpCourse ==1){
            if (ADConfigs.subject_line.equals("toefl")) {
                jumpTo = 1;
            }
        }
        Intent intent = new Intent(context,ServiceUserCenterActivity.class);
        intent.putExtra("jumpTo",jumpTo);
        context.startActivity(intent);
    }

    /**
     * Static, so one listener is shared across the process, and each setCalback call replaces the
     * previous one.
     */
    private static OnCalback calback;

    public static void setCalback(OnCalback calback1){
        calback = calback1;
    }

    /**
     * 接口返回状态数据
     * @param <T>
     */
    public interface ResponseStatus<T>{
        /**
         * @param type
         * @param data 回调
         */
        void onSuccess(String type, T data);
    }

    public interface OnCalback{
        void onResult(boolean login);
    }
}

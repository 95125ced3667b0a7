/*
 * Static helpers that each open one screen of the course section. Each builds an explicit Intent
 * for the target activity, attaches the values that screen needs as extras, and starts it from the
 * caller's context. The extras' string keys, such as "url", "JumpTag" or "VideoTaskId", are the
 * only link to the receiving activities, so a key changed here must also change where it is read.
 * The four play-page overloads all target SCVideoSpecialPlayActivity and differ only in what they
 * put in the Bundle. The nested ResponseStatus interface describes a success callback carrying a
 * type string and typed data.
 */
package com.dorlerio.kmf.servicegrouplibrary.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.ASSSingleTaskEntity;
import com.dorlerio.kmf.servicegrouplibrary.activity.SCOpenClassActivity;
import com.dorlerio.kmf.servicegrouplibrary.activity.SCPayClassDetailActivity;
import com.dorlerio.kmf.servicegrouplibrary.activity.SCPayClassDetailWebViewActivity;
import com.dorlerio.kmf.servicegrouplibrary.activity.SCVideoSpecialMainActivity;
import com.dorlerio.kmf.servicegrouplibrary.activity.SCVideoSpecialPlayActivity;
import com.dorlerio.kmf.servicegrouplibrary.activity.SCVideoTeacherIntroActivity;
import com.dorlerio.kmf.servicegrouplibrary.activity.SCVideoTeacherMainActivity;
import com.dorlerio.kmf.servicegrouplibrary.activity.WebViewActivity;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCSpecialVideoEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCSystemClassEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCVideoSubjectEntity;

import java.util.ArrayList;

/**
 * 课程推荐管理类
 * 进行页面跳转
 */

public class KMFSCCourseManager {

    /**
     * @param activity
     * @param data 网页地址
     */
    public static void gotoWebViewActivity(Activity activity, String data){
        // Only the "url" extra is set; a null data string is stored as null.
        Intent intent = new Intent(activity,WebViewActivity.class);
        intent.putExtra("url",data);
        activity.startActivity(intent);
    }


    /**
     * 进入课程详情页面
     * @param context
     */
    public static void gotoSCPayClassDetailActivity(Context context){
        // No intent flags are added here or in the other helpers, so each new screen is started
        // from the caller's context as given.
        Intent intent = new Intent(context, SCPayClassDetailActivity.class);
        context.startActivity(intent);
    }


    /**
     * 进入开放课页面
     * @param context
     */
    public static void gotoSCOpenClassActivity(Context context){
        Intent intent = new Intent(context, SCOpenClassActivity.class);
        context.startActivity(intent);
    }

    /**
     * 进入老师介绍页面
     * @param context 传递activity
     * @param teacherBeanId 传递的老师id
     */
    public static void gotoSCVideoTeacherIntroActivity(Context context, int teacherBeanId){
        Intent intent = new Intent(context, SCVideoTeacherIntroActivity.class);
        // The teacher id travels under a key named after SCVideoTeacherMainActivity while the
        // target is SCVideoTeacherIntroActivity, so the receiver has to read this exact string.
        intent.putExtra("SCVideoTeacherMainActivityTeacherId",teacherBeanId);
        context.startActivity(intent);
    }

    /**
     * 进入视频点播播放页
     * @param context
     * @param JumpTag 跳转标志
     * @param special
     */
    public static void gotoSCVideoSpecialPlayActivity(Context context,int JumpTag,SCSpecialVideoEntity special){
        Intent intent = new Intent(context, SCVideoSpecialPlayActivity.class);
        // The extras are gathered in a Bundle first and attached with putExtras, which merges its
        // entries into the intent.
        Bundle b = new Bundle();
        b.putInt("JumpTag",JumpTag);
        // The entity goes under "JumpVideoEntity" in both entity overloads, so the key alone does
        // not reveal which entity type was sent. JumpTag travels alongside it in the same Bundle.
        b.putParcelable("JumpVideoEntity",special);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * 进入视频点播播放页
     * @param context
     * @param JumpTag 跳转标志
     * @param video
     */
    public static void gotoSCVideoSpecialPlayActivity(Context context,int JumpTag,SCVideoSubjectEntity video){
        Intent intent = new Intent(context, SCVideoSpecialPlayActivity.class);
        Bundle b = new Bundle();
        b.putInt("JumpTag",JumpTag);
        b.putParcelable("JumpVideoEntity",video);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * 进入视频点播播放页
     * @param context
     * @param JumpTag 跳转标志
     * @param videoTaskId //视频ID
     * @param videoPloyId //保利威ID
     * @param videoTitle // 视频标题
     * @param videoInfo //视频信息
     */
    public static void gotoSCVideoSpecialPlayActivity(Context context,int JumpTag, int videoTaskId,String videoPloyId,String videoTitle,String videoInfo){
        Intent intent = new Intent(context, SCVideoSpecialPlayActivity.class);
        Bundle b = new Bundle();
        b.putInt("JumpTag",JumpTag);
        // These four keys are the same ones the list overload fills from its first task, so the
        // play page gets one set of single-video extras from either path.
        b.putInt("VideoTaskId",videoTaskId);
        b.putString("VideoPolyId",videoPloyId);
        b.putString("VideoTitle",videoTitle);
        b.putString("VideoInfo",videoInfo);
        intent.putExtras(b);
        context.startActivity(intent);
    }



    /**
     * 进入视频点播播放页
     * @param context
     * @param JumpTag 跳转标志
     * @param arr 首个视频相关信息
     */
    public static void gotoSCVideoSpecialPlayActivity(Context context, int JumpTag, ArrayList<? extends ASSSingleTaskEntity> arr){
        Intent intent = new Intent(context, SCVideoSpecialPlayActivity.class);
        Bundle b = new Bundle();
        b.putInt("JumpTag",JumpTag);
        // A null or empty list ends the call before startActivity, so no screen opens. For a list
        // of three tasks, the first task's id, task data, title and content fill the single-video
        // keys, and all three tasks also travel under "taskEntities".
        if (arr == null || arr.size()<=0){
            return;
        }else {
            b.putInt("VideoTaskId",arr.get(0).getId());
            b.putString("VideoPolyId",arr.get(0).getTaskData());
            b.putString("VideoTitle",arr.get(0).getTaskTitle());
            b.putString("VideoInfo",arr.get(0).getTaskContent());
            // putParcelableArrayList accepts this list only because its element type extends
            // Parcelable. That means ASSSingleTaskEntity and any subtype passed in must be
            // Parcelable.
            b.putParcelableArrayList("taskEntities",arr);
            intent.putExtras(b);
            context.startActivity(intent);
        }

    }

    /**
     * 点播课视频列表页
     * @param context
     * @param subjectLine 学科值
     */
    public static void gotoSCVideoTeacherMainActivity(Context context, String subjectLine){
        Intent intent = new Intent(context, SCVideoTeacherMainActivity.class);
        // The subject value is passed unchanged as a string extra under "subjectLine"; null is
        // stored as null.
        intent.putExtra("subjectLine",subjectLine);
        context.startActivity(intent);
    }

    /**
     * 专题课视频列表页
     * @param context
     */
    public static void gotoSCVideoSpecialMainActivity(Context context){
        Intent intent = new Intent(context, SCVideoSpecialMainActivity.class);
        context.startActivity(intent);
    }


    /**
     * 进入支付页面详情
     * @param context
     * @param entity 数据源
     */
    public static void gotoSCPayClassDetailWebViewActivity(Context context,SCSystemClassEntity entity){
        Intent intent = new Intent(context, SCPayClassDetailWebViewActivity.class);
        // The whole entity is attached under the key "SCSystemClassEntity" for the payment detail
        // screen to read.
        intent.putExtra("SCSystemClassEntity",entity);
        context.startActivity(intent);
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
}

/*
 * Shows a banner for a live class. setData fills in the title and teacher and shows the banner
 * only from ten minutes before the start until the end time. Tapping it opens the live room, or
 * the login screen when there is no passport ID. classId records the class already entered; once
 * it is non-empty, setData hides the banner and returns false, and setClickClassId lets the host
 * set it in advance.
 */
package com.dorlerio.kmf.servicegrouplibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.dorlerio.kmf.servicegrouplibrary.R
import com.dorlerio.kmf.servicegrouplibrary.bean.Course2publicLiveBean
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils
import com.dorlerio.kmf.servicegrouplibrary.utils.StringUtil

import java.util.Locale

class LiveTipView: FrameLayout {

    /**
     * Empty until a class is entered or set through setClickClassId; while non-empty, every later
     * setData hides the banner.
     */
    private var classId = "";

    constructor(context: Context) : super(context){
        LayoutInflater.from(context).inflate(R.layout.view_live_tip, this, true);
        // Close only hides the view and leaves classId empty, so a later setData can show the
        // banner again.
        findViewById<ImageView>(R.id.ivClose).clickWithTrigger{
            visibility = View.GONE
        }
        classId = ""
    }

    constructor(context: Context, attrs: AttributeSet) : super(context,attrs){
        LayoutInflater.from(context).inflate(R.layout.view_live_tip, this, true);
        findViewById<ImageView>(R.id.ivClose).clickWithTrigger{
            visibility = View.GONE
        }
        classId = ""
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context,attrs,defStyleAttr){
        LayoutInflater.from(context).inflate(R.layout.view_live_tip, this, true);
        findViewById<ImageView>(R.id.ivClose).clickWithTrigger{
            visibility = View.GONE
        }
        classId = ""
    }

    /**
     * Returns false without filling the views when a class was already entered. Type 0 shows the
     * close button, and any other value shows the enter-live icon instead.
     */
    fun setData(bean: Course2publicLiveBean, type: Int = 0): Boolean{
        if(classId.isNotEmpty()){
            visibility = View.GONE

            return false
        }
        if(type == 0)
        {
            findViewById<ImageView>(R.id.ivClose).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivEnterLive).visibility = View.GONE
        }
        else
        {
            findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
            findViewById<ImageView>(R.id.ivEnterLive).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tvLiveTitle).text = bean.title
        findViewById<TextView>(R.id.tvLiveTeacherName).text = "主讲老师："+bean.teacherBean?.name
        // stime and etime are compared with the current time in seconds. If the start is 900 s
        // away, 900 is not below 600, so the banner is hidden. If it is 300 s away, or the class
        // has already started (a negative gap), the banner shows until etime passes.
        if(StringUtil.getLongFromString(bean.stime) - (System.currentTimeMillis()/1000) < (60 * 10)){
            if(StringUtil.getLongFromString(bean.etime) - (System.currentTimeMillis()/1000) < 0){
                visibility = View.GONE
            }else{
                visibility = View.VISIBLE
            }
        }else{

            visibility = View.GONE
        }
        // The listener is set again on each setData and captures this bean. Entering the room
        // stores its id so the banner stays hidden afterwards; going to login leaves classId
        // unchanged.
        findViewById<ConstraintLayout>(R.id.clParent).clickWithTrigger{
                if (BaseAppKeyService.getPassPortID() > 0) {
                    SGUtils.jumpGLOLiveOpenClassActivity(
                        context,
                        platform = bean.platform,
                        title = bean.title,
                        siteProductLine = bean.siteProductLine,
                        subject_line = ADConfigs.subject_line.lowercase(Locale.getDefault()),
                        liveId = bean.id,
                        teacherList = bean.liveTeacherInformationBeans,
                        platformParamsBean = bean.platformParamsBean
                    )   //跳转直播间
                    classId = bean.id
                    visibility = View.GONE
                }
                else
                {
                    SGUtils.jumpLoginActivity(canBack = true)
                }
        }
        return true
    }

    /**
     * An empty id lifts the block for the next setData but does not show the view now.
     */
    fun setClickClassId(classId: String){
        this.classId = classId
        if(this.classId.isNotEmpty()){
            this.visibility = View.GONE
        }
    }
}

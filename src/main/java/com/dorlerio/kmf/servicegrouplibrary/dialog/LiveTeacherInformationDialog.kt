/*
 * Fills a teacher profile dialog from a LiveTeacherInformationBean once, at construction. It shows
 * the name, the avatar loaded through Glide, up to three tag labels and the introduction text.
 * Both the back image and the text button dismiss it. show and dismiss are skipped once the owning
 * Activity, which myContext must be, is finishing or destroyed.
 */
package com.dorlerio.kmf.servicegrouplibrary.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.R
import com.dorlerio.kmf.servicegrouplibrary.bean.LiveTeacherInformationBean

class LiveTeacherInformationDialog(myContext: Context,teacherBean:LiveTeacherInformationBean) : Dialog(myContext) {

    var myContext: Context = myContext

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window!!.setBackgroundDrawableResource(android.R.color.transparent) //修改默认的白色背景
        this.setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_live_teacher_information)
        findViewById<TextView>(R.id.tvName).setText(teacherBean.name)
        // The avatar request is tied to the dialog's own context.
        Glide.with(context).load(teacherBean.head_pic).into(findViewById<ImageView>(R.id.ivHead))
        val tag = teacherBean.tags
        // A null or empty tag list hides all three labels. One tag fills the first label, two tags
        // fill the first two, and three or more fill all three. A list of five tags shows tags 0
        // to 2 and ignores the rest.
        if (tag != null&&tag.isNotEmpty()) {
            when(tag.size){
                1->{
                    findViewById<TextView>(R.id.tvTag1).setText(tag[0])
                    // INVISIBLE keeps each label's space in the layout, so the shown tags stay in
                    // their positions.
                    findViewById<TextView>(R.id.tvTag2).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tvTag3).visibility = View.INVISIBLE
                }
                2->{
                    findViewById<TextView>(R.id.tvTag1).setText(tag[0])
                    findViewById<TextView>(R.id.tvTag2).setText(tag[1])
                    findViewById<TextView>(R.id.tvTag3).visibility = View.INVISIBLE
                }else->{
                findViewById<TextView>(R.id.tvTag1).setText(tag[0])
                findViewById<TextView>(R.id.tvTag2).setText(tag[1])
                findViewById<TextView>(R.id.tvTag3).setText(tag[2])
            }
            }
        }else{
            // With no tags, the labels keep whatever text the layout gives them but are not
            // visible.
            findViewById<TextView>(R.id.tvTag1).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvTag2).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvTag3).visibility = View.INVISIBLE
        }

        findViewById<TextView>(R.id.tvTeacherDescribe).setText(teacherBean.introduce)


        findViewById<ImageView>(R.id.ivBack).clickWithTrigger {
            dismiss()
        }

        findViewById<TextView>(R.id.tvKnown).clickWithTrigger {
            dismiss()
        }

    }

    override fun show() {
        if (!(myContext as Activity).isFinishing && !(myContext as Activity).isDestroyed){
            super.show()
        }
    }

    override fun dismiss() {
        if (!(myContext as Activity).isFinishing && !(myContext as Activity).isDestroyed) {
            super.dismiss()
        }
    }


}

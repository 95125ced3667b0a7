/*
 * Holds the views of one banner row in a RecyclerView, finding each one by id once when the holder
 * is built, so binding code can set them later without searching the row again.
 */
package com.garrora.qz.courselistlibrary.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrora.qz.courselistlibrary.R

/**
 * The view passed in must not be null, because the !! throws before any field is found.
 */
class PublicCourseBannerHolder(view:View?):RecyclerView.ViewHolder(view!!){

  /**
   * Each field is null if the inflated layout has no view with that id, so callers should check
   * before use.
   */
  var    tvTitle:TextView?   = view!!.findViewById(R.id.tvTitle)
  var    tvStart:TextView?    = view!!.findViewById(R.id.tvStart)
  var    tvTime:TextView?    = view!!.findViewById(R.id.tvTime)
  var    ivTeacher:ImageView?    = view!!.findViewById(R.id.iv_teacher)
  var    tvTeacherName:TextView?   = view!!.findViewById(R.id.tv_teacher_name)
  var    slParent:LinearLayout?   = view!!.findViewById(R.id.sl_parent)
  var    liveStatus:LinearLayout?    = view!!.findViewById(R.id.live_status)
  var    ivLive:ImageView?    = view!!.findViewById(R.id.im_live)
  var    ivEmpty:ImageView?    = view!!.findViewById(R.id.iv_empty_head)
  var    tvLanName:TextView?    = view!!.findViewById(R.id.tv_name)

}

/*
 * Binds each live study room row: its title, open time, two occupancy ratios with "full" markers,
 * up to three member avatars, a status line and a tap handler. Row views are reused, so convert
 * first hides every avatar view and then shows only the ones that the room's ulist fills. A room
 * whose state is 0 counts as closed. It gets a cover and a fixed closed message instead of avatars
 * and status, and tapping it shows a toast instead of opening the room. mActivity is used only as
 * the Glide context for loading avatars.
 */
package com.melrinia.kylearn.ui.adapter.liveadapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.livemodel.LiveStudyRoom
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.image.ImageManager
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.statistics.GAHelper

class LiveRoomHomeAdapter(activity: Activity?,layoutResId: Int,data : MutableList<LiveStudyRoom>) :
    BaseQuickAdapter<LiveStudyRoom,BaseViewHolder>(layoutResId,data) {


    /**
     * Can be null; in that case the avatar views are still made visible, but no image is loaded
     * into them.
     */
    var mActivity:Activity? = activity

    override fun convert(helper: BaseViewHolder?,item: LiveStudyRoom?,position : Int) {
        if (item == null || helper == null) return
        helper.itemView.setOnClickListener{
            // A tap that isFastDoubleClick rejects skips navigation and both analytics events,
            // while trackViewOnClick below still runs for every tap.
            if (!TimeUtil.isFastDoubleClick()){
                if (item.state == 0) {
                    CustomToast.makeText("目前自习室处于关闭状态，开放时间再来吧~", Toast.LENGTH_SHORT)
                } else {
                    ArouterTurn.gotoLiveRoom(item.id.toString())
                    GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "liveroom_click", "2")
                }
                // This event is sent for closed and open rooms alike; first_study is "true" only
                // when the learn service reports no learn record.
                val map: MutableMap<String, Any> = HashMap()
                map["first_study"] = if (ArouterTurn.getLearnService().isHaveLearnRecord) "false" else "true"
                map["study_source"] = "直播自习室列表页"
                map["room_id"] = item.id.toString()
                map["room_type"] = "直播自习室"
                GAHelper.sendEvent("KYclickStudyroomEvent", map)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        helper.setText(R.id.videoroom_list_title, item.name)
        helper.setText(R.id.videoroom_list_time, item.opentime)
        helper.setText(
            R.id.videoroom_list_videonum,
            "${item.occupantlivenum}/${item.livenum}"
        )
        helper.setText(
            R.id.videoroom_list_learnnum,
            "${item.occupantnlivenum}/${item.nlivenum}"
        )
        // The marker shows whenever the two counts are equal, e.g. 4/4, and so 0/0 shows it too.
        helper.setVisible(R.id.videoroom_list_videofull, item.livenum == item.occupantlivenum)
        helper.setVisible(R.id.videoroom_list_learnfull, item.nlivenum == item.occupantnlivenum)

        // Hiding all avatar slots first stops a recycled row from keeping a previous room's
        // avatars; a ulist of size 2 then shows user1 and user2 and leaves user3 hidden.
        helper.setVisible(R.id.videoroom_list_learn_user1, false)
        helper.setVisible(R.id.videoroom_list_learn_user2, false)
        helper.setVisible(R.id.videoroom_list_learn_user3, false)
        helper.setVisible(R.id.videoroom_list_learn_userlayout, false)
        // Closed rooms skip the avatar and status branch below, so their avatar slots stay hidden
        // from the reset above.
        helper.setVisible(R.id.videoroom_list_statecover, item.state == 0)
        if (item.state == 0) {
            helper.setText(R.id.videoroom_list_learninginfo, "目前在非开放时间，自习室已关闭")
        } else {
            val ulist = item.ulist
            if (ulist != null && ulist.size > 0) {
                helper.setVisible(R.id.videoroom_list_learn_user1, true)
                helper.setVisible(R.id.videoroom_list_learn_userlayout, true)
                if (mActivity != null) {
                    ImageManager.loadImageBitmap(Glide.with(mActivity!!), helper.getView<View>(R.id.videoroom_list_learn_user1) as ImageView?,
                        ulist[0], R.drawable.kylearn_user_header, R.drawable.kylearn_user_header,true)
                }
            }
            if (ulist != null && ulist.size > 1) {
                helper.setVisible(R.id.videoroom_list_learn_user2, true)
                helper.setVisible(R.id.videoroom_list_learn_userlayout, true)
                if (mActivity != null) {
                    ImageManager.loadImageBitmap(Glide.with(mActivity!!), helper.getView<View>(R.id.videoroom_list_learn_user2) as ImageView?,
                        ulist[1], R.drawable.kylearn_user_header, R.drawable.kylearn_user_header,true)
                }
            }
            if (ulist != null && ulist.size > 2) {
                helper.setVisible(R.id.videoroom_list_learn_user3, true)
                helper.setVisible(R.id.videoroom_list_learn_userlayout, true)
                if (mActivity != null) {
                    ImageManager.loadImageBitmap(Glide.with(mActivity!!), helper.getView<View>(R.id.videoroom_list_learn_user3) as ImageView?,
                        ulist[2], R.drawable.kylearn_user_header, R.drawable.kylearn_user_header,true)
                }
            }
            // Builds the status line: count_str "A" and visitor_str "B" give "A    B", count_str
            // alone keeps its trailing spaces, and uv_str is used only when both are empty.
            var statestr = ""
            if (!TextUtils.isEmpty(item.count_str)) {
                statestr = item.count_str + "    "
            }
            if (!TextUtils.isEmpty(item.visitor_str)) {
                statestr += item.visitor_str
            }
            if (TextUtils.isEmpty(statestr)) {
                statestr = item.uv_str
            }
            helper.setText(R.id.videoroom_list_learninginfo, statestr)
        }
    }
}

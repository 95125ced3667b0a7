/*
 * Supplies the pages of an AdapterViewFlipper, one SeniorTalkData per page, showing a round
 * avatar, name, year, the shared major name and the message. getView inflates
 * major_senior_talks_item only when no view is handed back, keeps its views in a ViewHolder stored
 * in the view's tag, and otherwise only rebinds. Tapping a page's detail area records an analytics
 * event and opens MajorSeniorTalkDialog for the adapter's majorId and majorName on the activity's
 * fragment manager. The secondary constructor sets context, data and the major; the empty primary
 * constructor leaves the count at 0 and the major strings empty.
 */
package com.example.qzplatformuni.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterViewFlipper
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.SeniorTalkData
import com.example.qzplatformuni.dialog.MajorSeniorTalkDialog
import com.example.qzplatformuni.util.SchoolMajorSensorUtils
import com.daldaza.image.ImageManager
import com.daldaza.util.Utility
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class SeniorTalksFlipperAdapter() : BaseAdapter() {
    var isChange = false
    var before_press_Y = 0f
    var now_press_Y = 0f
    private var context: FragmentActivity? = null
    private var data: List<SeniorTalkData>? = null
    private var majorId = ""
    private var majorName = ""
    /**
     * Sent as the page name with every detail click; nothing in this class changes it.
     */
    private var location = "院校tab页"
    private var avfView: AdapterViewFlipper? = null
    /**
     * A null list counts as empty, so the flipper shows no pages until data has been set.
     */
    override fun getCount(): Int {
        return if (data == null) 0 else data!!.size
    }

    /**
     * position must lie in 0 until getCount(); a null list gives null.
     */
    override fun getItem(position: Int): Any? {
        return if (data == null) null else data!![position]
    }

    /**
     * The id is the position itself.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ViewHolder
        if (convertView == null) {
            // Inflated against parent without attaching, as an adapter view must be.
            convertView = LayoutInflater.from(context).inflate(R.layout.major_senior_talks_item, parent, false)
            holder = ViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        if (data != null) {
            val item = data!![position]
            if (item != null) {
                val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4F, Utility.getSystemDisplayMetrics()).toInt()
                val requestManager: RequestManager? = if (context != null) Glide.with(context!!) else null
                ImageManager.loadRoundImage(requestManager, holder.ivSeniorTalkImg, item.avatar, radius, com.melrinia.kyelderstu.R.mipmap.ic_common_header, com.melrinia.kyelderstu.R.mipmap.ic_common_header, true)
                holder.tvSeniorTalkName.text = item.name
                holder.tvSeniorTalkLevel.text = item.year.toString()
                holder.tvSeniorTalkMajor.text = majorName
                holder.tvSeniorTalkSay.text = item.content
                // A new listener is set on each bind, replacing the one from the view's earlier
                // page.
                holder.llSeniorTalkDetail.setOnClickListener { v -> 
                    SchoolMajorSensorUtils.getInstance().handleClick(location, "学长学姐说-详情")
                    //学长学姐说详情
                    var dialog = MajorSeniorTalkDialog.getInstance("学长学姐说", majorId, majorName)
                    //如果此时处于未进入状态，此时才可以跳转
                    if (!dialog.isResumed){
                        // With a null context the let skips show, so the tap only records the
                        // click event.
                        context?.let { dialog.show(it.supportFragmentManager, "MajorSeniorTalkDialog") }
                    }
                    // Reports the click to the Sensors analytics helper after the dialog handling.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        }
        // Non-null here because it was either handed in or inflated above.
        return convertView!!
    }

    /**
     * Looks up the six views once per inflated page, so later binds avoid findViewById; the layout
     * is expected to hold every one of these ids.
     */
    class ViewHolder(view: View) {
        var ivSeniorTalkImg: ImageView
        var tvSeniorTalkName: TextView
        var tvSeniorTalkLevel: TextView
        var tvSeniorTalkMajor: TextView
        var tvSeniorTalkSay: TextView
        var llSeniorTalkDetail: RelativeLayout

        init {
            ivSeniorTalkImg = view.findViewById(R.id.ivSeniorTalkImg)
            tvSeniorTalkName = view.findViewById(R.id.tvSeniorTalkName)
            tvSeniorTalkLevel = view.findViewById(R.id.tvSeniorTalkLevel)
            tvSeniorTalkMajor = view.findViewById(R.id.tvSeniorTalkMajor)
            tvSeniorTalkSay = view.findViewById(R.id.tvSeniorTalkSay)
            llSeniorTalkDetail = view.findViewById(R.id.llSeniorTalkDetail)
        }
    }

    /**
     * context may be null; it is used for inflating, loading avatars and showing the dialog.
     */
    constructor(context: FragmentActivity?, data: List<SeniorTalkData>, majorId: String, majorName: String, avfView: AdapterViewFlipper) : this() {
        this.context = context
        this.data = data
        this.majorId = majorId
        this.majorName = majorName
        this.avfView = avfView
    }
}

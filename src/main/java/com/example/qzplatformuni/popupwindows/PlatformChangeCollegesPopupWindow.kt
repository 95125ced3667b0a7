/*
 * Shows a full-width bottom popup listing the user's followed colleges, where items can be
 * dragged, removed, added through a search screen (while fewer than three are listed) or compared.
 * showPopupWindow and resetListData record each school's name-to-id mapping and the set of names
 * present when the list was loaded. Edits come back through clickItemCallback from the adapter and
 * the touch helper. Both that method and dismiss forward the current ids, joined by commas, to
 * dataChangeCallback. The host Activity is dimmed on show and restored on dismiss, so the context
 * must be an Activity.
 */
package com.example.qzplatformuni.popupwindows

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformuni.R
import com.example.qzplatformuni.adapter.CollegesPopupWindowAdapter
import com.example.qzplatformuni.bean.FocusCollegeBean
import com.example.qzplatformuni.helper.CustomItemTouchHelper
import com.example.qzplatformuni.interfaces.ClickItemCallback
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.Constant
import com.garrora.statistics.GAHelper

class PlatformChangeCollegesPopupWindow : PopupWindow, ClickItemCallback {

    /**
     * Maps school_name to school_id text, rebuilt on every load; handleCallbackData looks ids up
     * by name, so two schools sharing a name keep only the last id.
     */
    private val hashMap = HashMap<String, String>(8)
    /**
     * Names present at load time; dismiss removes every name still listed, so any leftover name
     * means a school was removed.
     */
    private val hashSet = HashSet<String>(8)
    private var thirdMajorId = ""
    private var adapter: CollegesPopupWindowAdapter? = null
    /**
     * Set when clickItemCallback receives empty content; dismiss uses it to report changes such as
     * a reorder that removed nothing.
     */
    private var isDataChange = false
    private var color0a000000 = 0
    private var color99000000 = 0
    private var colorFfffffff = 0
    /**
     * When positive, showAsDropDown treats it as the bottom edge on tall screens instead of the
     * screen height.
     */
    private var bottomLocation = 0
    /**
     * When true, the next dismiss skips reporting and clears the flag.
     */
    private var isSchoolChange = false
    private var itemTouchHelper: ItemTouchHelper? = null
    private var customItemTouchHelper: CustomItemTouchHelper? = null
    private lateinit var context: Context
    private lateinit var rvContent: RecyclerView
    private lateinit var tvAddColleges: TextView
    var dataChangeCallback: ClickItemCallback? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.context = context
        init()
    }


    private fun init() {
        isFocusable = true
        isOutsideTouchable = true
        isTouchable = true
        // A transparent drawable keeps the popup's own layout as the only visible background.
        setBackgroundDrawable(ColorDrawable(0x00))
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.popup_window_change_colleges_platform, null, false)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        rvContent = view.findViewById(R.id.rvContent)
        val ivClose = view.findViewById<ImageView>(R.id.ivClose)
        rvContent.layoutManager = LinearLayoutManager(context)
        tvAddColleges = view.findViewById(R.id.tvAddColleges)
        tvAddColleges.clickWithTrigger {
            // Navigation is allowed only below three items, matching the greyed style that
            // setAddTextBackground applies at three or more; the click event is recorded either
            // way.
            val listSums = adapter?.data?.size ?: 0
            if (listSums < 3) {
                ArouterTurn.goToSearchUniversity(handleCallbackData(), thirdMajorId, "0")
            }
            handleClickBuriedPoint("添加院校")
        }
        val tvComparedColleges = view.findViewById<TextView>(R.id.tvComparedColleges)
        tvComparedColleges.clickWithTrigger {
            GAHelper.sendEvent(
                GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_nulltip,
                "gocompare"
            )
            ArouterTurn.getAppService()
                .analysisUrl(context, Constant().SCHOOL_COMPARE_URL)
            handleClickBuriedPoint("对比院校")
        }
        ivClose.clickWithTrigger {
            dismiss()
        }
        // Colors are resolved once here because setAddTextBackground and clickItemCallback reuse
        // them on every update.
        colorFfffffff = ContextCompat.getColor(context, R.color.color_ffffffff)
        color99000000 = ContextCompat.getColor(context, R.color.color_99000000)
        color0a000000 = ContextCompat.getColor(context, R.color.color_0a000000)
        contentView = view
    }

    /**
     * Resets the per-load state, then binds the list. The adapter is created only on the first
     * call and later calls swap its data.
     */
    fun showPopupWindow(
        thirdMajorId: String,
        schools: List<FocusCollegeBean>
    ) {
        hashMap.clear()
        hashSet.clear()
        this.thirdMajorId = thirdMajorId
        isDataChange = false
        for (i in schools.indices) {
            hashMap[schools[i].school_name] = schools[i].school_id.toString()
            hashSet.add(schools[i].school_name)
        }
        if (adapter == null) {
            adapter = CollegesPopupWindowAdapter(
                R.layout.adapter_change_colleges_popup_window_platform,
                schools as MutableList<FocusCollegeBean>
            )
            adapter?.callback = this
            rvContent.adapter = adapter
        } else {
            adapter?.setNewData(schools)
        }
        // The previous helper is detached before a new one is built around this list, so only one
        // drag callback stays bound to rvContent.
        itemTouchHelper?.attachToRecyclerView(null)
        customItemTouchHelper =
            CustomItemTouchHelper(schools, adapter!!,color0a000000)
        customItemTouchHelper?.clickItemCallback = this
        itemTouchHelper = ItemTouchHelper(customItemTouchHelper!!)
        // Dragging is enabled only when at least two items exist, since a single item has nothing
        // to reorder against.
        if (schools.size > 1) {
            itemTouchHelper?.attachToRecyclerView(rvContent)
        } else {
            itemTouchHelper?.attachToRecyclerView(null)
        }
        setAddTextBackground(schools)
        showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
        // Dims the Activity to 0.3 alpha; dismiss sets it back to 1.
        SGUtils.setWindowAlpha(context as Activity,0.3f)
    }


    /**
     * Reloads the data without showing the window again. It reuses the helper built by
     * showPopupWindow and only updates that helper's dataList, so showPopupWindow must have run
     * first for dragging to attach.
     */
    fun resetListData(thirdMajorId: String, schools: List<FocusCollegeBean>) {
        hashMap.clear()
        hashSet.clear()
        this.thirdMajorId = thirdMajorId
        isDataChange = false
        itemTouchHelper?.attachToRecyclerView(null)
        for (i in schools.indices) {
            hashMap[schools[i].school_name] = schools[i].school_id.toString()
            hashSet.add(schools[i].school_name)
        }
        adapter?.setNewData(schools)
        if (schools.size > 1) {
            customItemTouchHelper?.dataList = schools
            itemTouchHelper?.attachToRecyclerView(rvContent)
        } else {
            itemTouchHelper?.attachToRecyclerView(null)
        }
        setAddTextBackground(schools)
    }

    private fun setAddTextBackground(schools: List<FocusCollegeBean>) {
        val sums = schools.size
        // Three or more items get the grey style, matching the limit in the add-button click
        // handler.
        if (sums > 2) {
            tvAddColleges.setTextColor(color99000000)
            tvAddColleges.setBackgroundResource(R.drawable.shape_range_20_0a000000)
        } else {
            tvAddColleges.setTextColor(colorFfffffff)
            tvAddColleges.setBackgroundResource(R.drawable.shape_range_26_ff01a7fd)
        }
    }

    /**
     * Example: the popup opens with A, B and C, and the user deletes B. A and C are removed from
     * hashSet, leaving {B}, so the ids of A and C are reported. After a pure reorder hashSet ends
     * up empty, and the ids are reported only if isDataChange is set. An empty current list
     * reports nothing.
     */
    override fun dismiss() {
        super.dismiss()
        if (isSchoolChange) {
            isSchoolChange = false
        } else {
            val currentList = adapter?.data
            if (!currentList.isNullOrEmpty()) {
                currentList.forEach {
                    hashSet.remove(it.school_name)
                }
                if (hashSet.size > 0) {
                    dataChangeCallback?.clickItemCallback(handleCallbackData())
                } else {
                    if (isDataChange) {
                        dataChangeCallback?.clickItemCallback(handleCallbackData())
                    }
                }
            }
        }
        // Restored after every dismiss, including when isSchoolChange skipped reporting.
        SGUtils.setWindowAlpha(context as Activity,1f)
    }

    /**
     * On API 24 and above the height is set so the popup reaches from the anchor down to the
     * bottom. Example: a 2000px screen with the anchor at y=600 gives dy=1400. On a non-tall
     * screen with a 126px navigation bar the height becomes 1274.
     */
    override fun showAsDropDown(anchor: View?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            anchor?.getLocationInWindow(location)
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels // 获取屏幕高度(px)
            val dy: Int =
                screenHeight - location[1] // 减去锚点view Y坐标的差值（getLocationInWindow获取的是当前view的左上角坐标）
            // Tall screens are not reduced by the navigation bar height; bottomLocation overrides
            // the screen bottom when it is set.
            if (isAllScreenDevice(context)) {//全面屏
                height = if (bottomLocation > 0) {
                    bottomLocation - location[1]
                } else {
                    dy
                }

            } else {
                val resources = anchor?.resources
                val resourceId: Int? =
                    resources?.getIdentifier("navigation_bar_height", "dimen", "android")
                var resourceHeight = 0
                if (resourceId != null && resourceId > 0 && anchor != null) {
                    resourceHeight = anchor.resources.getDimensionPixelSize(resourceId)
                }
                height = dy - resourceHeight // 取drop-down的显示高度为刚好占满剩余屏幕
            }
        }
        super.showAsDropDown(anchor) // 从anchor的位置开始显示drop-down
    }

    /**
     * Uses the real display size so system bars are included, and is orientation independent
     * because the long side is always divided by the short side. Example: 1080x2340 gives 2.17,
     * which is true; 1080x1920 gives 1.78, which is false.
     */
    private fun isAllScreenDevice(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false
        }
        var isAllScreenDevice = false
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val point = Point()
        display.getRealSize(point)

        val width: Float
        val height: Float
        if (point.x < point.y) {
            width = point.x.toFloat()
            height = point.y.toFloat()
        } else {
            width = point.y.toFloat()
            height = point.x.toFloat()
        }
        if (height / width >= 1.97f) {
            isAllScreenDevice = true
        }
        return isAllScreenDevice
    }


    /**
     * Empty content marks a pending change to report on dismiss. Non-empty content means the list
     * was edited, so the add button is restyled as active, dragging is re-bound to the adapter's
     * current list (or dropped when one item is left), and the ids are reported at once.
     */
    override fun clickItemCallback(content: String) {
        if (content.isEmpty()) {
            isDataChange = true
        } else {
            isDataChange = false
            tvAddColleges.setTextColor(colorFfffffff)
            tvAddColleges.setBackgroundResource(R.drawable.shape_range_26_ff01a7fd)
            val sums = adapter?.data?.size ?: 0
            if (sums == 1) {
                itemTouchHelper?.attachToRecyclerView(null)
            } else {
                adapter?.data?.let {
                    customItemTouchHelper?.dataList = it
                    itemTouchHelper?.attachToRecyclerView(rvContent)
                }
            }
            dataChangeCallback?.clickItemCallback(handleCallbackData())
        }
    }

    /**
     * Joins ids in the adapter's current order, for example "12,7,30", so a reorder changes the
     * string even when the set of ids is the same.
     */
    private fun handleCallbackData(): String {
        val builder = StringBuilder()
        adapter?.data!!.forEachIndexed { index, it ->
            if (index > 0) {
                builder.append(",")
            }
            builder.append(hashMap[it.school_name])
        }
        return builder.toString()
    }

    private fun handleClickBuriedPoint(clickName: String) {
        // The first two arguments are the same for every click from this popup; only clickName
        // varies.
        PlatFormSensorUtils.getInstance()
            .handleCollegeClickBuriedPoint(
                "6",
                "关注院校",
                clickName
            )
    }
}

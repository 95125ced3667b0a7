/*
 * Shows a full-screen popup that lists selected college names under a college and profession
 * header, lets the user drag or remove entries and pick one, and reports the results to a
 * CollegesPopupWindowJumpCallback as comma-joined ids. showPopupWindow fills a name-to-id map and
 * a snapshot set, then rebinds the adapter and a fresh ItemTouchHelper, reports the current ids
 * and shows the window. Adapter and touch-helper events arrive in clickItemCallback and
 * itemPositionClickCallback, which set the isDataChange and isSchoolChange flags. dismiss checks
 * isSchoolChange, then compares the snapshot with the adapter list to decide whether to report a
 * removal.
 */
package com.melrinia.kyelderstu.windows

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.adapter.CollegesPopupWindowAdapter
import com.melrinia.kyelderstu.adapter.CollegesPopupWindowAdapter.CollegesClickCallback
import com.melrinia.kyelderstu.helpers.CustomItemTouchHelper
import com.melrinia.kyelderstu.interfaces.ClickItemCallback
import com.melrinia.kyelderstu.interfaces.CollegesPopupWindowJumpCallback

class ChangeCollegesPopupWindow @JvmOverloads constructor(
    private val context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PopupWindow(context, attrs, defStyleAttr), ClickItemCallback, CollegesClickCallback {

    /**
     * Runs once from the init block. It inflates the layout, caches the views and colors, and
     * wires the three click targets.
     */
    private fun init() {
        isFocusable = true
        isOutsideTouchable = true
        isTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layoutInflater = LayoutInflater.from(context)
        val contentView = layoutInflater.inflate(R.layout.popup_window_change_colleges, null, false)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        tvCollegesName = contentView.findViewById(R.id.tvCollegesName)
        tvProfessionName = contentView.findViewById(R.id.tvProfessionName)
        rvContent = contentView.findViewById(R.id.rvContent)
        val viewBottom = contentView.findViewById<View>(R.id.viewBottom)
        rvContent.layoutManager = LinearLayoutManager(context)

        tvAddColleges = contentView.findViewById(R.id.tvAddColleges)
        // The add action only fires while the list has fewer than 3 entries. This matches the gray
        // styling that showPopupWindow applies at more than 2.
        tvAddColleges.clickWithTrigger {
            val mIndex: Int = adapter?.data?.size ?: 0
            if (mIndex < 3) {
                callback?.clickJumpCallback("添加院校")
            }
        }

        val tvComparedColleges = contentView.findViewById<TextView>(R.id.tvComparedColleges)
        tvComparedColleges.clickWithTrigger {
            callback?.clickJumpCallback("对比院校")
            // dismiss() then runs its removal check, because isSchoolChange is still false here.
            dismiss()
        }
        viewBottom.clickWithTrigger {
            dismiss()
        }
        colorFfffffff = ContextCompat.getColor(context, R.color.color_ffffffff)
        color99000000 = ContextCompat.getColor(context, R.color.color_99000000)
        color0a000000 = ContextCompat.getColor(context, R.color.color_0a000000)
        this.contentView = contentView
    }

    /**
     * 显示
     */
    fun showPopupWindow(
        collegeName: String, professionName: String, mSchNameArray: List<String>, mSchIdArray: List<String>
    ) {
        tvCollegesName.text = collegeName
        tvProfessionName.text = professionName
        // Both collections are rebuilt on each show. hashSet is the snapshot that dismiss compares
        // against the list. With duplicate names, the later id replaces the earlier one in
        // hashMap.
        hashMap.clear()
        hashSet.clear()
        isDataChange = false
        for ((i, schName) in mSchNameArray.withIndex()) {
            // mSchIdArray must be at least as long as mSchNameArray, or this index throws.
            hashMap[schName] = mSchIdArray[i]
            hashSet.add(schName)
        }

        if (adapter == null) {
            adapter = CollegesPopupWindowAdapter(
                R.layout.adapter_change_colleges_popup_window, mSchNameArray
            )
            adapter!!.callback = this
            adapter!!.clickCallback = this
            rvContent.adapter = adapter
        } else {
            adapter?.setNewData(mSchNameArray)
        }
        // The old helper is detached first. The new callback is built over the new list, so a
        // stale helper would keep working on the previous data.
        itemTouchHelper?.attachToRecyclerView(null)
        val mCallback = CustomItemTouchHelper(mSchNameArray, adapter!!, color0a000000)
        mCallback.clickItemCallback = this
        itemTouchHelper = ItemTouchHelper(mCallback)
        // Dragging is only enabled when there are at least two entries to reorder.
        if (mSchNameArray.size > 1) {
            itemTouchHelper?.attachToRecyclerView(rvContent)
        }

        if (mSchNameArray.size > 2) {
            tvAddColleges.setTextColor(color99000000)
            tvAddColleges.setBackgroundResource(R.drawable.kyelder_shape_background_0a000000_18)
        } else {
            tvAddColleges.setTextColor(colorFfffffff)
            tvAddColleges.setBackgroundResource(R.drawable.kyelder_shape_background_ff01a7fd_18)
        }
        // The current ids are reported before the window appears. For example, names [A, B] with
        // ids 11 and 22 give "11,22".
        val handleData = handleCallbackData()
        callback?.jumpSelectedCollegesCallback(handleData)
        showAtLocation(contentView, Gravity.TOP, 0, 0)
    }

    override fun dismiss() {
        super.dismiss()
        // A school pick from itemPositionClickCallback skips the removal report. It also clears
        // the flag for the next dismiss.
        if (isSchoolChange) {
            isSchoolChange = false
        } else {
            val mAdapterData: List<String>? = adapter?.data
            if (mAdapterData.isNullOrEmpty()) return
            // Any name still shown is taken out of the snapshot. What remains are the names that
            // were removed while the popup was open.
            for (schName in mAdapterData) {
                hashSet.remove(schName)
            }
            if (hashSet.size > 0) {
                val handleData = handleCallbackData()
                callback?.removeCollegesCallback(handleData)
            } else {
                // Nothing was removed, but a change flagged by clickItemCallback, such as an
                // empty-content event, is still reported.
                if (isDataChange) {
                    val handleData = handleCallbackData()
                    callback?.removeCollegesCallback(handleData)
                }
            }
        }
    }

    override fun showAsDropDown(anchor: View?) {
        // Below API 24 the height set in init (MATCH_PARENT) is left as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            anchor?.getLocationInWindow(location)
            // 屏幕高度减去anchor控件顶部的Y坐标
            val defaultHeight = Resources.getSystem().displayMetrics.heightPixels - location[1]
            // 适配全面屏手机, 需要重新设置一下高度
            if (isAllScreenDevice(context)) {
                // A positive bottomLocation caps the popup at that Y. For example, with
                // bottomLocation 2000 and the anchor at 300, the height is 1700.
                height = if (bottomLocation > 0) {
                    bottomLocation - location[1]
                } else {
                    defaultHeight
                }
            } else {
                // 导航栏高度
                val barHeight = anchor?.let { anchor ->
                    anchor.resources.getIdentifier("navigation_bar_height", "dimen", "android").takeIf { it > 0 }
                        ?.let { resourceId ->
                            anchor
                                ?.resources?.getDimensionPixelSize(resourceId)
                        }
                } ?: 0
                // Example: screen height 2340, anchor top 300 and a 126-pixel navigation bar give
                // 2340 − 300 − 126 = 1914. When the dimen is missing, nothing is subtracted.
                height = defaultHeight - barHeight

            }
        }
        super.showAsDropDown(anchor)
    }

    /**
     * Uses the real display size, so the orientation does not matter. The short side is divided
     * into the long side. For example, 1080×2340 gives 2.17, which is true, and 1080×1920 gives
     * 1.78, which is false.
     */
    private fun isAllScreenDevice(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return false
        val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = windowManager.defaultDisplay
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
            return true
        }
        return false
    }

    /**
     * Empty content only marks the list as changed for dismiss. Non-empty content restores the
     * enabled add-button look and toggles dragging by the remaining count, so one entry disables
     * it. It then reports the new id list.
     */
    override fun clickItemCallback(content: String) {
        if (content.isEmpty()) {
            isDataChange = true
        } else {
            isDataChange = false
            tvAddColleges.setTextColor(colorFfffffff)
            tvAddColleges.setBackgroundResource(R.drawable.kyelder_shape_background_ff01a7fd_18)

            val mIndex: Int = adapter?.data?.size ?: 0
            if (mIndex == 1) {
                itemTouchHelper?.attachToRecyclerView(null)
            } else {
                itemTouchHelper?.attachToRecyclerView(rvContent)
            }
            val handleData = handleCallbackData()
            callback?.jumpSelectedCollegesCallback(handleData)
        }
    }

    /**
     * Joins the ids in the adapter's current order, so a reorder changes the result. A name with
     * no entry in hashMap appends "null".
     */
    private fun handleCallbackData(): String {
        val handleData = StringBuilder()
        adapter?.data!!.withIndex().forEach { (index, schName) ->
            if (index > 0) {
                handleData.append(",")
            }
            handleData.append(hashMap[schName])
        }
        return handleData.toString()
    }

    var callback: CollegesPopupWindowJumpCallback? = null
    /**
     * The flag is set before dismiss() so that dismiss skips the removal report. A name missing
     * from hashMap throws here.
     */
    override fun itemPositionClickCallback(schoolName: String) {
        isSchoolChange = true
        callback?.let {
            val schoolId = hashMap[schoolName]!!
            it.changeSchoolCallback(schoolName, schoolId)
        }
        dismiss()
    }

    /**
     * Stays 0 unless it is set elsewhere. At 0, showAsDropDown uses the screen-based height.
     */
    private var bottomLocation = 0
    private var adapter: CollegesPopupWindowAdapter? = null
    private lateinit var tvCollegesName: TextView
    private lateinit var tvProfessionName: TextView
    private lateinit var rvContent: RecyclerView
    private lateinit var tvAddColleges: TextView

    /**
     * Maps each shown college name to its id. Every reported id string is built from this map.
     */
    private val hashMap: HashMap<String, String> by lazy { HashMap(5) }
    private val hashSet: HashSet<String> by lazy { HashSet(5) }
    private var itemTouchHelper: ItemTouchHelper? = null
    private var isDataChange = false
    private var colorFfffffff = 0
    private var color99000000 = 0
    private var color0a000000 = 0
    private var isSchoolChange = false // 是否切换了学校

    /**
     * This block sits after all property initializers. Kotlin runs initializers in declaration
     * order, so fields such as the colors (declared with = 0) are set before init() assigns them.
     * If the block came earlier, those fields would be reset afterwards.
     */
    init {
        init()
    }
}

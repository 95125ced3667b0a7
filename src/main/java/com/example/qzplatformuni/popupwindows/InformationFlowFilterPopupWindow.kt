/*
 * Shows a full-screen popup below an anchor view, with one selectable tag per ProfessionFilterBean
 * and reset and confirm buttons. showPopupWindow clears isConfirm, rebuilds the tag views through
 * initViewData and createDefaultTextView, then sizes the window in showAsDropDown. Tapping a tag
 * flips the bean's isSelected directly on the caller's list and restyles the tag. selectedCount
 * tracks how many tags are selected and decides the reset button's style.
 */
package com.example.qzplatformuni.popupwindows

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.ProfessionFilterBean
import com.melrinia.kywidgetlib.tagflow.FlowLayout

/**
 * @description 资讯流菜单筛选弹窗
 */
class InformationFlowFilterPopupWindow @JvmOverloads constructor(
    private var context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    PopupWindow(context, attrs, defStyleAttr) {

    private var color99000000 = 0

    private var colorFf01a7fd = 0

    private val marginValue3 = 3f.dp2Px().toInt()

    private val marginValue6 = marginValue3 * 2

    private val marginValue10 = 10f.dp2Px().toInt()

    private lateinit var tvTags: TextView

    private lateinit var flTags: FlowLayout

    private lateinit var tvReset: TextView

    private lateinit var tvConfirm: TextView

    private var selectedCount = 0

    /**
     * Set to false on each show and to true only by the confirm button, so closing any other way
     * leaves it false.
     */
    var isConfirm = false

    /**
     * The longer side of the real display size, written by isAllScreenDevice; it stays 0 until the
     * first show on API 24 or higher.
     */
    private var heightPixels = 0

    private var bottomLocation = 0

    private var tags: ArrayList<ProfessionFilterBean>? = null

    init {
        init()
    }

    private fun init() {
        isFocusable = true
        isOutsideTouchable = false
        isTouchable = true
        // A transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(ColorDrawable(0))
        val view = LayoutInflater.from(context).inflate(R.layout.popup_window_information_flow_filter, null, false)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        color99000000 = ContextCompat.getColor(context, R.color.color_99000000)
        colorFf01a7fd = ContextCompat.getColor(context, R.color.color_ff01a7fd)
        tvTags = view.findViewById(R.id.tvTags)
        flTags = view.findViewById(R.id.flTags)
        tvConfirm = view.findViewById(R.id.tvConfirm)
        tvReset = view.findViewById(R.id.tvReset)

        // The area below the content closes the popup without confirming.
        view.findViewById<View>(R.id.viewBottom).clickWithTrigger {
            //点击关闭弹窗
            dismiss()
        }

        tvConfirm.clickWithTrigger {
            //点击确定
            isConfirm = true
            dismiss()
        }

        // Reset does nothing when no tag is selected. Otherwise it clears every bean and restyles
        // every child, which assumes each child of flTags is a TextView added by initViewData.
        tvReset.clickWithTrigger {
            //点击重置数据
            if (selectedCount <= 0) return@clickWithTrigger
            if (!tags.isNullOrEmpty()){
                tags?.forEach {
                    it.isSelected = false
                }
                flTags.run {
                    for (i in 0 until childCount) {
                        val textView = getChildAt(i) as TextView
                        textView.setTextColor(color99000000)
                        textView.setBackgroundResource(R.drawable.shape_range_4_ffffffff_stroke_1_2e000000)
                    }
                }
            }
            selectedCount = 0
            handleResetTextStatus()
        }
        // Clipping is off so the popup may extend past the screen bounds when its height is set
        // manually.
        isClippingEnabled = false
        contentView = view
    }

    /**
     * 显示弹窗
     *@param view { View } 参照物View
     */
    fun showPopupWindow(view: View, tags: ArrayList<ProfessionFilterBean>) {
        isConfirm = false
        initViewData(tags)
        showAsDropDown(view)
    }

    /**
     *@description 初始化设置显示的数据
     *@param tags {ArrayList<ProfessionFilterBean>}
     */
    private fun initViewData(tags: ArrayList<ProfessionFilterBean>?) {
        // Views from an earlier show are removed, so the popup can be shown again with new tags.
        flTags.removeAllViews()
        if (tags.isNullOrEmpty()) {
            selectedCount = 0
            this.tags = tags
            handleResetTextStatus()
            tvTags.visibility = View.GONE
            flTags.visibility = View.GONE
        } else {
            // 每个标签在创建时按选中状态加减一次，结束后除以 2 得到选中数
            selectedCount = tags.size
            this.tags = tags
            tvTags.visibility = View.VISIBLE
            flTags.visibility = View.VISIBLE
            tags.forEach {
                val textView = createDefaultTextView(it)
                flTags.addView(textView)
            }
            selectedCount /= 2
        }
    }

    private fun createDefaultTextView(tagBean: ProfessionFilterBean): TextView {
        return TextView(context).apply {
            val params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setPadding(marginValue10, marginValue3, marginValue10, marginValue3)
            params.setMargins(marginValue6, marginValue6, marginValue6, marginValue6)
            layoutParams = params
            text = tagBean.name
            handleShowTextStatus(tagBean, this)
            // Each click flips the bean and lets handleShowTextStatus add or remove one from the
            // count to match.
            clickWithTrigger {
                //点击选择标签
                tagBean.isSelected = !tagBean.isSelected
                handleShowTextStatus(tagBean, this)
            }
        }
    }

    /**
     * Used both while building, as part of the n-based count, and on each click. Selected adds one
     * and uses the blue style; unselected subtracts one and uses the grey style.
     */
    private fun handleShowTextStatus(tagBean: ProfessionFilterBean, it: TextView) {
        if (tagBean.isSelected) {
            ++selectedCount
            it.setTextColor(colorFf01a7fd)
            it.setBackgroundResource(R.drawable.shape_range_4_1401a7fd_stroke_1_ff01a7fd)
        } else {
            --selectedCount
            it.setTextColor(color99000000)
            it.setBackgroundResource(R.drawable.shape_range_4_ffffffff_stroke_1_2e000000)
        }
        handleResetTextStatus()
    }

    private fun handleResetTextStatus() {
        if (selectedCount > 0) {
            tvReset.setBackgroundResource(R.drawable.shape_range_26_ff01a7fd)
        } else {
            tvReset.setBackgroundResource(R.drawable.shape_range_20_ffcccccc)
        }
    }

    override fun showAsDropDown(anchor: View?) {
        // Below API 24 the height stays MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            anchor?.getLocationOnScreen(location)
            // This must run before canUseHeight is computed, because it refreshes heightPixels.
            val isAllScreenDevice = isAllScreenDevice(context)
            // The space from the anchor's top edge to the screen bottom. For example, 2340 - 300 =
            // 2040.
            val canUseHeight = heightPixels - location[1]
            if (isAllScreenDevice) {
                // When bottomLocation is positive the popup ends at that screen y. Otherwise it
                // uses all the space to the screen bottom.
                height = if (bottomLocation > 0) {
                    bottomLocation - location[1]
                } else {
                    canUseHeight
                }
            } else {
                // On other screens, the system navigation bar height is looked up by name and
                // subtracted. For example, 2040 - 126 = 1914. If the resource is missing, nothing
                // is subtracted.
                val resourceId = anchor?.resources?.getIdentifier(
                    "navigation_bar_height",
                    "dimen",
                    "android"
                ) ?: 0
                val dimensionPixelSize =
                    if (resourceId > 0 && anchor != null) anchor.resources?.getDimensionPixelSize(
                        resourceId
                    ) ?: 0 else 0
                height = canUseHeight - dimensionPixelSize
            }
        }
        super.showAsDropDown(anchor)
    }

    /**
     * 对当前手机设备是否是全面屏进行判定
     * @param context
     * @return 是否为全面屏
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
        // Taking the shorter side as width makes the ratio the same in either orientation.
        if (point.x < point.y) {
            width = point.x.toFloat()
            height = point.y.toFloat()
        } else {
            width = point.y.toFloat()
            height = point.x.toFloat()
        }
        heightPixels = height.toInt()
        // For example, 1080 × 2340 gives about 2.17, so it counts as full-screen. 1080 × 1920
        // gives about 1.78, so it does not.
        if (height / width >= 1.97f) {
            isAllScreenDevice = true
        }
        return isAllScreenDevice
    }
}

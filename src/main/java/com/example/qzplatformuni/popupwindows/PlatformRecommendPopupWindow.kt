/*
 * Shows a full-screen popup of filter chips for the category, schools, majors, type and tags lists
 * of a ProfessionHomeFilterBean, and lets the user toggle chips and then confirm or close.
 * showPopupWindow rebuilds the chip rows only when it is given a different bean. It then registers
 * with EventBus, clears OnSelectMajorEvent.isHandleData and shows the popup at the bottom; dismiss
 * undoes the flag and the registration. A tap on a chip flips isSelected on its bean, so the
 * selection is kept in the caller's bean. The majors row ends with an add chip that opens a search
 * screen, and onMajorEvent inserts each newly picked major into that row.
 */
package com.example.qzplatformuni.popupwindows

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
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
import com.example.qzplatformuni.bean.ProfessionHomeFilterBean
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent
import com.melrinia.kywidgetlib.tagflow.FlowLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @message 平台精准推荐筛选
 */
class PlatformRecommendPopupWindow @JvmOverloads constructor(
    private val context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : PopupWindow(context, attrs, defStyle) {

    /**
     * Each group has a header and a row; initViewData shows or hides the two together.
     */
    private lateinit var tvCategory:TextView
    private lateinit var flCategory:com.melrinia.kywidgetlib.tagflow.FlowLayout
    private lateinit var tvColleges:TextView
    private lateinit var flColleges:com.melrinia.kywidgetlib.tagflow.FlowLayout
    private lateinit var tvProfession:TextView
    private lateinit var flProfession:com.melrinia.kywidgetlib.tagflow.FlowLayout
    private lateinit var tvType:TextView
    private lateinit var flType:com.melrinia.kywidgetlib.tagflow.FlowLayout
    private lateinit var tvTags:TextView
    private lateinit var flTags:com.melrinia.kywidgetlib.tagflow.FlowLayout
    private lateinit var tvConfirm:TextView
    private lateinit var tvSecondMajorName:TextView


    /**
     * The bean being displayed. showPopupWindow compares it with equals to skip a rebuild, the add
     * chip reads its majors, and onMajorEvent appends to them.
     */
    private var lastFilterBean: ProfessionHomeFilterBean? = null
    /**
     * Set only by callers, and passed unchanged to the three-level major search screen.
     */
    var secondMajorId = ""
    /**
     * Both colors stay 0 until init resolves them from resources.
     */
    private var color99000000 = 0
    private var colorFf01a7fd = 0
    private val marginValue3 = dp2Px(3f).toInt()
    private val marginValue4 = dp2Px(4f).toInt()
    /**
     * Built from the truncated 3dp pixel value rather than converted from 6dp on its own.
     */
    private val marginValue6 = marginValue3 * 2
    private val marginValue10 = dp2Px(10f).toInt()

    /**
     * Used by showAsDropDown, on tall screens only, as the bottom edge when it is positive.
     */
    private var bottomLocation = 0
    private var addIcon: Drawable? = null

    /**
     * Reset to false on every show and set to true only by the confirm button. It lets code that
     * runs after dismissal tell a confirm apart from any other close.
     */
    var isConfirm = false
    /**
     * Overwritten on every show and sent as a string to the search screen.
     */
    var firstMajorId = 0

    init {
        init()
    }

    private fun init() {
        isFocusable = true
        isOutsideTouchable = true
        isTouchable = true
        // The popup gets a transparent background so it can receive outside touches and dismiss
        // itself without drawing a visible frame.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = LayoutInflater.from(context).inflate(R.layout.popup_window_platform_recommend, null, false)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        color99000000 = ContextCompat.getColor(context, R.color.color_99000000)
        colorFf01a7fd = ContextCompat.getColor(context, R.color.color_ff01a7fd)

        tvCategory = view.findViewById(R.id.tvCategory)
        flCategory = view.findViewById(R.id.flCategory)
        tvColleges = view.findViewById(R.id.tvColleges)
        flColleges = view.findViewById(R.id.flColleges)
        tvProfession = view.findViewById(R.id.tvProfession)
        flProfession = view.findViewById(R.id.flProfession)
        tvType = view.findViewById(R.id.tvType)
        flType = view.findViewById(R.id.flType)
        tvTags = view.findViewById(R.id.tvTags)
        flTags = view.findViewById(R.id.flTags)
        tvConfirm = view.findViewById(R.id.tvConfirm)
        tvSecondMajorName = view.findViewById(R.id.tvSencondMajorName)

        // Tapping the left area closes the popup and leaves isConfirm false.
        view.findViewById<View>(R.id.viewLeft).clickWithTrigger {
            dismiss()
        }

        // The flag is set before dismiss so that it is already true while dismissal runs.
        tvConfirm.clickWithTrigger {
            isConfirm = true
            dismiss()
        }

        // Lets the full-screen window extend past the screen bounds instead of being clipped
        // inside them.
        isClippingEnabled = false


        addIcon = ContextCompat.getDrawable(context, R.mipmap.icon_center_add_blue)
        // setCompoundDrawables draws using the drawable's own bounds, so without this the add icon
        // would have zero size.
        addIcon?.setBounds(0, 0, addIcon!!.intrinsicWidth, addIcon!!.intrinsicHeight)

        contentView = view
    }

    /**
     * 显示在屏幕底部
     */
    fun showPopupWindow(filterBean: ProfessionHomeFilterBean, firstMajorId: Int, sencondMajorName: String) {
        // A rebuild happens only when the bean differs. When the same bean is shown again, its
        // existing chips are kept, including majors added through onMajorEvent.
        if (lastFilterBean != filterBean) {
            initViewData(filterBean)
        }
        lastFilterBean = filterBean
        this.firstMajorId = firstMajorId
        isConfirm = false
        tvSecondMajorName.text = sencondMajorName

        //接收事件
        EventBus.getDefault().register(this)
        OnSelectMajorEvent.isHandleData = false
        // Anchors to the activity's decor view, or to the popup's own content view when the
        // context is not an Activity.
        showAtLocation((context as? Activity)?.window?.decorView ?: contentView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 组装数据处理
     */
    private fun initViewData(filterBean: ProfessionHomeFilterBean) {
        // Clears old chips so that a rebuild does not stack a new set on top of them.
        flCategory.removeAllViews()
        flColleges.removeAllViews()
        flProfession.removeAllViews()
        flType.removeAllViews()
        flTags.removeAllViews()

        // A null or empty list hides both the header and the row of that group.
        if (filterBean.category.isNullOrEmpty()) {
            tvCategory.visibility = View.GONE
            flCategory.visibility = View.GONE
        } else {
            tvCategory.visibility = View.VISIBLE
            flCategory.visibility = View.VISIBLE
            for (filterTagBean in filterBean.category!!) {
                val createDefaultTextView = createDefaultTextView(filterTagBean)
                flCategory.addView(createDefaultTextView)
            }
        }

        if (filterBean.schools.isNullOrEmpty()) {
            tvColleges.visibility = View.GONE
            flColleges.visibility = View.GONE
        } else {
            tvColleges.visibility = View.VISIBLE
            flColleges.visibility = View.VISIBLE
            for (filterTagBean in filterBean.schools!!) {
                val createDefaultTextView = createDefaultTextView(filterTagBean)
                flColleges.addView(createDefaultTextView)
            }
        }

        if (filterBean.majors.isNullOrEmpty()) {
            tvProfession.visibility = View.GONE
            flProfession.visibility = View.GONE
        } else {
            tvProfession.visibility = View.VISIBLE
            flProfession.visibility = View.VISIBLE
            for (filterTagBean in filterBean.majors!!) {
                val createDefaultTextView = createDefaultTextView(filterTagBean)
                flProfession.addView(createDefaultTextView)
            }
            // The add chip goes last, and only when majors is non-empty; onMajorEvent relies on it
            // being the last child.
            flProfession.addView(createAddProfessionTextView())
        }


        if (filterBean.type.isNullOrEmpty()) {
            tvType.visibility = View.GONE
            flType.visibility = View.GONE
        } else {
            tvType.visibility = View.VISIBLE
            flType.visibility = View.VISIBLE
            for (filterTagBean in filterBean.type!!) {
                val createDefaultTextView = createDefaultTextView(filterTagBean)
                flType.addView(createDefaultTextView)
            }
        }


        if (filterBean.tags.isNullOrEmpty()) {
            tvTags.visibility = View.GONE
            flTags.visibility = View.GONE
        } else {
            tvTags.visibility = View.VISIBLE
            flTags.visibility = View.VISIBLE
            for (filterTagBean in filterBean.tags!!) {
                val createDefaultTextView = createDefaultTextView(filterTagBean)
                flTags.addView(createDefaultTextView)
            }
        }
    }


    /**
     * 默认样式 TextView
     */
    private fun createDefaultTextView(
        filterTagBean: ProfessionFilterBean
    ): TextView {
        val textView = TextView(context)
        val tlp = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textView.setPadding(marginValue10, marginValue3, marginValue10, marginValue3)
        tlp.setMargins(marginValue6, marginValue6, marginValue6, marginValue6)
        textView.layoutParams = tlp
        textView.text = filterTagBean.name
        // The first style comes from the bean's current isSelected value.
        handleShowTextStatus(filterTagBean, textView)
        textView.clickWithTrigger {
            // The toggle changes the bean itself, so the choice survives a re-show of the same
            // bean.
            filterTagBean.isSelected = !filterTagBean.isSelected
            handleShowTextStatus(filterTagBean, textView)
        }
        return textView
    }

    private fun createAddProfessionTextView(): TextView {
        val textView = TextView(context)
        val tlp = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textView.setPadding(marginValue10, marginValue3, marginValue10, marginValue3)
        tlp.setMargins(marginValue6, marginValue6, marginValue6, marginValue6)
        textView.layoutParams = tlp
        textView.setTextColor(colorFf01a7fd)
        textView.text = "新增三级专业"
        textView.textSize = 13f
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.compoundDrawablePadding = marginValue4
        textView.setCompoundDrawables(addIcon, null, null, null)
        textView.clickWithTrigger {
            // Joins the ids of the current majors with commas. For example, ids 5, 8 and 12 give
            // "5,8,12". The chip exists only when majors was non-empty at build time.
            val stringBuilder = StringBuilder()
            var i =0
            for (filterTagBean in lastFilterBean?.majors!!) {
                if (i>0){
                    stringBuilder.append(",")
                }
                stringBuilder.append(filterTagBean.id)
                i++
            }
            ArouterTurn.goToSearchThreeMajorSubject(
                stringBuilder.toString(), firstMajorId.toString(), secondMajorId, "", 0
            )
        }
        return textView
    }

    /**
     * 处理显示文字状态
     */
    internal fun handleShowTextStatus(filterTagBean: ProfessionFilterBean, textView: TextView){
        if (filterTagBean.isSelected) {
            textView.setTextColor(colorFf01a7fd)
            textView.setBackgroundResource(R.drawable.shape_range_4_1401a7fd_stroke_1_ff01a7fd)
        }else {
            textView.setTextColor(color99000000)
            textView.setBackgroundResource(R.drawable.shape_range_4_ffffffff_stroke_1_2e000000)
        }
    }

    override fun showAsDropDown(anchorView: View?) {
        // On API 24 and up, the height is resized to the space from the anchor down to the bottom.
        // Example: a screen 2160 high with the anchor at y 400 gives 1760. That becomes 1634 on a
        // regular screen with a 126 px navigation bar, and stays 1760 on a tall screen when
        // bottomLocation is 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val array = IntArray(2)
            // A null anchor leaves the array at zero, so anchorLoc is 0 and the height spans the
            // whole screen.
            anchorView?.getLocationInWindow(array)
            val anchorLoc = array[1]
            // 计算anchorView当前位置距离屏幕底部的距离
            val windowHeight =
                Resources.getSystem().displayMetrics.heightPixels - anchorLoc
            if (isAllScreenDevice(context)) {
                if (bottomLocation > 0) {
                    height = bottomLocation - array[1]
                } else {
                    height = windowHeight
                }
            } else {
                var navigationBarHeight = 0
                // getIdentifier returns 0 when the dimen is not found, which leaves the navigation
                // bar height at 0.
                val rid = anchorView?.resources?.getIdentifier("navigation_bar_height", "dimen", "android")
                if (rid != null){
                    if (rid > 0) {
                        navigationBarHeight = anchorView?.resources?.getDimensionPixelSize(rid)?:0
                    }
                }
                height = windowHeight - navigationBarHeight
            }
        }
        super.showAsDropDown(anchorView)
    }

    /**
     * Treats the screen as tall when its long side divided by its short side is at least 1.97,
     * whatever the orientation. Example: 1080x2340 gives about 2.17, which is true; 1080x1920
     * gives about 1.78, which is false.
     */
    private fun isAllScreenDevice(context: Context): Boolean {
        val SDK_INT = Build.VERSION.SDK_INT
        if (SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false
        }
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
            return true
        }
        return false
    }

    override fun dismiss() {
        super.dismiss()
        // Dismissal restores isHandleData and stops event delivery; this pairs with what
        // showPopupWindow sets up.
        OnSelectMajorEvent.isHandleData = true
        EventBus.getDefault().unregister(this)
    }

    /**
     * Events arrive on the main thread, so this handler can add views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMajorEvent(event: OnSelectMajorEvent) {
        // Without majors there is no add chip and no row to insert into, so the event is ignored.
        if (lastFilterBean?.majors.isNullOrEmpty()) {
            return
        }
        var isSelected = false
        // Matching is by id. A major that is already listed is neither duplicated nor reselected.
        for (filterTagBean in lastFilterBean?.majors!!) {
            if (filterTagBean.id == event.majorID.toLong()) {
                isSelected = true
            }
        }
        if (!isSelected) {
            //新增选择
            val filterTagBean = ProfessionFilterBean()
            filterTagBean.isSelected = true
            filterTagBean.id = event.majorID.toLong()
            filterTagBean.name = event.majorName
            // Appends to the caller's list, so a later rebuild of this bean also includes the new
            // major.
            lastFilterBean!!.majors!!.add(filterTagBean)
            val defaultTextView = createDefaultTextView(filterTagBean)
            // Inserts just before the add chip. Example: three majors plus the add chip give
            // childCount 4, so the new chip goes in at index 3.
            val index = flProfession.childCount - 1
            if (index >=0){
                flProfession.addView(defaultTextView, index)
            }
        }
    }
}

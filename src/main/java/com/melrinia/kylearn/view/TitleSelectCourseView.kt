/*
 * Draws a two-tab header whose tabs are chosen by flag 1 (the in-course views) or 2 (the
 * open-class views). A click on any of a tab's three views sets isSelectFlag, notifies the
 * listener and then restyles both tabs through setTitleStyle. setGoneInCourse and setGoneOpenClass
 * set the isGoneInCourse and isGoneOpenClass flags; when a case is flagged, setTitleStyle only
 * hides that case's indicator instead of restyling. A listener must be registered with
 * setTitleSelectCourseListener before the first click, because titleSelectListener is lateinit and
 * reading it unset throws.
 */
package com.melrinia.kylearn.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.melrinia.kylearn.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class TitleSelectCourseView : RelativeLayout, View.OnClickListener {
    lateinit var mInCourse: LinearLayout
    lateinit var mOpenClass: LinearLayout
    lateinit var mInCourseTitle: TextView
    lateinit var mInCourseSelect: TextView
    lateinit var mOpenClassTitle: TextView
    lateinit var mOpenClassSelect: TextView

    /**
     * Holds the last selected tab, 1 or 2; the setter only stores the value.
     */
    var isSelectFlag = 1
        set(isSelectFlag) {
            field = isSelectFlag
        }
    var isGoneInCourse = false
    var isGoneOpenClass = false
    lateinit var titleSelectListener: TitleSelectCourseListener

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Inflates the layout straight into this view, sends clicks from all six children to onClick,
     * and then starts with tab 1 selected.
     */
    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.course_view_tablayout_class, this)
        mInCourse = view.findViewById(R.id.ll_in_course)
        mInCourseTitle =  view.findViewById(R.id.tv_in_course_title)
        mInCourseSelect =  view.findViewById(R.id.tv_in_course_select)
        mOpenClass =  view.findViewById(R.id.ll_open_class)
        mOpenClassTitle =  view.findViewById(R.id.tv_open_class_title)
        mOpenClassSelect =  view.findViewById(R.id.tv_open_class_select)
        mInCourse.setOnClickListener(this)
        mInCourseTitle.setOnClickListener(this)
        mInCourseSelect.setOnClickListener(this)
        mOpenClass.setOnClickListener(this)
        mOpenClassTitle.setOnClickListener(this)
        mOpenClassSelect.setOnClickListener(this)
        isSelectFlag = 1
        setTitleStyle(1)
    }

    /**
     * v may be null; then id is null, no branch matches and only the tracking call runs. The
     * tracking call is reached for every click, whether or not it matched a tab.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.ll_in_course || id == R.id.tv_in_course_title || id == R.id.tv_in_course_select) {
            isSelectFlag = 1
            titleSelectListener.onSelectCourse(isSelectFlag)
            setTitleStyle(isSelectFlag)
        } else if (id == R.id.ll_open_class || id == R.id.tv_open_class_title || id == R.id.tv_open_class_select) {
            isSelectFlag = 2
            titleSelectListener.onSelectCourse(isSelectFlag)
            setTitleStyle(isSelectFlag)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Values other than 1 or 2 change nothing. The chosen tab gets 18 sp bold text in
     * color_cc000000 with its indicator shown, and the other tab gets 14 sp plain text in
     * color_66000000 with its indicator gone.
     */
    fun setTitleStyle(isSelect: Int) {
        when (isSelect) {
            1 -> if (!isGoneInCourse) {
                mInCourseTitle.textSize = 18f
                mInCourseTitle.paint.isFakeBoldText = true
                mInCourseTitle.setTextColor(resources.getColor(R.color.color_cc000000))
                mInCourseSelect.visibility = View.VISIBLE
                val paramsfive = mInCourseSelect.layoutParams as LinearLayout.LayoutParams
                paramsfive.topMargin = 0
                mInCourseSelect.layoutParams = paramsfive

                mOpenClassTitle.textSize = 14f
                mOpenClassTitle.paint.isFakeBoldText = false
                val paramssix = mOpenClassTitle.layoutParams as LinearLayout.LayoutParams
                // Case 1 pushes mOpenClassTitle down by 13 px, and case 2 resets that margin to 0,
                // so switching between the tabs keeps the title positions in step.
                paramssix.topMargin = 13
                mOpenClassTitle.layoutParams = paramssix
                mOpenClassTitle.setTextColor(resources.getColor(R.color.color_66000000))
                mOpenClassSelect.visibility = View.GONE
            } else {
                mInCourseSelect.visibility = View.GONE
            }
            2 -> if (!isGoneOpenClass) {
                mOpenClassTitle.textSize = 18f
                mOpenClassTitle.paint.isFakeBoldText = true
                mOpenClassTitle.setTextColor(resources.getColor(R.color.color_cc000000))
                mOpenClassSelect.visibility = View.VISIBLE
                val paramfive = mOpenClassTitle.layoutParams as LinearLayout.LayoutParams
                paramfive.topMargin = 0
                mOpenClassTitle.layoutParams = paramfive

                mInCourseTitle.textSize = 14f
                mInCourseTitle.paint.isFakeBoldText = false
                mInCourseTitle.setTextColor(resources.getColor(R.color.color_66000000))
                mInCourseSelect.visibility = View.GONE
            } else {
                mOpenClassSelect.visibility = View.GONE
            }
        }

    }

    fun setTitleSelectCourseListener(titleSelectListener: TitleSelectCourseListener) {
        this.titleSelectListener = titleSelectListener
    }

    interface TitleSelectCourseListener {
        fun onSelectCourse(isSelect: Int)
    }

    /**
     * Hides the in-course tab and styles the open-class title as selected. Because isGoneOpenClass
     * is set, a later setTitleStyle(2) only hides mOpenClassSelect.
     */
    fun setGoneInCourse() {
        isGoneInCourse = false
        isGoneOpenClass = true
        mInCourse.visibility = View.GONE
        mOpenClassSelect.visibility = View.GONE
        mOpenClass.visibility = View.VISIBLE
        mInCourseSelect.visibility = View.VISIBLE
        val paramsfive = mOpenClass.layoutParams as LinearLayout.LayoutParams
        paramsfive.leftMargin = 24

        mOpenClassTitle.textSize = 18f
        mOpenClassTitle.paint.isFakeBoldText = true
        mOpenClassTitle.setTextColor(resources.getColor(R.color.color_cc000000))
    }

    /**
     * Mirrors setGoneInCourse: it hides the open-class tab, shows the in-course title as selected,
     * and sets isGoneInCourse so that setTitleStyle(1) then only hides mInCourseSelect.
     */
    fun setGoneOpenClass() {
        isGoneOpenClass = false
        isGoneInCourse = true
        mInCourse.visibility = View.VISIBLE
        mOpenClassSelect.visibility = View.VISIBLE
        mOpenClass.visibility = View.GONE
        mInCourseSelect.visibility = View.GONE
        mInCourseTitle.textSize = 18f
        mInCourseTitle.paint.isFakeBoldText = true
        mInCourseTitle.setTextColor(resources.getColor(R.color.color_cc000000))
    }

}

/*
 * Shows how study time splits across content types, as a pie chart with a two-column grid beneath
 * it. A caller passes a total time and a parcelable list of item beans through
 * startStudyReportDetailActivity, which stores them under the keys that checkIntentParams reads
 * back. initViews sets up the title bar and the chart's fixed styling. initOthers then builds one
 * slice per bean and hands the same list, total and palette to LearnReportPicDetailAdapter so the
 * grid lines up with the slices. Slices holding 2% or less of the total get no labels.
 */
package com.melrinia.kylearn.ui.studyroom

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.melrinia.kylearn.Constant
import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.LearnStudyReportItemTypeBean
import com.melrinia.kylearn.ui.adapter.LearnReportPicDetailAdapter
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseActivity
import kotlinx.android.synthetic.main.activity_learn_reportpicdetail.*

import java.util.ArrayList

/**
 * 学习内容分布
 */
class StudyReportDetailActivity : KyBaseActivity() {

    companion object {
        fun startStudyReportDetailActivity(
            activity: Activity,
            total: Long,
            itemTypeBeans: ArrayList<LearnStudyReportItemTypeBean>
        ) {

            // A zero total would make every share in showPicChart a division by zero, and an empty
            // list leaves nothing to draw, so both are rejected with a toast before any intent is
            // built.
            if (total == 0L || itemTypeBeans.isEmpty()) {
                CustomToast.makeText("数据错误", Toast.LENGTH_SHORT)
                return
            }
            if (activity.isFinishing) {
                CustomToast.makeText("数据错误", Toast.LENGTH_SHORT)
                return
            }
            val intent = Intent(activity, StudyReportDetailActivity::class.java)

            // These keys must match totalSecondsFlag and detailListFlag, which checkIntentParams
            // uses to read the values back.
            intent.putExtra("TOTAL_SECOND", total)
            intent.putExtra("DETAIL_LIST", itemTypeBeans)

            activity.startActivity(intent)
        }
    }

    private var mTotalSec: Long = 0
    private val totalSecondsFlag = "TOTAL_SECOND"
    private val detailListFlag = "DETAIL_LIST"
    private var mDetailList: ArrayList<LearnStudyReportItemTypeBean> = ArrayList()

    /**
     * Sixteen colours are shared by the chart and the grid adapter; MPAndroidChart picks a
     * data-set colour by entry index modulo the list size, so a seventeenth item reuses the first
     * colour.
     */
    private val mPicChartColors = intArrayOf(
        Color.parseColor("#F1AA12"),
        Color.parseColor("#F4D500"),
        Color.parseColor("#BDD35A"),
        Color.parseColor("#02B754"),
        Color.parseColor("#00A6A1"),
        Color.parseColor("#CEA580"),
        Color.parseColor("#7B68F6"),
        Color.parseColor("#C2FDFA"),
        Color.parseColor("#7ADBD7"),
        Color.parseColor("#FF7F83"),
        Color.parseColor("#DE387B"),
        Color.parseColor("#F8FC77"),
        Color.parseColor("#DDBCA3"),
        Color.parseColor("#02CAD9"),
        Color.parseColor("#A0C4FF"),
        Color.parseColor("#FED289")
    )


    override fun setLayoutId(): Int {
        return R.layout.activity_learn_reportpicdetail
    }

    /**
     * Each failure finishes the activity and returns false; the zero-total and empty-list checks
     * repeat the starter's rule on the values actually received.
     */
    override fun checkIntentParams(): Boolean {
        if (intent == null) {
            //初始化数据错误
            toast("初始化数据错误")
            finish()
            return false
        }

        mTotalSec = intent.getLongExtra(totalSecondsFlag, 0)
        val flag = intent.getParcelableArrayListExtra<LearnStudyReportItemTypeBean>(detailListFlag)
        mDetailList = flag!!
        if (mTotalSec == 0L || mDetailList.isEmpty()) {
            toast("初始化数据错误")
            finish()
            return false
        }
        return true
    }

    override fun onClick(v: View) {

    }

    override fun initListener() {

    }

    override fun initViews() {
        maReportDetailTitle.initViewsVisible(true, false, true, false, true)
        maReportDetailTitle.setRightButtonTitleOrImage(true, Constant.BLANK,0)
        maReportDetailTitle.setAppTitle("学习内容分布")
        // A tap for which TimeUtil.isFastDoubleClick returns true is ignored rather than passed to
        // onBackPressed.
        maReportDetailTitle.setOnLeftButtonClickListener {
            if (TimeUtil.isFastDoubleClick()){
                return@setOnLeftButtonClickListener
            }
            onBackPressed()
        }
        setChartView()

    }
    override fun initOthers() {
        // Reads mTotalSec and mDetailList as filled by checkIntentParams; the adapter receives the
        // same palette and total so that each grid cell can match its slice.
        showPicChart(mDetailList, mTotalSec)
        //显示完数据后，最下面的列表
        rlReportChartDetail.isNestedScrollingEnabled = true
        rlReportChartDetail.layoutManager = GridLayoutManager(this, 2)//网格布局，2列
        rlReportChartDetail.adapter = LearnReportPicDetailAdapter(
            mPicChartColors,
            mDetailList,
            mTotalSec,
            R.layout.view_report_picdetail
        )
    }

    private fun setChartView() {
        pcReportChartView.setUsePercentValues(true)//以百分比显示数值
        pcReportChartView.description.isEnabled = false

        // 8dp is converted to pixels and truncated to a whole number (24 at a density of 3), then
        // used as the same offset on all four sides.
        val extraTop = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            resources.displayMetrics
        )
            .toInt()

        pcReportChartView.setExtraOffsets(
            extraTop.toFloat(),
            extraTop.toFloat(),
            extraTop.toFloat(),
            extraTop.toFloat()
        )//饼状图距离边缘的偏移

        // The hole is disabled, so the hole and transparent-circle settings below take effect only
        // if it is switched on.
        pcReportChartView.isDrawHoleEnabled = false//设置饼状图中间是否空心
        pcReportChartView.setHoleColor(Color.WHITE)//设置饼状图中间空心的颜色

        pcReportChartView.setTransparentCircleColor(Color.WHITE)//设置图标中间透明圈的颜色
        pcReportChartView.setTransparentCircleAlpha(110)//设置透明圈的透明度，0~255，越小越透明

        pcReportChartView.holeRadius = 58f//设置饼状图中间空心的半径

        pcReportChartView.transparentCircleRadius = 61f//设置图表中间透明圈的半径
        pcReportChartView.setDrawCenterText(false)//设置中心文字是否显示

        pcReportChartView.rotationAngle = 0f//设置饼状图的起始偏移量（停留的位置）（以这个偏移量进行旋转）

        pcReportChartView.isRotationEnabled = false//设置饼状图是否可以拖动旋转


        //设置饼状图点击时是否高亮
        pcReportChartView.isHighlightPerTapEnabled = false


        pcReportChartView.legend.isEnabled = false//设置图表下方说明文字是否显示，false：禁止显示，true：显示

        pcReportChartView.setDrawEntryLabels(true)//设置饼状图绘制内部文字
        pcReportChartView.setEntryLabelColor(Color.parseColor("#2D3132"))
        pcReportChartView.setEntryLabelTextSize(8f)
    }

    private fun showPicChart(
        mDetailList: ArrayList<LearnStudyReportItemTypeBean>,
        total: Long
    ) {
        // There is one entry per bean in list order, so entry i gets colour i of the palette. Its
        // value is the bean's timers, and its label is blank when timers/total is 0.02 or less: 50
        // of 3000 is about 0.017 and gets no label, while 600 of 3000 is 0.2 and shows the
        // content.
        val entryList = ArrayList<PieEntry>()
        for (i in 0 until mDetailList.size) {
            val bean = mDetailList[i]
            entryList.add(
                PieEntry(
                    bean.timers.toFloat(),
                    if ((bean.timers.toFloat() / total) <= 0.02
                    )
                        ""
                    else
                        bean.content
                )
            )
        }

        val dataSet = PieDataSet(entryList, "learn record")
        dataSet.sliceSpace = 0f     //设置饼状图中一个选项卡与其他选项卡的间距（单位dp）
        dataSet.selectionShift = 5f  //设置选中项向外偏移的距离（单位dp）

        val colors = ArrayList<Int>()
        for (color in mPicChartColors) colors.add(color)

        dataSet.colors = colors

        // Only y values sit outside the slice, so value lines, which start at 80% of the radius,
        // join each slice to its minutes label and are drawn in the slice's colour.
        dataSet.valueLinePart1OffsetPercentage = 80f
        dataSet.valueLinePart1Length = 0.8f
        dataSet.xValuePosition = PieDataSet.ValuePosition.INSIDE_SLICE
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        dataSet.isUsingSliceColorAsValueLineColor = true


        val data = PieData(dataSet)
        data.setValueFormatter(object : PercentFormatter() {
            // Uses the entry's raw timers rather than the percentage passed in as value, and
            // applies the same 2% cut as the slice labels; otherwise timers/60 is truncated to
            // whole minutes, so 150 becomes "2min".
            override fun getPieLabel(value: Float, pieEntry: PieEntry): String {
                return if (pieEntry.value / total * 1.0f <= 0.02) {
                    ""
                } else {
                    (pieEntry.value / 60).toInt().toString() + "min"
                }

            }

        })

        // 4sp is converted to pixels before being passed as the value text size.
        data.setValueTextSize(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 4f, resources.displayMetrics
            )
        )
        data.setValueTextColor(Color.parseColor("#2D3132"))
        data.setDrawValues(true)

        pcReportChartView.data = data
        // Passing null clears any highlighted slice before the redraw that invalidate requests.
        pcReportChartView.highlightValues(null)

        pcReportChartView.invalidate()
    }

    override fun setUmengAnalyze(): String {
        return ""
    }
}

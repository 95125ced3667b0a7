/*
 * Configures an MPAndroidChart PieChart and fills it with study-report items. showPicChart first
 * calls setChartView for styling, then builds at most 16 slices: the first 15 items individually,
 * plus either a 16th item or one combined "other" slice. Slices are coloured from a fixed
 * 16-colour palette. Slice labels and minute values appear only for slices above 2% of the given
 * total.
 */
package com.melrinia.kylearn.utils

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.melrinia.kylearn.model.LearnStudyReportItemTypeBean

class PicChartInitUtil {
    /**
     * Sixteen colours, matching the largest number of entries showPicChart can build.
     */
    private val mPicChartColors = intArrayOf(
        Color.parseColor("#F1AA12"), Color.parseColor("#F4D500"),
        Color.parseColor("#BDD35A"), Color.parseColor("#02B754"),
        Color.parseColor("#00A6A1"), Color.parseColor("#CEA580"),
        Color.parseColor("#7B68F6"), Color.parseColor("#C2FDFA"),
        Color.parseColor("#7ADBD7"), Color.parseColor("#FF7F83"),
        Color.parseColor("#DE387B"), Color.parseColor("#F8FC77"),
        Color.parseColor("#DDBCA3"), Color.parseColor("#02CAD9"),
        Color.parseColor("#A0C4FF"), Color.parseColor("#FED289")
    )

    /**
     * Applies the fixed styling: percent values, no description, legend, rotation or tap
     * highlight, and 8 dp padding on each side.
     */
    private fun setChartView(mPicChart: PieChart, timeColorString: String = "#2D3132") {
        mPicChart.setUsePercentValues(true)
        mPicChart.description.isEnabled = false
        // 8 dp is converted with the system display metrics, so the padding does not depend on any
        // activity's configuration.
        val padding =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics)
                .toInt()
        mPicChart.setExtraOffsets(padding.toFloat(), padding.toFloat(), padding.toFloat(), padding.toFloat())
        mPicChart.isDrawHoleEnabled = false
        mPicChart.setHoleColor(Color.WHITE)
        mPicChart.setTransparentCircleColor(Color.WHITE)
        mPicChart.setTransparentCircleAlpha(110)
        mPicChart.holeRadius = 58f
        mPicChart.transparentCircleRadius = 61f
        mPicChart.setDrawCenterText(false)
        mPicChart.rotationAngle = 0f
        mPicChart.isRotationEnabled = false
        mPicChart.isHighlightPerTapEnabled = false
        mPicChart.legend.isEnabled = false
        mPicChart.setDrawEntryLabels(true)

        mPicChart.setEntryLabelColor(Color.parseColor(timeColorString))
        mPicChart.setEntryLabelTextSize(8f)
    }

    fun showPicChart(
        itemTypeBeans: ArrayList<LearnStudyReportItemTypeBean>, total: Long, mPicChart: PieChart,
        dataColorString: String = "#2D3132", timeColorString: String = "#2D3132"
    ) {
        // The entry label colour comes from dataColorString, while timeColorString is applied to
        // the value text further down.
        setChartView(mPicChart, dataColorString)
        val entries = ArrayList<PieEntry>()
        var totalTime = 0L
        val size: Int = itemTypeBeans.size
        var title: String = ""
        // Takes at most the first 15 items; a shorter list ends the loop early. totalTime sums
        // their timers for the "other" slice.
        for (i in 0..14) {
            if (i >= size) break
            val bean = itemTypeBeans[i]
            // A label is shown only above 2% of total; for example, with total 3000 an item needs
            // timers above 60.
            title = if (bean.timers / (total * 1.0f) > 0.02) bean.content ?: "" else ""
            entries.add(PieEntry(bean.timers.toFloat(), title))
            totalTime += bean.timers
        }
        // With exactly 16 items, the 16th gets its own slice and always keeps its content label,
        // without the 2% check.
        if (size == 16) {
            val bean = itemTypeBeans[15]
            entries.add(PieEntry(bean.timers.toFloat(), bean.content))
        }
        // With more than 16 items, everything past the 15th is merged. For example, size 20, total
        // 1000 and totalTime 900 give other 100, which is 10%, so the label reads 其他5项. This
        // assumes total covers every item's timers.
        if (size > 16) {
            val other: Float = (total - totalTime).toFloat()
            title = if (other / (total * 1.0f) > 0.02) "其他${size - 15}项" else ""
            entries.add(PieEntry(other, title))
        }
        val dataSet = PieDataSet(entries, "learn record")
        dataSet.sliceSpace = 0f
        dataSet.selectionShift = 5f

        val colors = ArrayList<Int>()
        for (y in mPicChartColors) colors.add(y)
        dataSet.colors = colors

        dataSet.valueLinePart1OffsetPercentage = 80f  //设置折线与饼图边界的位置偏移偏移量
        dataSet.valueLinePart1Length = 0.8f //第一段折线的长度

        dataSet.xValuePosition = PieDataSet.ValuePosition.INSIDE_SLICE
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        dataSet.setUsingSliceColorAsValueLineColor(true)

        val data = PieData(dataSet)
        // Ignores the percentage the chart passes in and reads the raw entry value: an entry of
        // 1800 above 2% of total shows 30min, while smaller slices show nothing.
        data.setValueFormatter(object : PercentFormatter() {
            override fun getPieLabel(value: Float, pieEntry: PieEntry): String {
                return if (pieEntry.value / total * 1.0f > 0.02) "${(pieEntry.value / 60).toInt()}min" else ""
            }
        })
        // The 4 sp size is converted to pixels with the system display metrics before being handed
        // to the chart.
        data.setValueTextSize(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                4f,
                Resources.getSystem().displayMetrics
            )
        )
        data.setValueTextColor(Color.parseColor(timeColorString))
        data.setDrawValues(true)
        mPicChart.data = data
        // Clears any earlier highlight before the redraw that invalidate() requests.
        mPicChart.highlightValues(null)
        mPicChart.invalidate()
    }

    companion object {
        @JvmStatic
        val instance = PicChartInitUtil()
    }
}

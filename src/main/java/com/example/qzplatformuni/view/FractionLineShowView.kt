/*
 * A LinearLayout that inflates a fixed score table, with up to five subject columns and up to five
 * data rows, and then trims and fills it from a list of column titles and a list of ScoreLineItem.
 * Inflation happens in the constructors only when an AttributeSet is given, so the table exists
 * when the view comes from layout XML. Each setData call first restores every optional cell
 * through setViewVisible, then hides columns 4 and 5 according to the column count and hides rows
 * beyond the item count, and finally writes the text through setDataValue. Child views are looked
 * up by id on every call rather than cached, so the inflated layout must contain every id used
 * here.
 */
package com.example.qzplatformuni.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.ScoreLineItem

class FractionLineShowView : LinearLayout {
    /**
     * Root of the inflated table. It stays null when no AttributeSet was passed, and then no child
     * is added, so setData needs an instance built with attributes or the id lookups find nothing.
     */
    var view: View? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        handleAttributeSet(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        handleAttributeSet(context, attrs)
    }

    /**
     * Shared by both constructors; a null AttributeSet returns early and leaves the view empty.
     */
    private fun handleAttributeSet(context: Context, attrs: AttributeSet?) {
        if (attrs == null) return

        //处理UI
        handleAddView(context)
    }

    private fun handleAddView(context: Context) {
        // Inflating with a null parent ignores the layout root's own layout_ attributes, which is
        // why explicit params are set on the next lines.
        view = LayoutInflater.from(context).inflate(R.layout.view_fraction_line_show_layout, null)
        // Inside a LinearLayout subclass this is LinearLayout.LayoutParams: the table fills the
        // width and wraps its height.
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        view?.layoutParams = layoutParams
        this.addView(view)
    }


    /**
     * Fills and trims the table. Visibility is reset first so that a table reused after a 3-column
     * call can show 4 or 5 columns again. For example, 4 columns and 2 items leave column 5 and
     * rows 3 to 5 hidden before any text is written.
     */
    fun setData(columns: ArrayList<String>, items: ArrayList<ScoreLineItem>) {
        setViewVisible()
        // Only sizes 3 and 4 hide anything. Any other count, including 0 to 2 or more than 5,
        // leaves all five columns visible after setViewVisible.
        when (columns.size) {
            3 -> {
                // With 3 columns, the column 4 and 5 headers, their cells in all five rows and the
                // viewLine views for those two columns are hidden.
                findViewById<TextView>(R.id.tvSubject4).visibility = View.GONE
                findViewById<TextView>(R.id.tvSubject5).visibility = View.GONE
                findViewById<TextView>(R.id.tvLine1Value4).visibility = View.GONE
                findViewById<TextView>(R.id.tvLine1Value5).visibility = View.GONE
                findViewById<TextView>(R.id.tvLine2Value4).visibility = View.GONE
                findViewById<TextView>(R.id.tvLine2Value5).visibility = View.GONE
                findViewById<TextView>(R.id.tvLine3Value4).visibility = View.GONE
                findViewById<TextView>(R.id.tvLine3Value5).visibility = View.GONE
                findViewById<TextView>(R.id.tvLine4Value4).visibility = View.GONE
                findViewById<TextView>(R.id.tvLine4Value5).visibility = View.GONE
                findViewById<TextView>(R.id.tvLine5Value4).visibility = View.GONE
                findViewById<TextView>(R.id.tvLine5Value5).visibility = View.GONE
                findViewById<View>(R.id.viewLine1Line4).visibility = View.GONE
                findViewById<View>(R.id.viewLine2Line4).visibility = View.GONE
                findViewById<View>(R.id.viewLine3Line4).visibility = View.GONE
                findViewById<View>(R.id.viewLine4Line4).visibility = View.GONE
                findViewById<View>(R.id.viewLine5Line4).visibility = View.GONE
                findViewById<View>(R.id.viewLine1Line5).visibility = View.GONE
                findViewById<View>(R.id.viewLine2Line5).visibility = View.GONE
                findViewById<View>(R.id.viewLine3Line5).visibility = View.GONE
                findViewById<View>(R.id.viewLine4Line5).visibility = View.GONE
                findViewById<View>(R.id.viewLine5Line5).visibility = View.GONE
            }
            4 -> {
                // With 4 columns, only column 5 is hidden: its header, its five cells and the
                // viewLineNLine5 views.
                findViewById<TextView>(R.id.tvSubject5).visibility = View.GONE
                findViewById<TextView>(R.id.tvLine1Value5).visibility = View.GONE
                findViewById<TextView>(R.id.tvLine2Value5).visibility = View.GONE
                findViewById<TextView>(R.id.tvLine3Value5).visibility = View.GONE
                findViewById<TextView>(R.id.tvLine4Value5).visibility = View.GONE
                findViewById<TextView>(R.id.tvLine5Value5).visibility = View.GONE
                findViewById<View>(R.id.viewLine1Line5).visibility = View.GONE
                findViewById<View>(R.id.viewLine2Line5).visibility = View.GONE
                findViewById<View>(R.id.viewLine3Line5).visibility = View.GONE
                findViewById<View>(R.id.viewLine4Line5).visibility = View.GONE
                findViewById<View>(R.id.viewLine5Line5).visibility = View.GONE
            }
        }
        // A size of 0 hides every row, and a size above 5 shows the first five rows.
        when (items.size) {
            0 -> {
                findViewById<LinearLayout>(R.id.fractionLayout1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.fractionLayout2).visibility = View.GONE
                findViewById<LinearLayout>(R.id.fractionLayout3).visibility = View.GONE
                findViewById<LinearLayout>(R.id.fractionLayout4).visibility = View.GONE
                findViewById<LinearLayout>(R.id.fractionLayout5).visibility = View.GONE
                findViewById<View>(R.id.line1).visibility = View.GONE
                findViewById<View>(R.id.line2).visibility = View.GONE
                findViewById<View>(R.id.line3).visibility = View.GONE
                findViewById<View>(R.id.line4).visibility = View.GONE
                findViewById<View>(R.id.line5).visibility = View.GONE
            }
            // Every case below shows fractionLayout1 to N together with line1 to N and hides the
            // rest. For example, 2 items show rows 1 and 2 with line1 and line2, while rows 3 to 5
            // and line3 to line5 are gone. Each branch sets all ten views, so the result does not
            // depend on an earlier call.
            1 -> {
                findViewById<LinearLayout>(R.id.fractionLayout1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.fractionLayout2).visibility = View.GONE
                findViewById<LinearLayout>(R.id.fractionLayout3).visibility = View.GONE
                findViewById<LinearLayout>(R.id.fractionLayout4).visibility = View.GONE
                findViewById<LinearLayout>(R.id.fractionLayout5).visibility = View.GONE
                findViewById<View>(R.id.line1).visibility = View.VISIBLE
                findViewById<View>(R.id.line2).visibility = View.GONE
                findViewById<View>(R.id.line3).visibility = View.GONE
                findViewById<View>(R.id.line4).visibility = View.GONE
                findViewById<View>(R.id.line5).visibility = View.GONE
            }
            2 -> {
                findViewById<LinearLayout>(R.id.fractionLayout1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.fractionLayout2).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.fractionLayout3).visibility = View.GONE
                findViewById<LinearLayout>(R.id.fractionLayout4).visibility = View.GONE
                findViewById<LinearLayout>(R.id.fractionLayout5).visibility = View.GONE
                findViewById<View>(R.id.line1).visibility = View.VISIBLE
                findViewById<View>(R.id.line2).visibility = View.VISIBLE
                findViewById<View>(R.id.line3).visibility = View.GONE
                findViewById<View>(R.id.line4).visibility = View.GONE
                findViewById<View>(R.id.line5).visibility = View.GONE
            }
            3 -> {
                findViewById<LinearLayout>(R.id.fractionLayout1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.fractionLayout2).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.fractionLayout3).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.fractionLayout4).visibility = View.GONE
                findViewById<LinearLayout>(R.id.fractionLayout5).visibility = View.GONE
                findViewById<View>(R.id.line1).visibility = View.VISIBLE
                findViewById<View>(R.id.line2).visibility = View.VISIBLE
                findViewById<View>(R.id.line3).visibility = View.VISIBLE
                findViewById<View>(R.id.line4).visibility = View.GONE
                findViewById<View>(R.id.line5).visibility = View.GONE
            }
            4 -> {
                findViewById<LinearLayout>(R.id.fractionLayout1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.fractionLayout2).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.fractionLayout3).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.fractionLayout4).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.fractionLayout5).visibility = View.GONE
                findViewById<View>(R.id.line1).visibility = View.VISIBLE
                findViewById<View>(R.id.line2).visibility = View.VISIBLE
                findViewById<View>(R.id.line3).visibility = View.VISIBLE
                findViewById<View>(R.id.line4).visibility = View.VISIBLE
                findViewById<View>(R.id.line5).visibility = View.GONE
            }
            else -> {
                findViewById<LinearLayout>(R.id.fractionLayout1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.fractionLayout2).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.fractionLayout3).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.fractionLayout4).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.fractionLayout5).visibility = View.VISIBLE
                findViewById<View>(R.id.line1).visibility = View.VISIBLE
                findViewById<View>(R.id.line2).visibility = View.VISIBLE
                findViewById<View>(R.id.line3).visibility = View.VISIBLE
                findViewById<View>(R.id.line4).visibility = View.VISIBLE
                findViewById<View>(R.id.line5).visibility = View.VISIBLE
            }
        }

        // Text is written after visibility is settled; the write does not depend on visibility, so
        // hidden cells are filled as well.
        setDataValue(columns, items)
    }

    /**
     * Writes the header titles and the row values. Each item fills one row: ky_year goes into the
     * first cell and score_1 to score_4 into cells 2 to 5, whatever the column count. Items past
     * the fifth are never read, and with fewer than five items the unused rows keep whatever text
     * they had before.
     */
    private fun setDataValue(columns: ArrayList<String>, items: ArrayList<ScoreLineItem>) {

        // Headers 1 to 3 are written together and only when there are at least 3 titles. With 2
        // titles or fewer, no header changes and the old text remains.
        if (columns.size > 2) {
            findViewById<TextView>(R.id.tvSubject1).text = columns[0]
            findViewById<TextView>(R.id.tvSubject2).text = columns[1]
            findViewById<TextView>(R.id.tvSubject3).text = columns[2]
        }
        if (columns.size > 3) {
            findViewById<TextView>(R.id.tvSubject4).text = columns[3]
        }
        if (columns.size > 4) {
            findViewById<TextView>(R.id.tvSubject5).text = columns[4]
        }
        // Cells 4 and 5 are written even when setData hid those columns; they stay invisible but
        // hold the values, so showing them again without new data would reveal stale scores.
        if (items.size > 0) {
            findViewById<TextView>(R.id.tvLine1Value1).text = items[0].ky_year
            findViewById<TextView>(R.id.tvLine1Value2).text = items[0].score_1
            findViewById<TextView>(R.id.tvLine1Value3).text = items[0].score_2
            findViewById<TextView>(R.id.tvLine1Value4).text = items[0].score_3
            findViewById<TextView>(R.id.tvLine1Value5).text = items[0].score_4
        }
        if (items.size > 1) {
            findViewById<TextView>(R.id.tvLine2Value1).text = items[1].ky_year
            findViewById<TextView>(R.id.tvLine2Value2).text = items[1].score_1
            findViewById<TextView>(R.id.tvLine2Value3).text = items[1].score_2
            findViewById<TextView>(R.id.tvLine2Value4).text = items[1].score_3
            findViewById<TextView>(R.id.tvLine2Value5).text = items[1].score_4
        }
        if (items.size > 2) {
            findViewById<TextView>(R.id.tvLine3Value1).text = items[2].ky_year
            findViewById<TextView>(R.id.tvLine3Value2).text = items[2].score_1
            findViewById<TextView>(R.id.tvLine3Value3).text = items[2].score_2
            findViewById<TextView>(R.id.tvLine3Value4).text = items[2].score_3
            findViewById<TextView>(R.id.tvLine3Value5).text = items[2].score_4
        }
        if (items.size > 3) {
            findViewById<TextView>(R.id.tvLine4Value1).text = items[3].ky_year
            findViewById<TextView>(R.id.tvLine4Value2).text = items[3].score_1
            findViewById<TextView>(R.id.tvLine4Value3).text = items[3].score_2
            findViewById<TextView>(R.id.tvLine4Value4).text = items[3].score_3
            findViewById<TextView>(R.id.tvLine4Value5).text = items[3].score_4
        }
        // This is the last row the table has; a sixth item or later never appears.
        if (items.size > 4) {
            findViewById<TextView>(R.id.tvLine5Value1).text = items[4].ky_year
            findViewById<TextView>(R.id.tvLine5Value2).text = items[4].score_1
            findViewById<TextView>(R.id.tvLine5Value3).text = items[4].score_2
            findViewById<TextView>(R.id.tvLine5Value4).text = items[4].score_3
            findViewById<TextView>(R.id.tvLine5Value5).text = items[4].score_4
        }
    }

    /**
     * Undoes every hide that setData's column branches can apply, plus line1 to line5, so the
     * table starts from a full five-column state on each call. It does not touch fractionLayout1
     * to fractionLayout5, which every items branch in setData sets explicitly. Called on its own,
     * it can show line views whose rows are still gone.
     */
    fun setViewVisible(){
        findViewById<View>(R.id.line1).visibility = View.VISIBLE
        findViewById<View>(R.id.line2).visibility = View.VISIBLE
        findViewById<View>(R.id.line3).visibility = View.VISIBLE
        findViewById<View>(R.id.line4).visibility = View.VISIBLE
        findViewById<View>(R.id.line5).visibility = View.VISIBLE
                // Column 4 and 5 headers and their cells in each of the five rows.
                findViewById<TextView>(R.id.tvSubject4).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvSubject5).visibility = View.VISIBLE
                 findViewById<TextView>(R.id.tvLine1Value4).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvLine1Value5).visibility = View.VISIBLE
                 findViewById<TextView>(R.id.tvLine2Value4).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvLine2Value5).visibility = View.VISIBLE

                 findViewById<TextView>(R.id.tvLine3Value4).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvLine3Value5).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvLine4Value4).visibility = View.VISIBLE
                 findViewById<TextView>(R.id.tvLine4Value5).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvLine5Value4).visibility = View.VISIBLE
                 findViewById<TextView>(R.id.tvLine5Value5).visibility = View.VISIBLE
                // The viewLine views for columns 4 and 5 in each row, which setData hides together
                // with those columns' cells.
                findViewById<View>(R.id.viewLine1Line4).visibility = View.VISIBLE
                 findViewById<View>(R.id.viewLine2Line4).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLine3Line4).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLine4Line4).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLine5Line4).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLine1Line5).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLine2Line5).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLine3Line5).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLine4Line5).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLine5Line5).visibility = View.VISIBLE
    }
}

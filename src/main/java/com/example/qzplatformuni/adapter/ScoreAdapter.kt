/*
 * Fills one list row per ScoreInfo: a subject name, a total score and up to six further scores
 * laid out over three rows that appear only when entries exist for them. convert first hides the
 * rows and empties the slots that a recycled row may carry over. It then walks item.score by
 * index, giving each entry a name, its school_score and, through setTheme, a signed change shown
 * as an up or down tag. Index 0 feeds the total, and the rows clTop, clCenter and clBottom open at
 * indices 1, 3 and 5. Both methods catch and print exceptions instead of letting them leave the
 * adapter.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.ScoreInfo
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder
import kotlin.math.absoluteValue

/**
 * BaseQuickAdapter calls convert with each ScoreInfo from the list given here and a view holder
 * for the resID layout.
 */
class ScoreAdapter(private val context: Context, mDataList: ArrayList<ScoreInfo>, resID: Int) : BaseQuickAdapter<ScoreInfo, BaseViewHolder>(resID, mDataList) {

    override fun convert(helper: BaseViewHolder, item: ScoreInfo, position: Int) {
        try {
            helper.setText(R.id.tvSubjectName, item.direction_name)
            // A recycled row keeps what its previous item set, so the rows start hidden again and
            // the slots this item may leave unfilled (the total and each row's second) start empty.
            helper.setGone(R.id.clTop, false)
            helper.setGone(R.id.clCenter, false)
            helper.setGone(R.id.clBottom, false)
            helper.setText(R.id.tvTotalSubject, "")
            helper.setText(R.id.tvTotalScore, "")
            // Passing 0 for the diff reuses setTheme's clearing branch as the reset for these
            // slots.
            setTheme(helper, 0, R.id.ivTag, R.id.tvDiff, R.id.l1Score)
            helper.setText(R.id.tvSubject2, "")
            helper.setVisible(R.id.tvSymbol2, false)
            helper.setText(R.id.tvScore2, "")
            setTheme(helper, 0, R.id.ivTag2, R.id.tvDiff2, R.id.l1Score2)
            helper.setText(R.id.tvSubject4, "")
            helper.setVisible(R.id.tvSymbol4, false)
            helper.setText(R.id.tvScore4, "")
            setTheme(helper, 0, R.id.ivTag4, R.id.tvDiff4, R.id.l1Score4)
            helper.setText(R.id.tvSubject6, "")
            helper.setVisible(R.id.tvSymbol6, false)
            helper.setText(R.id.tvScore6, "")
            setTheme(helper, 0, R.id.ivTag6, R.id.tvDiff6, R.id.l1Score6)
            // Each index check stands on its own, so entries are placed purely by position: index
            // 0 is the total and indices 1 to 6 fill slots 1 to 6, while entries past index 6 are
            // never shown. An empty or null list leaves only the subject name and the emptied
            // slots.
            if (item.score != null && item.score!!.size > 0) {
                // An exception here makes the catch below stop filling the remaining slots, and
                // the slots already set stay as they are.
                val dataTotal = item.score!![0]
                helper.setText(R.id.tvTotalSubject, dataTotal.name)
                helper.setText(R.id.tvTotalScore, dataTotal.school_score.toString())
                setTheme(helper, dataTotal.diff, R.id.ivTag, R.id.tvDiff, R.id.l1Score)
            }
            if (item.score != null && item.score!!.size > 1) {
                // A row opens as soon as its first slot has data. For example, a list of size 4
                // shows the total and fills slots 1 to 3. It makes clTop and clCenter visible,
                // leaves clBottom gone and keeps slot 4 empty from the reset above.
                helper.setVisible(R.id.clTop, true)
                val data1 = item.score!![1]
                helper.setText(R.id.tvSubject1, data1.name)
                helper.setVisible(R.id.tvSymbol1, true)
                helper.setText(R.id.tvScore1, data1.school_score.toString())
                setTheme(helper, data1.diff, R.id.ivTag1, R.id.tvDiff1, R.id.l1Score1)
            }
            if (item.score != null && item.score!!.size > 2) {
                val data2 = item.score!![2]
                helper.setText(R.id.tvSubject2, data2.name)
                helper.setVisible(R.id.tvSymbol2, true)
                helper.setText(R.id.tvScore2, data2.school_score.toString())
                setTheme(helper, data2.diff, R.id.ivTag2, R.id.tvDiff2, R.id.l1Score2)
            }
            if (item.score != null && item.score!!.size > 3) {
                // The centre row needs at least four entries, the total plus three scores.
                helper.setVisible(R.id.clCenter, true)
                val data3 = item.score!![3]
                helper.setText(R.id.tvSubject3, data3.name)
                helper.setVisible(R.id.tvSymbol3, true)
                helper.setText(R.id.tvScore3, data3.school_score.toString())
                setTheme(helper, data3.diff, R.id.ivTag3, R.id.tvDiff3, R.id.l1Score3)
            }
            if (item.score != null && item.score!!.size > 4) {
                val data4 = item.score!![4]
                helper.setText(R.id.tvSubject4, data4.name)
                helper.setVisible(R.id.tvSymbol4, true)
                helper.setText(R.id.tvScore4, data4.school_score.toString())
                setTheme(helper, data4.diff, R.id.ivTag4, R.id.tvDiff4, R.id.l1Score4)
            }
            if (item.score != null && item.score!!.size > 5) {
                // The bottom row needs at least six entries.
                helper.setVisible(R.id.clBottom, true)
                val data5 = item.score!![5]
                helper.setText(R.id.tvSubject5, data5.name)
                helper.setVisible(R.id.tvSymbol5, true)
                helper.setText(R.id.tvScore5, data5.school_score.toString())
                setTheme(helper, data5.diff, R.id.ivTag5, R.id.tvDiff5, R.id.l1Score5)
            }
            if (item.score != null && item.score!!.size > 6) {
                val data6 = item.score!![6]
                helper.setText(R.id.tvSubject6, data6.name)
                helper.setVisible(R.id.tvSymbol6, true)
                helper.setText(R.id.tvScore6, data6.school_score.toString())
                setTheme(helper, data6.diff, R.id.ivTag6, R.id.tvDiff6, R.id.l1Score6)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A positive diff gets the up icon, red text and a red background. A negative diff gets the
     * down icon, green text and a blue background. A zero diff clears all three views.
     */
    private fun setTheme(helper: BaseViewHolder, score: Int, ivId: Int, tvId: Int, parentId: Int) {
        // Each call catches its own exception, so a failure while theming one slot is printed and
        // convert goes on to fill the next slot.
        try {
            // Only the sign of the diff picks the branch; the number shown is its size, so 5 shows
            // "5" with the up icon.
            if (score > 0) {
                helper.setBackgroundRes(ivId, R.mipmap.ic_score_up)
                helper.setTextColor(tvId, ContextCompat.getColor(mContext, R.color.color_FFE81C1C))
                helper.setText(tvId, score.toString())
                helper.setBackgroundRes(parentId, R.drawable.score_red_bg)
            } else if (score < 0) {
                helper.setBackgroundRes(ivId, R.mipmap.ic_score_down)
                helper.setTextColor(tvId, ContextCompat.getColor(mContext, R.color.color_FF1CBC3F))
                // For example, -3 shows "3"; the down icon and colour carry the sign.
                helper.setText(tvId, score.absoluteValue.toString())
                helper.setBackgroundRes(parentId, R.drawable.score_blue_bg)
            } else {
                // The zero branch leaves the text colour as the last non-zero diff set it, which
                // does not show because the text is emptied.
                helper.setBackgroundRes(ivId, 0)
                helper.setText(tvId, "")
                helper.setBackgroundRes(parentId, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getPosition(position: Int): String {
        return if (position < 10) {
            "0$position"
        } else {
            position.toString()
        }
    }

}

/*
 * Binds a two-type list of followed colleges: type 0 rows show a college card with name, icon and
 * a tag line, and any other type shows a prompt to add a college. The host sets the four major
 * id/name properties, which each click reads at tap time and forwards to the college home screen
 * or, for the prompt, to the university search. A single StringBuilder is reused across binds, so
 * each card clears it before building its tag line. Each click also records an analytics event
 * through handleClickBuriedPoint.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseMultiItemQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.util.loadImage
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.FocusCollegeBean
import com.melrinia.kybaseapp.ArouterTurn

class FocusCollegesAdapter(context: Context, dataList: MutableList<FocusCollegeBean>) :
    BaseMultiItemQuickAdapter<FocusCollegeBean, BaseViewHolder>(dataList) {

    /**
     * Maps item types to layouts; convert branches on the same values, 0 for a college card and
     * anything else for the add prompt.
     */
    init {
        addItemType(0, R.layout.adapter_focus_college)
        addItemType(1, R.layout.adapter_focus_college_add)
    }

    private val spannableColor = ContextCompat.getColor(context, R.color.color_ff42b2ff)
    /**
     * These are read inside the click lambdas when a row is tapped, not at bind time, so changing
     * them later affects rows already on screen.
     */
    var secondMajorId: String = ""
    var secondMajorName: String = ""
    var thirdMajorId: String = ""
    var thirdMajorName: String = ""
    private val stringBuilder = StringBuilder()

    override fun convert(helper: BaseViewHolder, item: FocusCollegeBean, position: Int) {
        if (item.itemType == 0) {//大学内容
            val clParent: ConstraintLayout = helper.getView(R.id.clParent)
            val ivPicture: ImageView = helper.getView(R.id.ivPicture)
            val tvSchoolName: TextView = helper.getView(R.id.tvSchoolName)
            val tvSchoolDescribe: TextView = helper.getView(R.id.tvSchoolDescribe)
            tvSchoolName.text = item.school_name
            // The builder is shared across rows, so it must be emptied here or the previous card's
            // text would carry over.
            stringBuilder.clear()
            if (item.is211 == 1) {
                stringBuilder.append("211 | ")
            }
            if (item.is985 == 1) {
                stringBuilder.append("985 | ")
            }
            // Example: is211=1, is985=1, is_score=0, rank=12 gives "211 | 985 | 学校排名 ：12"; with
            // is_score=1 the rank is left out and "自主招生" is shown instead.
            if (item.is_score == 1) {
                stringBuilder.append("自主招生")
            } else {
                stringBuilder.append("学校排名 ：")
                stringBuilder.append(item.rank)
            }
            tvSchoolDescribe.text = stringBuilder.toString()
            ivPicture.loadImage(
                url = item.icon, customRadius = 6f.dp2Px().toInt(), ifNightAlpha = true
            )
            clParent.clickWithTrigger {
                ArouterTurn.gotoCollegeHomeActivity(
                    item.school_id.toString(),
                    secondMajorId,
                    secondMajorName,
                    thirdMajorId,
                    thirdMajorName,
                )
                handleClickBuriedPoint(item.school_name)
            }
        } else {
            val tvAddTip: TextView = helper.getView(R.id.tvAddTip)
            tvAddTip.text = createSpannable()
            val ivAddCollege: ImageView = helper.getView(R.id.ivAddCollege)
            tvAddTip.clickWithTrigger {
                // The prompt text and the icon both start the same search, passing only
                // thirdMajorId.
                ArouterTurn.goToSearchUniversity("", thirdMajorId, "0")
                handleClickBuriedPoint("添加院校")
            }
            ivAddCollege.clickWithTrigger {
                ArouterTurn.goToSearchUniversity("", thirdMajorId, "0")
                handleClickBuriedPoint("添加院校")
            }
        }

    }

    private fun createSpannable(): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        builder.append("请先 ")
        builder.append(" 添加关注院校")
        // Indices 3 to 10 cover exactly the second appended piece, since "请先 " is 3 characters and
        // " 添加关注院校" is 7, so the leading space and the add phrase take the highlight colour.
        builder.setSpan(ForegroundColorSpan(spannableColor), 3, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    private fun handleClickBuriedPoint(clickName: String) {
        PlatFormSensorUtils.getInstance().handleCollegeClickBuriedPoint(
            "6", "关注院校", clickName
        )
    }

}

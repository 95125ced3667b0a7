/*
 * Binds each section card of a college home list, choosing by item.type the title, title colour,
 * background, count text, jump URL and nested row list. Type 1 shows its rows with
 * CollegesHomeListPriceAdapter and opens its URL as given. Types 2 and 3 show rows with
 * InformationFlowAdapter, share one view pool across cards, and append the public major and
 * college fields to their URLs, so those fields must be set before the cards bind. Tapping a
 * card's header opens the URL chosen in that bind.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.adapter.InformationFlowAdapter
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.CollegeListBaseBean
import com.melrinia.kybaseapp.ArouterTurn

class CollegesHomeListAdapter(val context: Context, dataList: ArrayList<CollegeListBaseBean>, resourceId: Int) : BaseQuickAdapter<CollegeListBaseBean, BaseViewHolder>(resourceId, dataList) {

    /**
     * Major and college values that handleSplicingUrl appends to type 2 and 3 URLs; they start
     * empty, so an unset one is sent with no value, e.g. second_major_id=.
     */
    var secondMajorId: String = ""
    var secondMajorName: String = ""
    var thirdMajorId:   String = ""
    var thirdMajorName: String = ""
    var collegeId:      String = ""
    var collegeName:    String = ""

    /**
     * Colours are resolved once when the adapter is built, not on every bind, one for each section
     * type.
     */
    private val colorFf381f45: Int = ContextCompat.getColor(context, R.color.color_ff381f45)
    private val colorFf432127: Int = ContextCompat.getColor(context, R.color.color_ff432127)
    private val colorFf124347: Int = ContextCompat.getColor(context, R.color.color_ff124347)

    override fun convert(helper: BaseViewHolder, item: CollegeListBaseBean, position: Int) {
        val layoutTop:  RelativeLayout = helper.getView(R.id.rlTop)
        val tvTitle:    TextView       = helper.getView(R.id.tvTitle)
        val ivBg:       ImageView      = helper.getView(R.id.ivBackground)
        val tvCount:    TextView       = helper.getView(R.id.tvCount)
        val rvContent:  RecyclerView   = helper.getView(R.id.rvContent)
        var jumpUrl: String = ""
        // A new LinearLayoutManager is set on each bind, replacing whatever a recycled card had.
        rvContent.layoutManager = LinearLayoutManager(context)
        rvContent.setHasFixedSize(true)
        // A recycled card keeps its last nested adapter, so it is cleared first: a section with no
        // rows then shows none of another section's.
        rvContent.adapter = null
        // Any type other than 1, 2 or 3 leaves jumpUrl empty and rvContent with no adapter, while
        // the header keeps the text and images the recycled view last showed.
        when(item.type) {
            1 -> { /** 资料真题 */
                // Type 1 takes the server URL unchanged, without the major and college parameters.
                jumpUrl = item.true_data!!.jump_url
                /**---------------------设置UI显示-------------------------------*/
                tvTitle.text = "资料真题"
                tvTitle.setTextColor(colorFf381f45)
                ivBg.setImageResource(R.mipmap.icon_platform_college_data)
                tvCount.text = "共${item.true_data?.total}份"
                layoutTop.setBackgroundResource(R.drawable.shape_range_college_adapter_data)

                // Rows are shown only for a non-empty list; otherwise the adapter stays null from
                // the reset above.
                if(item.true_data?.list != null && item.true_data?.list?.isNotEmpty() == true) {
                    rvContent.adapter = CollegesHomeListPriceAdapter(this.context, item.true_data!!.list!!, R.layout.adapter_college_home_price)
                }
            }
            2 -> { /** 专业课备考 */
                jumpUrl = handleSplicingUrl(item.for_reference?.jump_url, item.for_reference?.category_id)
                /**---------------------设置UI显示-------------------------------*/
                tvTitle.text = "专业课备考"
                tvTitle.setTextColor(colorFf432127)
                tvCount.text = "全部${item.for_reference?.total}篇"
                ivBg.setImageResource(R.mipmap.icon_platform_college_profession)
                layoutTop.setBackgroundResource(R.drawable.shape_range_college_adapter_profession)

                if(item.for_reference?.data != null && item.for_reference?.data?.isNotEmpty() == true) {
                    // Sharing recyclerViewPool lets the nested lists of all type 2 and 3 cards
                    // reuse each other's row views.
                    rvContent.setRecycledViewPool(recyclerViewPool)
                    // adapter_type is written into the bean list itself, so the value stays on
                    // these rows for later binds.
                    item.for_reference!!.data!!.forEach { it.adapter_type = 100 }
                    rvContent.adapter = InformationFlowAdapter("7", item.for_reference!!.data!!, "专业课备考")
                }
            }

            3 -> {  /** 学长经验 */
                jumpUrl = handleSplicingUrl(item.senior_experience?.jump_url, item.senior_experience?.category_id)
                /**---------------------设置UI显示-------------------------------*/
                tvTitle.text = "学长经验"
                tvTitle.setTextColor(colorFf124347)
                tvCount.text = "全部${item.senior_experience?.total}篇"
                ivBg.setImageResource(R.mipmap.icon_platform_college_experience)
                layoutTop.setBackgroundResource(R.drawable.shape_range_college_adapter_experience)

                if(item.senior_experience?.data != null && item.senior_experience?.data?.isNotEmpty() == true) {
                    rvContent.setRecycledViewPool(recyclerViewPool)
                    item.senior_experience!!.data!!.forEach { it.adapter_type = 100 }
                    rvContent.adapter = InformationFlowAdapter("7", item.senior_experience!!.data!!, "学长经验")
                }
            }
        }

        // The listener is set again on each bind and captures this bind's jumpUrl, so a recycled
        // header opens the current card's URL; an empty URL makes the tap do nothing.
        layoutTop.clickWithTrigger {
            if(jumpUrl.isNotEmpty()) {
                ArouterTurn.getAppService().analysisUrl(context, jumpUrl)
            }
        }
    }

    /** 对url进行自定义拼接 */
    private fun handleSplicingUrl(jumpUrl: String?, collegeCategoryId: Int?): String {
        // Plain string templates join the parts, so values go in as they are and a null jumpUrl or
        // categoryId appears as the text null; e.g. "a?x=1", category 5 and collegeId "9" give
        // a?x=1&category_id=5&...&college_id=9&college_name=.
        return "$jumpUrl&category_id=$collegeCategoryId&second_major_id=$secondMajorId&second_major_name=$secondMajorName&third_major_id=$thirdMajorId&third_major_name=$thirdMajorName&college_id=$collegeId&college_name=$collegeName"
    }

    /**
     * Created with the adapter instance, so it already exists at the first convert even though it
     * is declared below it.
     */
    private val recyclerViewPool = RecyclerView.RecycledViewPool()
}

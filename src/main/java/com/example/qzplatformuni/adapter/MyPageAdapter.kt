/*
 * Supplies ViewPager pages, one for each entry in mDataList. Each page holds a vertical
 * RecyclerView of that page's items and an optional "more" row. mDataList, mListName and listMore
 * are read at the same index, so the last two need at least as many entries as mDataList. Each
 * page view is its own key object: instantiateItem adds and returns it, isViewFromObject compares
 * by identity, and destroyItem removes it.
 */
package com.example.qzplatformuni.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.SchoolJobNewsData
import com.example.qzplatformuni.util.SchoolMajorSensorUtils
import com.melrinia.kybaseapp.ArouterTurn

/**
 * resID is the page layout. It must contain R.id.recyclerview and R.id.llInfoMore.
 */
class MyPageAdapter(
    private val context: Context,
    private val mDataList: ArrayList<List<SchoolJobNewsData>>, private val mListName: ArrayList<String>,
    private val listMore: ArrayList<Boolean>, private val major_id: String, private val resID: Int
) :
    PagerAdapter() {
    override fun getCount(): Int {
        return mDataList.size
    }

    @SuppressLint("MissingInflatedId")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        //自定义的ViewPager子View，一定要记得inflate的时候传第三个参数false，
        //因为这个特性有一部分人搞不清楚，所以特地提一下。
        val layout = LayoutInflater.from(container.context).inflate(resID, container, false)
        // Width wraps content and height fills the pager. These params replace whatever the
        // inflated root had.
        val layoutParamsmin: ViewGroup.LayoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layout.layoutParams = layoutParamsmin
        // The view is added by hand here because it was inflated with attachToRoot set to false.
        container.addView(layout)

        val rv = layout.findViewById<RecyclerView>(R.id.recyclerview)
        // toMutableList hands the inner adapter a new list rather than the list stored in
        // mDataList. The page name is passed along with it.
        val mAdapter = InstitutionlAnalysisAdapter(
            context!!,
            mDataList[position].toMutableList(),
            mListName[position],
            R.layout.major_institutional_analysis_item
        )
        rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rv.adapter = mAdapter

        val llInfoMore = layout.findViewById<LinearLayout>(R.id.llInfoMore)
        // Only listMore[position] decides whether the "more" row shows; the item count plays no
        // part.
        val show = listMore[position]

        if (show)
            llInfoMore.visibility = View.VISIBLE
        else
            llInfoMore.visibility = View.GONE

        llInfoMore.setOnClickListener {
            // Only the exact name "院校分析" takes this branch. Any other name, including an empty
            // one, goes to the second URL, which differs only in second_category.
            if (mListName[position] == "院校分析") {
                SchoolMajorSensorUtils.getInstance().handleClick("院校tab页", "院校分析-查看更多");
                ArouterTurn.getAppService().analysisUrl(
                    context,
                    String.format(
                        "https://m.gradportal.example/seniorh5/majors/major/detail?math=-1&study=-1&foreign=-1&second_category=7942&major_id=%s",
                        major_id
                    )
                )
            } else {
                SchoolMajorSensorUtils.getInstance().handleClick("院校tab页", "就业分析-查看更多");
                ArouterTurn.getAppService().analysisUrl(
                    context,
                    String.format(
                        "https://m.gradportal.example/seniorh5/majors/major/detail?math=-1&study=-1&foreign=-1&second_category=7943&major_id=%s",
                        major_id
                    )
                )
            }
        }

        // The root view's id becomes the page index, so the third page gets id 2.
        layout.id = position
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object here is the view that instantiateItem returned, so the cast holds.
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}

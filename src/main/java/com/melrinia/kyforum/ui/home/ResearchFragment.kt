/*
 * Shows a four-column grid of titles above a ViewPager2 of child pages and keeps the highlighted
 * title and the visible page in step. initView builds the grid and links both directions: tapping
 * a title highlights it and scrolls the pager, while swiping the pager only moves the highlight.
 * initOthers creates the model, registers an observer that rebuilds the titles and one page per
 * title, and then requests the titles. The observer calls requireView and uses the adapter made in
 * initView, so the view must exist before a response arrives.
 */
package com.melrinia.kyforum.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorlerio.kmf.servicegrouplibrary.adapter.FragmentTabPagerAdapter2
import com.example.qzplatformbase.bean.TitlesBean
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyforum.R
import com.melrinia.kyforum.model.ResearchModel
import com.melrinia.kyforum.ui.adapter.ResearchTitleAdapter
import com.daldaza.base.KyBaseFragment

class ResearchFragment : KyBaseFragment()
{
    /**
     * The adapter holds this same list, so clearing and refilling it, or changing an item's
     * selected flag, changes what the grid shows.
     */
    private var mData: ArrayList<TitlesBean> = arrayListOf()
    private var adapter: ResearchTitleAdapter? = null
    /**
     * Pages are added in the same order as mData, so a title's index is also its pager index.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Starts at 0. Only updatePosition changes it, to 1, and it is read only when titles arrive.
     */
    private var position = 0

    override fun setView(inflater: LayoutInflater, containerNull: FrameLayout?, savedInstanceState: Bundle?): View
    {
        return inflater.inflate(R.layout.fragment_research, containerNull, false)
    }

    override fun setListener()
    {

    }

    override fun initView()
    {
        mData = arrayListOf()
        requireView().findViewById<RecyclerView>(R.id.rv_news).layoutManager = GridLayoutManager(context, 4)
        adapter = ResearchTitleAdapter(R.layout.item_guide_new, mData)
        // A tap does two things: it moves the highlight, and it scrolls the pager with an
        // animation.
        adapter?.listener = (object : ResearchTitleAdapter.OnItemClickListener
        {
            override fun onItemClick(position: Int)
            {
                changePosition(position)
                changeFragment(position)
            }

        })
        requireView().findViewById<RecyclerView>(R.id.rv_news).adapter = adapter
        requireView().findViewById<ViewPager2>(R.id.vp_list)?.offscreenPageLimit = 1
        // Swiping has already moved the pager, so this callback only moves the highlight. It also
        // runs after a tap, which repeats the same selection without harm.
        requireView().findViewById<ViewPager2>(R.id.vp_list)?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback()
        {
            override fun onPageSelected(position: Int)
            {
                super.onPageSelected(position)
                changePosition(position)
            }
        })
    }

    override fun initOthers()
    {
        model = ResearchModel()
        model?.researchResponseBean?.observe(this) {
            try
            {
                if (it != null)
                {
                    var titles = it.icons
                    // A null or empty icon list returns early, so the titles and pages already
                    // shown stay as they are.
                    if (titles.isNullOrEmpty()) return@observe
                    mData.clear()
                    val iterator = titles.iterator()
                    while (iterator.hasNext())
                    {
                        val cur = iterator.next()
                        mData.add(cur)
                    }
                    adapter?.setNewData(mData)
                    fragments.clear()
                    val iterator2 = mData.indices
                    for (index in iterator2)
                    {
                        val bean = mData[index]
                        // The topic picks the kind of page. base_news and any unknown topic get a
                        // guide fragment with the flag set to true, and official_news gets one
                        // with the flag set to false. school_news and prefect_news each get a web
                        // fragment for a fixed URL, and the two URLs differ only in their query.
                        when (bean.topic)
                        {
                            "base_news" ->
                            {
                                fragments.add(ArouterTurn.getGraduateGuideFragment(bean.params, "", bean.name, "", "", true, "", ""))
                            }
                            "official_news" ->
                            {
                                fragments.add(ArouterTurn.getGraduateGuideFragment(bean.params, "", bean.name, "", "", false, "", ""))
                            }
                            "school_news" ->
                            {
                                fragments.add(ArouterTurn.getSchoolNewsFragment("https://m.forum.example/seniorh5/schoolmajor?id=3&tag_name=院校资讯"))
                            }
                            "prefect_news" ->
                            {
                                fragments.add(ArouterTurn.getSchoolNewsFragment("https://m.forum.example/seniorh5/schoolmajor?id=2&tag_name=学长经验"))
                            }
                            else ->
                            {
                                fragments.add(ArouterTurn.getGraduateGuideFragment(bean.params, "", bean.name, "", "", true, "", ""))
                            }
                        }
                    }
                    // Each response builds a new pager adapter that replaces the previous one.
                    val adapters = FragmentTabPagerAdapter2(requireActivity(), fragments)
                    requireView().findViewById<ViewPager2>(R.id.vp_list)?.adapter = adapters
                    // For example, if updatePosition ran before the response, the second title is
                    // highlighted and the pager moves to index 1.
                    if (position == 1)
                    {
                        changePosition(position)
                        changeFragment(position)
                    }
                }
            } catch (e: Exception)
            {
                // An exception is only logged. If it happens part way through, mData may already
                // be refilled while the pages are not rebuilt.
                e.printStackTrace()
            }
        }
        // This request runs after the observer is registered, and its result arrives through
        // researchResponseBean.
        model?.getResearchTitles(1, "", "", "", "", "", "", "")

    }

    var model: ResearchModel? = null

    /**
     * Marks the item at position as selected and clears the flag on every other item. A position
     * out of range clears all flags. The whole grid is then redrawn.
     */
    fun changePosition(position: Int)
    {
        try
        {
            val iterator = mData.indices
            for (index in iterator)
            {
                mData!![index].selected = (index == position)
            }
            adapter?.notifyDataSetChanged()
        } catch (e: Exception)
        {
            e.printStackTrace()
        }

    }

    fun changeFragment(position: Int)
    {
        requireView().findViewById<ViewPager2>(R.id.vp_list)?.setCurrentItem(position, true)
    }

    /**
     * Only records the request. The jump to index 1 happens the next time titles arrive in the
     * observer.
     */
    fun updatePosition()
    {
        this.position = 1
    }
}

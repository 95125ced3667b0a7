/*
 * Builds a three-tab screen in which a ViewPager2 of child fragments is kept in sync with a
 * MagicIndicator tab strip. initView fills the page list, attaches the pager adapter and builds
 * the tab titles and underline indicator. setListener forwards pager scroll and selection events
 * to the indicator. A module exposure event is sent when a page is selected while the fragment is
 * visible, and when the fragment becomes visible. The order of titles, fragments and the positions
 * in setExposure must stay aligned, because each is looked up by the same index.
 */
package com.garrora.melrinia.ui.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.dorlerio.kmf.assemblylibrary.utils.AssemblyUtils
import com.dorlerio.kmf.servicegrouplibrary.adapter.FragmentTabPagerAdapter2
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.base.KyBaseFragment
import com.garrora.melrinia.R
import com.garrora.melrinia.ui.fragment.senior.Senior1Fragment
import com.garrora.melrinia.ui.fragment.senior.Senior3Fragment
import com.garrora.melrinia.ui.view.ColorTransitionPagerTitleView
import com.garrora.statistics.GAHelper

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class SeniorFragment : KyBaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): SeniorFragment =
            SeniorFragment()
    }
    override fun initOthers() {

    }

    /**
     * Tab labels are indexed like fragments, so index 0 here must describe the fragment at index
     * 0.
     */
    var titles =  listOf("问答广场","备考经验", "学长学姐")
    var fragments = ArrayList<Fragment>()

    /**
     * Stays null until initView runs.
     */
    var adapter: FragmentTabPagerAdapter2? = null

    override fun setView(inflater: LayoutInflater, container: FrameLayout, savedInstanceState: Bundle?): View {
        // With attachToRoot true, inflate returns the container itself, not the layout's top view,
        // so the fragment's view is the container.
        var view: View = LayoutInflater.from(context).inflate(R.layout.fragment_home_senior, container, true)
        return view
    }

    override fun initView() {
        // Cleared first so that a repeated initView does not append a second set of three pages.
        fragments.clear()
        fragments.add(Senior1Fragment.newInstance())
        fragments.add(ArouterTurn.getSchoolNewsFragment("https://m.app.example/seniorh5/schoolmajor?id=2&tag_name=学长经验"))//备考经验
        fragments.add(Senior3Fragment.newInstance())
        // Adapter pages are bound to the activity rather than to this fragment.
        adapter = FragmentTabPagerAdapter2(requireActivity(), fragments)
        // With three pages and a limit of 2, every page stays within reach of the current one, so
        // no page is recreated on swipes. For example, on page 0, pages 1 and 2 are both retained.
        requireView().findViewById<ViewPager2>(R.id.seniorViewPager).setOffscreenPageLimit(2)
        requireView().findViewById<ViewPager2>(R.id.seniorViewPager).setAdapter(adapter)

        val commonNavigator = CommonNavigator(context)
        commonNavigator.setAdjustMode(true)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            // Returns the size of the titles list, so the strip shows three tabs.
            override fun getCount(): Int {
                return if (titles == null) 0 else titles.size
            }

            // Each title fades between grey and blue while scrolling, and a tap jumps the pager to
            // the tab's own index.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                var titleView = ColorTransitionPagerTitleView(context)

                titleView.setWidth(AssemblyUtils.dp2px(context, 130f))
                titleView.setHeight(AssemblyUtils.dp2px(context, 25f))
                titleView.setNormalColor(Color.parseColor("#ff666666"))
                titleView.setSelectedColor(Color.parseColor("#2588F0"))
                titleView.setTextSize(18f)
                titleView.text = titles!!.get(index)
                titleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        requireView().findViewById<ViewPager2>(R.id.seniorViewPager).setCurrentItem(index)
                    }
                })
                return titleView
            }

            // One indicator is shared by the strip: a fixed 14dp by 3dp line with rounded ends, in
            // the selected-title blue.
            override fun getIndicator(context: Context): IPagerIndicator {
                var indicator: LinePagerIndicator = LinePagerIndicator(context)
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                indicator.setLineWidth(AssemblyUtils.dp2px(context, 14f))
                indicator.setLineHeight(AssemblyUtils.dp2px(context, 3f))
                indicator.setRoundRadius(AssemblyUtils.dp2px(context, 2f))
                indicator.setColors(Color.parseColor("#2588F0"))
                return indicator
            }
        })

        requireView().findViewById<MagicIndicator>(R.id.magicIndicator).setNavigator(commonNavigator)
    }


    override fun setListener() {
        // The pager does not drive the indicator by itself, so every callback is relayed to the
        // navigator by hand.
        requireView().findViewById<ViewPager2>(R.id.seniorViewPager)?.let { viewPager ->
            viewPager.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    requireView().findViewById<MagicIndicator>(R.id.magicIndicator)?.navigator?.onPageSelected(position)
                    // Swipes made while the fragment is hidden are not reported.
                    if (isVisibleToUser) {
                        setExposure(position)
                    }
                }

                // Offsets are passed through so the underline and title colours can animate
                // between tabs.
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    requireView().findViewById<MagicIndicator>(R.id.magicIndicator)?.navigator?.onPageScrolled(position,positionOffset,positionOffsetPixels)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    requireView().findViewById<MagicIndicator>(R.id.magicIndicator)?.navigator?.onPageScrollStateChanged(state)
                }
            })

        }
    }

    /**
     * Updated only through setUserVisibleHint and read by the page-selected callback.
     */
    private var isVisibleToUser = false
    override fun setUserVisibleHint(isVisibleToUser: Boolean) { //可见时才上报模块曝光
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser) {
            Log.i("SeniorFragment", "setUserVisibleHint: isVisibleToUser = $isVisibleToUser")
            // Reports the page already on screen at the moment of becoming visible. If the view
            // does not exist yet, position 0 is used.
            setExposure(view?.findViewById<ViewPager2>(R.id.seniorViewPager)?.currentItem ?: 0)
        }
    }

    /**
     * 上报模块曝光
     */
    fun setExposure(position: Int) {
        val page_category: String
        // Positions 0 to 2 map to fixed categories, and any other position falls back to a
        // placeholder category. Position 2 reports a name that differs from its tab title.
        when (position) {
            0 -> {
                page_category = "问答广场"
            }
            1 -> {
                page_category = "备考经验"
            }
            2 -> {
                page_category = "学长学姐列表"
            }
            else -> page_category =
                "未知"
        }
        val map: MutableMap<String, Any> =
            HashMap()
        map["page_category"] = page_category
        // The single page_category entry is sent under a fixed event name.
        GAHelper.sendEvent("qz_pt_moduleExposure", map)
        Log.i(
            "SeniorFragment",
            "setExposure: position = $position, page_category = $page_category"
        )
    }

}

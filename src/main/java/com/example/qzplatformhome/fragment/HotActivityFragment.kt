/*
 * Fills a section screen from four LiveData streams of a ProfessionHomeViewModel shared across the
 * activity: section styling with a card list, top banner ads, a middle text ad and a bottom image
 * ad. initOthers attaches one observer per stream, bound to the view lifecycle, and then calls
 * getData to request all four loads. Pull-to-refresh calls getData again, so the same observers
 * handle each new result. Every observer shows or hides its own part of the layout and prints any
 * exception instead of rethrowing it. initView attaches the list adapter to dataList and makes the
 * middle and bottom ads open a web page for logged-in users.
 */
package com.example.qzplatformhome.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.example.qzplatformbase.bean.HomeBannerBean
import com.example.qzplatformbase.bean.PlateBean
import com.example.qzplatformbase.util.loadImage
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.view.AdvertiseBannerView
import com.example.qzplatformhome.R
import com.example.qzplatformhome.adapter.HotActivityAdapter
import com.example.qzplatformhome.utils.CommonUtils
import com.example.qzplatformhome.view.RCRelativeLayout
import com.example.qzplatformhome.viewmodel.ProfessionHomeViewModel
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.base.KyBaseFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.ArrayList

class HotActivityFragment : KyBaseFragment() {
    private var viewModel: ProfessionHomeViewModel? = null
    /**
     * The adapter keeps this same list instance, so updates clear and refill it rather than
     * assigning a new list.
     */
    var dataList: ArrayList<PlateBean> = ArrayList()
    var adapter: HotActivityAdapter? = null

    /**
     * getData joins these into a single comma-separated request; the other two ads are requested
     * with one key each.
     */
    private var bannerKeys = arrayOf(
        "kaoyanweb_trending_section_top_1","kaoyanweb_trending_section_top_2","kaoyanweb_trending_section_top_3")
    private var middleKey = "kaoyanweb_trending_section_middle"
    private var bottomKey = "kaoyanweb_trending_section_bottom"
    private var event_name = "KY_section"
    private var page_name = "考研热点专区"

    override fun setView(
        inflater: LayoutInflater,
        container: FrameLayout?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_hot_activity, container, false)
    }

    override fun initOthers() {
        // The scope is the activity rather than this fragment, so the view model and its last
        // LiveData values outlive a recreated view and are delivered again to new observers.
        viewModel = ViewModelProviders.of(requireActivity()).get(
            ProfessionHomeViewModel::class.java
        )
        viewModel?.hotPlateResponse?.observe(viewLifecycleOwner, Observer {
            try {
                if (it != null) {
                    // Styling and the card list are applied only when is_online is 1; any other
                    // value leaves the screen as it was.
                    if (it.is_online == 1) {
                        if (it.config?.background_icon != null) {
                            requireView()?.findViewById<ImageView>(R.id.ivBackground)
                                ?.loadImage(it.config?.background_icon!!)
                        }
                        if (it.config?.title_icon != null) {
                            requireView()?.findViewById<ImageView>(R.id.ivTag)
                                ?.loadImage(it.config?.title_icon!!)
                        }
                        if (it.config?.advertise_guide_icon != null) {
                            requireView()?.findViewById<ImageView>(R.id.ivMore)
                                ?.loadImage(it.config?.advertise_guide_icon!!)
                        }
                        // The ad frame background is replaced only when both colors are present,
                        // since the drawable needs both.
                        if (!TextUtils.isEmpty(it.config?.advertise_line_color) && !TextUtils.isEmpty(it.config?.advertise_background_color) ) {
                            requireView()?.findViewById<ConstraintLayout>(R.id.clAd)?.background =
                                CommonUtils.getInstance().getDrawable(
                                    it.config?.advertise_line_color!!,
                                    it.config?.advertise_background_color!!,
                                    resources
                                )
                        }
                        // Color.parseColor throws on a malformed string; the catch below then
                        // swallows it, and finishRefresh further down is skipped for this
                        // response.
                        if (!TextUtils.isEmpty(it.config?.background_color)){
                            requireView()?.findViewById<ConstraintLayout>(R.id.clBackground)?.setBackgroundColor(
                                Color.parseColor(it.config?.background_color)
                            )
                        }
                        if (it.list.isNotEmpty()) {
                            requireView()?.findViewById<RecyclerView>(R.id.rvHot)?.visibility = View.VISIBLE
                            dataList.clear()
                            dataList.addAll(it.list)

                            // The adapter is null until initView runs, in which case these
                            // settings are dropped. toString on a null config field produces the
                            // text "null".
                            adapter?.card_in_line_color = it.config?.card_in_line_color.toString()
                            adapter?.card_out_line_color = it.config?.card_out_line_color.toString()
                            adapter?.card_color = it.config?.card_color.toString()
                            adapter?.card_icon = it.config?.card_icon.toString()
                            adapter?.card_title_icon = it.config?.card_title_icon.toString()
                            adapter?.bottom_icon = it.config?.bottom_icon.toString()
                            // The list was mutated in place, so a full refresh notification is
                            // needed for the adapter to redraw.
                            adapter?.notifyDataSetChanged()
                        } else {
                            requireView()?.findViewById<RecyclerView>(R.id.rvHot)?.visibility = View.GONE
                        }

                    }
                    // Runs for any non-null response, online or not, to stop the refresh
                    // indicator. A null response leaves it running.
                    requireView()?.findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishRefresh()

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        viewModel?.hotPlateBannerAd?.observe(viewLifecycleOwner, Observer { list ->
            try {
                if (list != null) {
                    val bannerList = ArrayList<HomeBannerBean>()
                    // Each ad becomes a banner entry whose image is the first item of its aieList.
                    // An empty aieList throws here, and the catch leaves clTop's visibility
                    // unchanged.
                    repeat(list.size) { index ->
                        val it = list[index]
                        val homeBannerBean = HomeBannerBean()
                        homeBannerBean.advertEntity = it
                        homeBannerBean.bannerUrl = it.aieList[0].s
                        bannerList.add(homeBannerBean)
                    }
                    // A non-null but empty list still shows clTop, with an empty banner.
                    requireView()?.findViewById<ConstraintLayout>(R.id.clTop)?.visibility = View.VISIBLE
                    requireView()?.findViewById<AdvertiseBannerView>(R.id.abvContent)?.setDataList(bannerList)
                    //赋值数据
                } else {
                    requireView()?.findViewById<ConstraintLayout>(R.id.clTop)?.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        viewModel?.hotPlateCenterAd?.observe(viewLifecycleOwner, Observer {
            try {
                if (it != null) {
                    // An impression is reported each time a non-null ad is delivered, including
                    // when a refresh delivers it again.
                    PlatFormSensorUtils.getInstance().handleAdImpressionBuriedPoint(it)

                    requireView()?.findViewById<TextView>(R.id.tvAd)?.text = it.aieList[0].s
                    requireView()?.findViewById<ConstraintLayout>(R.id.clAd)?.visibility = View.VISIBLE
                } else {
                    requireView()?.findViewById<ConstraintLayout>(R.id.clAd)?.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        viewModel?.hotPlateBottomAd?.observe(viewLifecycleOwner, Observer {
            try {
                if (it != null) {
                    PlatFormSensorUtils.getInstance().handleAdImpressionBuriedPoint(it)

                    requireView()?.findViewById<ImageView>(R.id.ivBottomAd)?.loadImage(it.aieList[0].s)
                    requireView()?.findViewById<RCRelativeLayout>(R.id.clBottom)?.visibility = View.VISIBLE
                } else {
                    requireView()?.findViewById<RCRelativeLayout>(R.id.clBottom)?.visibility = View.GONE
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
        })
        // Observers are attached before the loads start, so no result is missed.
        getData()
    }

    private fun getData(){
        // With the three banner keys this produces "key1,key2,key3": a comma goes after every
        // index except the last, which is size - 1 = 2.
        val sb = StringBuffer()
        repeat(bannerKeys.size){
            sb.append(bannerKeys[it])
            if (it != bannerKeys.size-1){
                sb.append(",")
            }
        }
        viewModel?.getHotPlate()
        viewModel?.getHotPlateBannerAd(sb.toString())
        viewModel?.getHotPlateMiddleAd(middleKey)
        viewModel?.getHotPlateBottomAd(bottomKey)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, getData and the click handlers work on a null view model. Requests become
        // no-ops, and clicks pass null ids.
        viewModel = null
    }


    override fun initView() {
        // A refresh reloads all four streams, and the hotPlateResponse observer ends the
        // indicator.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)?.setOnRefreshListener {
            getData()
        }
        requireView().findViewById<RecyclerView>(R.id.rvHot)?.layoutManager = LinearLayoutManager(context)
        // The adapter receives dataList by reference, which is why the observer refills that list
        // instead of handing over a new one.
        adapter = HotActivityAdapter(dataList, R.layout.item_hot_activity)
        requireView().findViewById<RecyclerView>(R.id.rvHot)?.adapter = adapter
        requireView().findViewById<ConstraintLayout>(R.id.clAd)?.clickWithTrigger{
            // Logged-out users get only the login dialog. No click is synced or reported, and no
            // page opens.
            if (!ArouterTurn.getLoginService().isUserLogin()) {
                ArouterTurn.getLoginService()
                    .showNoLoginDialog(context, getString(com.example.qzplatformbase.R.string.user_center_nologin_string))
                return@clickWithTrigger
            }
            // The ad is read from the LiveData at click time, so the most recently delivered
            // middle ad is the one synced, reported and opened.
            KMFSGAdvertisingManager.SyncAdvertisingDataClick(context, viewModel?.hotPlateCenterAd?.value?.id)
            viewModel?.hotPlateCenterAd?.value?.let { it1 ->
                PlatFormSensorUtils.getInstance().handleAdClickBuriedPoint(
                    it1
                )
            }
            ArouterTurn.gotoQzWebViewActivity(context, viewModel?.hotPlateCenterAd?.value?.data_id)
        }
        requireView().findViewById<RCRelativeLayout>(R.id.clBottom)?.clickWithTrigger {
            if (!ArouterTurn.getLoginService().isUserLogin()) {
                ArouterTurn.getLoginService()
                    .showNoLoginDialog(context, getString(com.example.qzplatformbase.R.string.user_center_nologin_string))
                return@clickWithTrigger
            }
            // Mirrors the middle-ad handler for the bottom ad. The id, click report and target
            // page all come from the current hotPlateBottomAd value.
            KMFSGAdvertisingManager.SyncAdvertisingDataClick(context, viewModel?.hotPlateBottomAd?.value?.id)
            viewModel?.hotPlateBottomAd?.value?.let { it1 ->
                PlatFormSensorUtils.getInstance().handleAdClickBuriedPoint(
                    it1
                )
            }
            ArouterTurn.gotoQzWebViewActivity(context, viewModel?.hotPlateBottomAd?.value?.data_id)
        }
    }

    override fun setListener() {
    }

}

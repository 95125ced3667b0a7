/*
 * Wraps a banner carousel of ad images inside a RelativeLayout, and builds it when the view is
 * inflated with attributes. Callers pass either HomeBannerBean items or HomeAdBean items.
 * HomeAdBean items are converted to HomeBannerBean first. Both paths then set up the adapter,
 * indicator style and listeners in handleBannerViewShow. Two visibility flags set from outside
 * gate impression reporting, both on page selection and once at setup for a single-item list.
 * Clicks require a logged-in user. The click is then reported, and the ad's showType routes it
 * either to URL analysis or to an in-app web view.
 */
package com.example.qzplatformbase.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.util.Log
import android.widget.RelativeLayout
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.example.qzplatformbase.R
import com.example.qzplatformbase.adapter.AdvertiseBannerImageAdapter
import com.example.qzplatformbase.adapter.AdvertiseBannerImageIndicator
import com.example.qzplatformbase.bean.HomeAdBean
import com.example.qzplatformbase.bean.HomeBannerBean
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.melrinia.kybaseapp.ArouterTurn
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener

class AdvertiseBannerView : RelativeLayout {
    /**
     * There is no Context-only constructor, and handleAttributeSet returns early when attrs is
     * null. In that case banner and mContext stay uninitialized, so attrs must be non-null before
     * any setDataList call.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        handleAttributeSet(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        handleAttributeSet(context, attrs)
    }

    lateinit var mContext: Context
    private lateinit var banner: Banner<HomeBannerBean, AdvertiseBannerImageAdapter>
    private var dataList: ArrayList<HomeBannerBean>? = null
    private var size20 = dp2Px(20f).toInt()
    private var size16 = dp2Px(16f).toInt()
    /**
     * This is half of the 16dp pixel size rather than a separate conversion, used for the
     * indicator widths; for example, a size16 of 48px gives 24px.
     */
    private var size8 = size16 / 2
    private var size12 = dp2Px(12f).toInt()
    private fun handleAttributeSet(
        context: Context,
        attrs: AttributeSet?
    ) {
        attrs ?: return
        // Activity is itself a ContextWrapper, so the Activity check must come first. Any other
        // ContextWrapper yields its baseContext, and a context of neither kind leaves mContext
        // unset.
        if (context is Activity) {
            mContext = context
        } else if (context is ContextWrapper) {
            mContext = context.baseContext
        }
        handleAddView()
    }

    private fun handleAddView() {
        // The banner fills this layout, minus 16dp on both horizontal sides.
        banner = Banner(mContext)
        val layoutParams = LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.marginStart = size16
        layoutParams.marginEnd = size16
        banner.layoutParams = layoutParams
        addView(banner)
    }

    fun setDataList(dataList: ArrayList<HomeBannerBean>) {
        this.dataList = dataList
        handleBannerViewShow()
    }

    /**
     * Each HomeAdBean becomes a HomeBannerBean whose image URL is the s field of the first
     * content_arr entry, or an empty string when content_arr is null or empty. Its id, show_type
     * and data_id are copied into a new AdvertEntity. Items are appended to whatever list is
     * already held, then the whole list is bound again.
     */
    fun setDataList2(dataList: ArrayList<HomeAdBean>){
        if (this.dataList == null) this.dataList = ArrayList()
        for(item in dataList){
            var homeBannerBean = HomeBannerBean()
            homeBannerBean.bannerUrl = item.content_arr?.firstOrNull()?.s ?: ""
            homeBannerBean.advertEntity = AdvertEntity().apply {
                id = item.id
                showType = item.show_type
                data_id = item.data_id
            }
            this.dataList?.add(homeBannerBean)
        }
        handleBannerViewShow()
    }

    /**
     * Both flags are read when handleBannerViewShow runs and again on each later page selection.
     * Impressions are reported only when both are true, so set them before setDataList if the
     * setup report should fire.
     */
    fun setIsInVisibility(viewShow: Boolean){
        this.isViewShow = viewShow
    }

    fun setIsInVisibility1(viewShow: Boolean){
        this.isViewShow1 = viewShow
    }
    private var isViewShow = false
    private var isViewShow1 = false

    private fun handleBannerViewShow() {
        // dataList is non-null here because both public setters assign it before calling this
        // method.
        banner.setAdapter(AdvertiseBannerImageAdapter(dataList!!))
        banner.setIndicator(AdvertiseBannerImageIndicator(banner.getContext()))
        banner.setIndicatorRadius(size12)
        banner.setIndicatorNormalColorRes(R.color.color_80000000)
        banner.setIndicatorNormalWidth(size8)
        banner.setIndicatorSelectedWidth(size8)
        banner.setIndicatorHeight(size16)
        banner.setBannerRound(size12.toFloat())
        banner.setIndicatorMargins(IndicatorConfig.Margins(size12))
        banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
        //处理各类点击事件
        banner.addOnPageChangeListener(object : OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // position indexes dataList directly, and an impression is reported only for items
            // that carry an advertEntity.
            override fun onPageSelected(position: Int) {
                if(isViewShow1 && isViewShow){
                    dataList?.get(position)?.advertEntity?.let {
                        PlatFormSensorUtils.getInstance()
                            .handleAdImpressionBuriedPoint(dataList!![position]!!.advertEntity!!)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        banner.setOnBannerListener(object : OnBannerListener<HomeBannerBean> {
            override fun OnBannerClick(data: HomeBannerBean?, position: Int) {
                try {
                    //判断用户是否登录
                    if(!(ArouterTurn.getLoginService()!!.isUserLogin())){
                        ArouterTurn.getLoginService()!!.showNoLoginDialog(banner.getContext() , mContext.getString(R.string.user_center_nologin_string))
                        return
                    }
                    // Items without an advertEntity are ignored on click. Otherwise the click is
                    // reported to the sensor utility and synced through KMFSGAdvertisingManager
                    // before navigation.
                    if (data?.advertEntity != null) {
                        //广告点击埋点
                        PlatFormSensorUtils.getInstance().handleAdClickBuriedPoint(data.advertEntity!!)

                        KMFSGAdvertisingManager.SyncAdvertisingDataClick(mContext,data?.advertEntity?.id)

                        //判断广告栏的外链当成deeplink解析
                        Log.i("问题定位", "AdvertiseBannerView data.advertEntity!!.showType: ${data.advertEntity!!.showType}")
                        // showType "3" hands data_id to the app service to be parsed as a link;
                        // every other showType opens data_id in the web view activity.
                        if("3"==data.advertEntity!!.showType){
                            ArouterTurn.getAppService()!!.analysisUrl(mContext,data.advertEntity!!.data_id)
                            return
                        }
                        ArouterTurn.gotoQzWebViewActivity(mContext, data.advertEntity!!.data_id)
                    }
                }catch (e:Exception){
                    // Any Exception raised in the handler, including one from the !! operators on
                    // the login or app service, is caught and printed here rather than thrown out
                    // of the click callback.
                    e.printStackTrace()
                }
            }
        })
        //埋点上报
        if(isViewShow1 && isViewShow){
            // With exactly one item, the impression is reported here during setup; lists of any
            // other size are reported only through onPageSelected.
            if(dataList!!.size == 1){
                Log.i("isViewShow", " dataList!!.size" + dataList!!.size)
                if(dataList?.get(0)?.advertEntity != null){
                    PlatFormSensorUtils.getInstance()
                        .handleAdImpressionBuriedPoint(dataList!![0]!!.advertEntity!!)
                }
            }
        }
    }
}

/*
 * Shows the home feed in a vertical RecyclerView fed by a view model shared with the host
 * activity, and rebuilds the list each time home data arrives, adding a news row and a footer row.
 * It also runs a floating beginner-gift icon that slides out while the list scrolls and comes back
 * after a one-second idle timer, plus a floating advert shown when the view model supplies one.
 * Lifecycle callbacks pass resume, pause, stop and destroy to the adapter and pause, resume or
 * cancel the two animator sets. initView creates the view model and adapter, so the null-safe
 * calls in initOthers would do nothing if it ran first.
 */
package com.example.qzplatformhome.fragment

import android.animation.AnimatorSet
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.cyledex.basecommon.utils.BaseQZSharedPreUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.course.utils.Configs
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.util.Utils
import com.example.qzplatformhome.HomeConfigs
import com.example.qzplatformhome.R
import com.example.qzplatformhome.adapter.MainNewAdapter
import com.example.qzplatformhome.bean.NewBean
import com.example.qzplatformhome.bean.PlatFormMainDataBean
import com.example.qzplatformhome.helper.VolumeChangeHelper
import com.example.qzplatformhome.viewmodel.PlatFromNewMainViewModel
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.base.KyBaseFragment
import com.daldaza.image.ImageManager
import jp.wasabeef.recyclerview.animators.FadeInAnimator
import kotlinx.android.synthetic.main.fragment_plat_form_new_main.*

class PlatFormNewMainFragment : KyBaseFragment(), VolumeChangeHelper.VolumeChangeListener {

    // Obtained with requireActivity() as the scope, so every fragment in the same activity shares
    // this instance and its live data.
    private var mViewModel: PlatFromNewMainViewModel? = null
    private var emptyView: View? = null
    private var mainAdapter: MainNewAdapter? = null
    // Passed to the adapter when it is built. After that it is only cleared and refilled, never
    // reassigned, and then notifyDataSetChanged is called.
    private var homeData = ArrayList<PlatFormMainDataBean>()
    // Holds the latest news. It is read only when the next home data arrives, so a news update on
    // its own does not redraw the list.
    private var newsData = ArrayList<NewBean>()
    // The gift icon's resting translation, rotation and alpha, read in initView before any
    // animation. The hide and show animations and the already-hidden check are measured from these
    // values.
    private var transX = 0F
    private var rotationx = 0F
    private var alphawindow = 0F
    // Paused in onPause, resumed in onResume and cancelled in onDestroy.
    private val mHideAnimatorSet = AnimatorSet()
    private val mShowAnimatorSet = AnimatorSet()
    // When true, the idle timer hides the icon instead of showing it.
    private var isDragState = false
    // Placeholder rows given their module_alias in initView. The same two objects are put back
    // into the list on every data emission.
    private val broadCast = PlatFormMainDataBean()
    private val foot = PlatFormMainDataBean()
    private var volumeHelper: VolumeChangeHelper? = null
    override fun onResume() {
        super.onResume()
        if (Configs.homePageShowed && HomeConfigs.homeInnerPageShowed && HomeConfigs.todayLiveExpand) {
            mainAdapter?.onActivityResume()
        }
        mHideAnimatorSet.resume()
        mShowAnimatorSet.resume()
        if (ArouterTurn.getLoginService().isUserLogin()) {
            ArouterTurn.getLoginService().doRefreshUserInfo()
        }

        // A creation time of "0" hides the gift. Otherwise it is parsed as seconds and compared
        // with the current time.
        if (ArouterTurn.getLoginService().getCTime().equals("0")) {
            beginnerGift?.visibility = View.GONE
        } else {
            // 7*24*60*60 = 604800 seconds. For example, a logged-in user whose creation time is
            // 86400 seconds before now gives 86400 < 604800, so the gift shows.
            if (System.currentTimeMillis() / 1000 - ArouterTurn.getLoginService().getCTime().toInt() < 7 * 24 * 60 * 60 && ArouterTurn.getLoginService().isUserLogin()) {
                beginnerGift?.visibility = View.VISIBLE
            } else {
                beginnerGift?.visibility = View.GONE
                val floatAdShowTime = BaseQZSharedPreUtil.getInstance(activity).getLongValue("float_ad_show")
                // 10*60*60*1000 = 36,000,000 ms. The advert is requested again only when more than
                // ten hours have passed since ivClose stored its close time.
                if (System.currentTimeMillis() - floatAdShowTime > 10 * 60 * 60 * 1000) {
                    mViewModel?.getFloatAdvertisingData()
                }
            }
        }

    }

    override fun setView(inflater: LayoutInflater, container: FrameLayout?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_plat_form_new_main, null)
    }

    override fun initView() {
        with(broadCast) {
            module_alias = "broad_cast"

        }
        with(foot) {
            module_alias = "footview"

        }
        transX = ivBeginnersWindow.translationX
        rotationx = ivBeginnersWindow.rotation
        alphawindow = ivBeginnersWindow.alpha
        mRecyclerview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mainAdapter = context?.let {
            MainNewAdapter(it, homeData)
        }
        mainAdapter?.mVisibility = true
        emptyView = LayoutInflater.from(context).inflate(R.layout.view_elder_layout_empty_view, null)
        mainAdapter?.setEmptyView(emptyView)
        mRecyclerview.itemAnimator = FadeInAnimator()
        mRecyclerview.adapter = mainAdapter
        mViewModel = ViewModelProviders.of(requireActivity()).get(PlatFromNewMainViewModel::class.java)
        // Registered here and unregistered in onDestroy.
        volumeHelper = VolumeChangeHelper(this.requireActivity())
        volumeHelper?.registerVolumeChangeListener(this)
    }

    override fun initOthers() {
        // Stops the refresh and load-more spinners first, then rebuilds the list. A null emission
        // leaves the list unchanged.
        mViewModel?.platFormMainDataBean?.observe(this, Observer { it ->
            mRefreshLayout?.finishRefresh()
            mRefreshLayout?.finishLoadMore()
            it?.run {
                homeData.clear()
                homeData.addAll(it)
                // The news row is inserted only when there is news and at least one module. With
                // five modules and no expanded live section it goes to index 2. With a single
                // module, minOf(2, 1) = 1 places it at the end.
                if (newsData.isNotEmpty()) {
                    broadCast.newsData = newsData
                    if (homeData.size != 0) {
                        if (HomeConfigs.haveTodayLive) {
                            // An expanded today-live section moves the news row up to index 1.
                            if (HomeConfigs.todayLiveExpand) {
                                homeData.add(1, broadCast)
                            } else {
                                homeData.add(minOf(2, homeData.size), broadCast)
                            }
                        } else {
                            homeData.add(minOf(2, homeData.size), broadCast)
                        }
                    }

                }
                // The footer is always appended last, so after a non-null emission the list holds
                // at least one row.
                homeData.add(foot)
                mainAdapter?.notifyDataSetChanged()
            }

        })

        // Only stores the news; it is used when the next home data is observed.
        mViewModel?.newsDataValue?.observe(this, Observer { res ->
            if (!res.isNullOrEmpty()) {
                newsData.clear()
                newsData.addAll(res)
            } else {
                newsData.clear()
            }


        })

        mViewModel?.floatAdvertEntity?.observe(this, Observer { res ->

            if (res == null || activity == null || requireActivity().isFinishing) return@Observer
            res.run {
                // A non-null but empty list changes no visibility. Only a null list hides the
                // advert views.
                if (this.aieList != null) {
                    if (this.aieList.size > 0) {
                        rlParent?.visibility = View.VISIBLE
                        beginnerGift?.visibility = View.GONE
                        ivAd?.visibility = View.VISIBLE
                        ivClose?.visibility = View.VISIBLE
                        // Only the first entry's image is displayed.
                        ImageManager.loadImageBitmap(Glide.with(this@PlatFormNewMainFragment), ivAd, aieList[0].s, R.drawable.melrinia_common_default, R.drawable.melrinia_common_default, true)
                        PlatFormSensorUtils.getInstance().handleAdImpressionBuriedPoint(res)
                        // A click reports the click through the advertising manager and the sensor
                        // utility, then opens the entry's data_id.
                        ivAd?.clickWithTrigger {
                            KMFSGAdvertisingManager.SyncAdvertisingDataClick(activity, this.id)
                            PlatFormSensorUtils.getInstance().handleAdClickBuriedPoint(res)
                            ArouterTurn.getAppService().analysisUrl(activity, this.data_id)
                        }
                    }
                } else {
                    rlParent?.visibility = View.GONE
                    ivAd?.visibility = View.GONE
                    ivClose?.visibility = View.GONE
                }
            }

        })
        mViewModel?.getHomeData()
    }

    override fun setListener() {
        // Pauses any playing video before reloading. The home data observer stops the spinners
        // when the data arrives.
        mRefreshLayout.setOnRefreshListener {
            mainAdapter?.videoView?.pauseVideo()
            mViewModel?.run {
                getActivityList()
                getHomeData()
            }
        }
        mRecyclerview.addOnScrollListener(object :
            androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The synthetic view can be null once the fragment's view is gone.
                if (ivBeginnersWindow == null) {
                    return
                }
                // Any state other than idle counts as scrolling.
                if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {//停 开动画
                    // Starts the one-second timer on idle, unless the hide animation is still
                    // running.
                    if (!mHideAnimatorSet.isRunning) {
                        scrollCountTimer.start()
                    }
                } else {//滑动关闭动画
                    scrollCountTimer.cancel()
                    // The code treats translation +180, rotation −45 and alpha −0.5 from rest as
                    // already hidden and skips hiding again. From rest values 0, 0 and 1 that pose
                    // is 180, −45 and 0.5.
                    if (ivBeginnersWindow.translationX == transX + 180 && ivBeginnersWindow.rotation == rotationx - 45 && ivBeginnersWindow.alpha == (alphawindow - 0.5f)) {
                        return
                    }
                    // Restarting here means the timer only fires if no later scroll state cancels
                    // it.
                    scrollCountTimer.start()
                    ivBeginnersClose?.visibility = View.GONE
                    Utils.getInstance().beginnersWindowHide(transX, rotationx, alphawindow, ivBeginnersWindow, mHideAnimatorSet)
                    isDragState = false
                }


            }
        })
        ivBeginnersClose.clickWithTrigger {
            beginnerGift?.visibility = View.GONE
        }
        ivBeginnersWindow.clickWithTrigger {
            // Uses the same one-week window as onResume but does not check login.
            if (System.currentTimeMillis() / 1000 - ArouterTurn.getLoginService().getCTime().toInt() < 7 * 24 * 60 * 60) {
                // ADConfigs.ISTest chooses which of the two gift pages is opened.
                if (ADConfigs.ISTest) {
                    ArouterTurn.getAppService().analysisUrl(activity, "https://test-activity.example/melrinia/gift")
                } else {
                    ArouterTurn.getAppService().analysisUrl(activity, "https://activity.example/melrinia/gift")
                }
                PlatFormSensorUtils.getInstance().handleSeniortrackViewAppClick(ivBeginnersClose, "新手礼包", "悬浮图标")
            }
        }
        ivClose.clickWithTrigger {
            rlParent?.visibility = View.GONE
            // The stored time starts the ten-hour wait that onResume checks before fetching the
            // advert again.
            BaseQZSharedPreUtil.getInstance(activity).putLongValue("float_ad_show", System.currentTimeMillis())
        }
    }

    override fun onPause() {
        super.onPause()
        mainAdapter?.onActivityPause()
        mHideAnimatorSet.pause()
        mShowAnimatorSet.pause()
    }

    override fun onStop() {
        super.onStop()
        mainAdapter?.onActivityStop()
    }

    override fun onDestroy() {
        // Cancels the timer so onFinish cannot reach views after destruction.
        scrollCountTimer.cancel()
        mHideAnimatorSet.cancel()
        mShowAnimatorSet.cancel()
        mainAdapter?.onActivityDestroy()
        volumeHelper?.unregisterReceiver()
        super.onDestroy()

    }

    // Visibility is passed to the adapter first. Becoming visible reloads home data, and becoming
    // hidden calls playVideo.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        mainAdapter?.setVisible(isVisibleToUser)
        if (isVisibleToUser) {
            mViewModel?.run {
                getHomeData()
            }
        } else {
            playVideo()
        }

    }

    fun playVideo() {
        mainAdapter?.playVideo()

    }

    // Finishes 1000 ms after start(). The 1 ms tick interval matters only to the empty onTick, and
    // a second start() restarts the countdown.
    private var scrollCountTimer = object : CountDownTimer(1000, 1) {
        override fun onFinish() {
            try {
                if (isDragState) {
                    Utils.getInstance().beginnersWindowHide(
                            transX,
                            rotationx,
                            alphawindow,
                            ivBeginnersWindow,
                            mHideAnimatorSet
                    )
                    ivBeginnersClose?.visibility = View.GONE
                } else {
                    // An icon already at its resting translation needs no show animation.
                    if (ivBeginnersWindow?.translationX == transX) {
                        return
                    }
                    isDragState = false
                    Utils.getInstance().beginnersWindowShow(
                            transX,
                            rotationx,
                            alphawindow,
                            ivBeginnersWindow,
                            mShowAnimatorSet
                    )
                    ivBeginnersClose?.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun onTick(millisUntilFinished: Long) {
        }

    }

    // Called by the volume helper registered in initView. The new volume is passed to the adapter.
    override fun onVolumeChange(volume: Int) {
        mainAdapter?.setVolume(volume)
    }

    // Factory used to create the fragment without arguments.
    companion object {
        @JvmStatic
        fun newInstance() = PlatFormNewMainFragment()
    }
}

/*
 * Shows the user's followed schools and majors as a tab strip over a pager, along with shortcut
 * entries that open other pages. After a 600 ms delay it checks login: a logged-in user triggers a
 * request for the followed list, and a guest sees the login prompt instead. Each followList
 * delivery becomes one tab label and one child fragment per entry. The fragment kind depends on
 * whether the entry has a school, a major or both; an empty list shows the empty panel and
 * requests activity info. An UpdateFollowEvent, a login change, or a return from search or the
 * follow list causes the list to be requested again.
 */
package com.example.qzplatformuni.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2

import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.dorlerio.kmf.servicegrouplibrary.adapter.FragmentTabPagerAdapter2
import com.example.qzplatformbase.view.TabLayoutSchoolMajor
import com.example.qzplatformuni.R
import com.example.qzplatformuni.activity.FollowListActivity
import com.example.qzplatformuni.activity.ProfessionActivity
import com.example.qzplatformuni.activity.SearchSchoolMajorActivity
import com.example.qzplatformuni.bean.ActivityBean
import com.example.qzplatformuni.bean.SchoolMajorFollowBean
import com.example.qzplatformuni.util.SchoolMajorSensorUtils
import com.example.qzplatformuni.viewmodel.SchoolMajorViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent
import com.melrinia.kybaseapp.model.event.UpdateFollowEvent
import com.melrinia.kynews.Constant
import com.daldaza.base.KyBaseFragment
import com.daldaza.widget.CustomPopWindow
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.qz.network.utils.TalAssemblyUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is its own click listener, so one onClick dispatches every plain entry by view id;
 * fab uses clickWithTrigger instead and so bypasses that dispatch.
 */
class ProfessionFragment : KyBaseFragment(),View.OnClickListener{

    /**
     * Pager pages, rebuilt together with listName on each followList delivery; page i must match
     * the label at listName[i].
     */
    private val fragmentList = ArrayList<Fragment>()
    private lateinit var viewModel: SchoolMajorViewModel
    /**
     * Set by UpdateFollowEvent and cleared only in the followList observer, so onResume keeps
     * reloading until a delivery arrives.
     */
    private var refresh = false
    /**
     * Last non-null activityValue; the go_add click does nothing while this is null.
     */
    private var activityBean: ActivityBean? = null
    /**
     * views and popWindow are created on the first showPopTop call and reused on later calls.
     */
    private var views: View? = null
    private var popWindow: CustomPopWindow? = null
    /**
     * One entry per followed item that has a school or a major: type 0 means both, 1 school only,
     * 2 major only.
     */
    private val listName=ArrayList<SchoolMajorFollowBean>()

    /**
     * Location label passed to each click-tracking call in onClick.
     */
    private var location: String = "院校tab页"
    /**
     * Only used for the delayed first load; its callbacks are removed in onDestroyView.
     */
    private val handler = Handler()

    /**
     * Stays empty until selectInfoValue delivers; until then go_ai only shows a retry toast.
     */
    private var path=""
    companion object {

        @JvmStatic
        fun newInstance(): ProfessionFragment {
            return ProfessionFragment()
        }


    }

    override fun setView(
        inflater: LayoutInflater?,
        container: FrameLayout?,
        savedInstanceState: Bundle?
    ): View {
        // With attachToRoot true and a non-null container, inflate returns the container itself,
        // not the layout root.
        val view=LayoutInflater.from(context).inflate(R.layout.fragment_profession_new, container, true)
        return view
    }

    override fun initView() {
        // viewModel is lateinit, so getData and initOthers throw if they run before this
        // assignment.
        viewModel = ViewModelProvider(this)[SchoolMajorViewModel::class.java]
        // The 600 ms delay postpones the first load; onDestroyView removes the callback so getData
        // never runs after the view is gone.
        handler.postDelayed({
            getData()
        },600)
    }

    /**
     * Both branches show cl_default. Only the logged-in branch hides the login prompt and requests
     * the list, and the list's delivery then chooses between l1_data and l1_empty. For a guest,
     * both of those panels are hidden.
     */
    private fun getData(){
        if (ArouterTurn.getLoginService().isUserLogin) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_default)?.visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.cl_nologin)?.visibility = View.GONE
            viewModel.getFollowSchoolMajorList(6)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_default)?.visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.cl_nologin)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.l1_data)?.visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.l1_empty)?.visibility = View.GONE
        }
    }

    /**
     * Only marks the list stale; the reload happens in onResume, the next time this page is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveUpdateFollowEvent(onUpdateEvent: UpdateFollowEvent) {
        refresh = true
    }


    /**
     * Null events and events with isLoginChanged false are ignored; otherwise the page reloads at
     * once, which also switches between the guest and logged-in panels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveLoginEvent(onLoginChangedEvent: OnLoginChangedEvent?) {
        if (onLoginChangedEvent != null) {
            val isLoginChanged = onLoginChangedEvent.isLoginChanged
            if (isLoginChanged) {
                getData()
            }
        }
    }

    /**
     * refresh is not cleared here, so each resume keeps reloading until the followList observer
     * runs.
     */
    override fun onResume() {
        super.onResume()
        if (refresh) {
            getData()
        }
    }

    /**
     * getData calls requireView, which throws once the view is gone, so pending delayed calls are
     * removed first. The isRegistered check skips unregistering when no registration is active.
     */
    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }


    /**
     * Observers use the fragment itself as lifecycle owner. getSelectInfo is called last, after
     * its observer is attached.
     */
    override fun initOthers() {
        EventBus.getDefault().register(this)
        viewModel.followList.observe(this){
            try{
                // Cleared on every delivery, null or not.
                refresh = false
                if (it!=null) {
                    // Both lists are emptied before the rebuild, so repeated deliveries do not
                    // append duplicate tabs.
                    fragmentList.clear()
                    listName.clear()
                    if(it.size==0){
                        // An empty list requests activity info by specID; its result decides
                        // whether the consultation entry is hidden.
                        val specId = ArouterTurn.getLoginService().specID
                        viewModel.get1v1ActivityInfo(specId)
                        requireView().findViewById<LinearLayout>(R.id.l1_data)?.visibility = View.GONE
                        requireView().findViewById<ConstraintLayout>(R.id.l1_empty)?.visibility = View.VISIBLE
                    }else{
                        requireView().findViewById<LinearLayout>(R.id.l1_data)?.visibility = View.VISIBLE
                        requireView().findViewById<ConstraintLayout>(R.id.l1_empty)?.visibility = View.GONE
                        // Example: school "A" id 3 with major "B" id 7 gives name "A-B", ids "3"
                        // and "7", type 0. A school with no major gives type 1 with an empty major
                        // id. Entries with neither are skipped, so listName can be shorter than
                        // the delivered list.
                        for (i in 0 until it.size) {
                            val bean=it[i]
                            val schools=bean.school
                            val majors=bean.major
                            if(schools!=null&&majors!=null){
                                listName.add(SchoolMajorFollowBean(schools.school_name+"-"+majors.major_name,schools.id.toString(),majors.id.toString(),0))
                            }else{
                                if(schools!=null){
                                    listName.add(SchoolMajorFollowBean(schools.school_name,schools.id.toString(),"",1))
                                }else if(majors!=null){
                                    listName.add(SchoolMajorFollowBean(majors.major_name,"",majors.id.toString(),2))
                                }
                            }
                        }
                        // Every type is 0, 1 or 2, so fragmentList ends up the same length as
                        // listName and aligned with it index by index.
                        for (i in 0 until listName.size){
                            val bean=listName[i]
                            if(bean.type==0){
                                val fragment = SchoolMajorFragment.newInstance(bean.school_id,bean.major_id)
                                fragmentList.add(fragment)
                            }else if(bean.type==1){
                                val fragment = SchoolFragment.newInstance(bean.school_id,bean.name)
                                fragmentList.add(fragment)
                            }else if(bean.type==2){
                                val fragment = MajorFragment.newInstance(bean.major_id)
                                fragmentList.add(fragment)
                            }
                        }
                        // When the host activity is missing or finishing, the adapter and tabs are
                        // not rebuilt, even though both lists already were.
                        if (activity != null && !requireActivity().isFinishing) {
                            val mAdapter = FragmentTabPagerAdapter2(requireActivity(), fragmentList)
                            // Keeps up to two pages on each side of the current one alive.
                            requireView().findViewById<ViewPager2>(R.id.vpProfession)?.offscreenPageLimit = 2
                            requireView().findViewById<ViewPager2>(R.id.vpProfession)?.adapter = mAdapter
                            // The mediator creates one tab per adapter item and labels it from
                            // listName at the same position, which relies on the two lists being
                            // aligned.
                            TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.tabLayout), requireView().findViewById<ViewPager2>(R.id.vpProfession)) { tab, position ->
                                tab.text = listName[position].name
                            }.attach()
                            // Scrollable mode lets a long followed list scroll instead of
                            // squeezing every tab into the width.
                            requireView().findViewById<TabLayoutSchoolMajor>(R.id.tabLayout)?.setTabMode(TabLayout.MODE_SCROLLABLE)
                            for (i in 0 until listName.size){
                                val bean=listName[i]
                                // getTabAt(i)!! assumes the mediator has already created tab i; if
                                // it has not, the exception is caught below.
                                requireView().findViewById<TabLayoutSchoolMajor>(R.id.tabLayout)?.setTitle(requireView().findViewById<TabLayoutSchoolMajor>(R.id.tabLayout)?.getTabAt(i)!!, bean.name)
                            }
                            // Every rebuild returns to the first tab without animation.
                            requireView().findViewById<ViewPager2>(R.id.vpProfession)?.setCurrentItem(0,false)
                        }
                    }
                }else{
                    // A null list shows the empty panel but, unlike an empty list, requests no
                    // activity info.
                    requireView().findViewById<LinearLayout>(R.id.l1_data)?.visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.l1_empty)?.visibility = View.VISIBLE
                }
            }catch (e:Exception){
                // Any exception is only printed, so the panels keep whatever visibility they had
                // when it was thrown.
                e.printStackTrace()
            }
        }
        // A null value hides the consultation entry; a non-null value is kept for the go_add
        // click.
        viewModel.activityValue.observe(this){
            if (it != null) {
                activityBean = it
                if (TextUtils.isEmpty(it.activity_id.toString())) {
                    requireView().findViewById<RelativeLayout>(R.id.go_consultation)?.visibility = View.GONE
                }
            }else{
                requireView().findViewById<RelativeLayout>(R.id.go_consultation)?.visibility = View.GONE
            }
        }
        // A non-empty string is passed on as the argument to getActivityInfo.
        viewModel.successValue.observe(this){
            if (!TextUtils.isEmpty(it)) {
                viewModel.getActivityInfo(it!!)
            }
        }
        // Only apply_status 0 gives visible feedback, a centered toast with apply_msg.
        viewModel.activityInfoValue.observe(this){
            if(it!=null){
                when (it.apply_status) {
                    1, 2 -> {
                        val employee = it.apply_code
                    }
                    0 -> {
                        context?.let {c->
                            ToastUtil.getInstance().showShortToastCenter(c, it.apply_msg)
                        }
                    }
                }
            }
        }
        viewModel.selectInfoValue.observe(this){
            if (it != null) {
                // The current token is read when the value arrives, so path keeps that token until
                // selectInfoValue delivers again.
                path = String.format("kaoyan://?act=goto_wxmp&appId=%s&path=%s&token=%s", it.app_id, it.path, TalAssemblyUtils.getInstance().talGetToken())
            }
        }
        viewModel.getSelectInfo()

    }



    /**
     * findViewById results are used without null checks, so each of these ids must exist in the
     * layout or this method throws.
     */
    override fun setListener() {
        requireView().findViewById<RelativeLayout>(R.id.go_school).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.go_major).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.go_ai).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.go_rank).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.go_compare).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.go_add).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_search).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_login).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_menu).setOnClickListener(this)
        // Handled outside onClick, so this button skips the login gate.
        requireView().findViewById<Button>(R.id.fab).clickWithTrigger {
            SchoolMajorSensorUtils.getInstance().handleClick("院校tab页", "添加关注")
            val intent = Intent(context, ProfessionActivity::class.java)
            startActivity(intent)

        }
    }

    /**
     * Guests are sent to login before any action. Each path ends in exactly one trackViewOnClick
     * call: the early returns make the call themselves.
     */
    override fun onClick(v: View) {
        if (!ArouterTurn.getLoginService().isUserLogin) {
            ArouterTurn.goToLoginWithActivity(false, activity)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v.id) {
            R.id.go_school -> {
                SchoolMajorSensorUtils.getInstance().handleClick(location, "找院校")
                ArouterTurn.gotoQzWebViewActivity(requireActivity(), "https://m.campus-guide.example/seniorh5/colledge")
            }
            R.id.go_major -> {
                SchoolMajorSensorUtils.getInstance().handleClick(location, "找专业")
                ArouterTurn.gotoQzWebViewActivity(requireActivity(), "https://m.campus-guide.example/seniorh5/majors/search")
            }
            R.id.go_ai -> {
                SchoolMajorSensorUtils.getInstance().handleClick(location, "AI择校")
                // path is still empty if selectInfoValue has not delivered yet.
                if (TextUtils.isEmpty(path)) {
                    activity?.let { ToastUtil.getInstance().showTextToast(it, "请稍后重试") }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                if (ADConfigs.ISTest) {
                    ArouterTurn.getAppService().analysisUrl(activity, path)
                } else {
                    ArouterTurn.getAppService().analysisUrl(activity, path)
                }
            }

            R.id.go_rank -> {
                SchoolMajorSensorUtils.getInstance().handleClick(location, "院校排名")
                ArouterTurn.gotoExamNoticesActivity("ky_examination", "", "", "")
            }
            R.id.go_compare -> {
                SchoolMajorSensorUtils.getInstance().handleClick(location, "择校经验")
                ArouterTurn.getAppService().analysisUrl(activity, Constant().SCHOOL_COMPARE_URL)
            }
            R.id.go_add -> {
                // specID is sent as the major_id query value, and channel and activity id come
                // from activityBean.
                val employee = ArouterTurn.getLoginService().specID
                if (activityBean != null) {
                    ArouterTurn.getAppService().analysisUrl(activity,
                        java.lang.String.format("https://m.campus-guide.example/seniorh5/schoolmajor/infoCollection?channel=%s&major_id=%s&activity_id=%s&nobutton=1", activityBean?.channel_type, employee, activityBean?.activity_id))
                }
            }
            // 2336 is one of the request codes that onActivityResult answers with a reload.
            R.id.tv_search -> startActivityForResult(Intent(context, SearchSchoolMajorActivity::class.java), 2336)
            R.id.tv_login -> {
                ArouterTurn.goToLoginWithActivity(false, activity)
            }
            R.id.iv_menu -> {
                SchoolMajorSensorUtils.getInstance().handleClick(location, "顶部tab栏-更多")
                // 2323 is not in the request-code list, so a reload after this screen depends on
                // the result code check below.
                startActivityForResult(Intent(context, FollowListActivity::class.java), 2323)
            }
            else -> {}
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * The request-code check and the result-code check are independent, so request 2336 returning
     * result 2333 sends two list requests.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when(requestCode){
            2334,2335,2336->{
                viewModel.getFollowSchoolMajorList(6)
            }
        }

        // result sent back when the follow list was changed
        if (resultCode==2333) {
            viewModel.getFollowSchoolMajorList(6)
        }
    }

    /**
     * Each popup entry opens its page or closes, records a click, and dismisses the shared
     * popWindow.
     */
    private fun showPopTop() {
        if (views == null) {
            views = LayoutInflater.from(requireActivity()).inflate(R.layout.pop_school_major, null)
            views?.findViewById<RelativeLayout>(R.id.tv_major)?.clickWithTrigger(block = {
                ArouterTurn.gotoQzWebViewActivity(requireContext(), "https://m.campus-guide.example/seniorh5/majors/search")
                SchoolMajorSensorUtils.getInstance().handleClick("院校tab页", "关注专业")
                popWindow?.dissmiss()
            })
            views?.findViewById<RelativeLayout>(R.id.tv_school)?.clickWithTrigger(block = {
                ArouterTurn.gotoQzWebViewActivity(requireContext(), "https://m.campus-guide.example/seniorh5/colledge")
                SchoolMajorSensorUtils.getInstance().handleClick("院校tab页", "关注院校")
                popWindow?.dissmiss()
            })
            views?.findViewById<Button>(R.id.bt_close)?.clickWithTrigger(block = {
                SchoolMajorSensorUtils.getInstance().handleClick("院校tab页", "关闭")
                popWindow?.dissmiss()
            })
        }
        if (popWindow == null) {
            popWindow = CustomPopWindow.PopupWindowBuilder(requireContext())
                .setView(views)
                .setFocusable(false)
                .setOutsideTouchable(true)
                .create()
        }
        if (popWindow != null) {
            // The drop-down top moves to fab bottom minus (fab height + popup height - 20), which
            // is fab top minus popup height plus 20. The popup therefore sits above the fab and
            // overlaps it by 20 px.
            popWindow?.showAsDropDown(requireView().findViewById<Button>(R.id.fab), 0, -(requireView().findViewById<Button>(R.id.fab).height + popWindow!!.height-20))
        }
    }


}

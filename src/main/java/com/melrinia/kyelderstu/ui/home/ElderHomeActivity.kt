/*
 * Shows a paged list of items for a chosen school and major, and reloads it from the top whenever
 * either selection changes. The school and major IDs and names come first from the intent and
 * later from selection events. Each change repaints the two selector views and requests the first
 * page through ElderHomeViewModel. The view model's elderHomeRes LiveData feeds handleHomeRes,
 * which either replaces or appends to the list, and its isLoading LiveData ends the refresh or
 * load-more spinner. The size of mDataList serves as the paging cursor for the next request.
 */
package com.melrinia.kyelderstu.ui.home

import android.os.Bundle
import android.view.View

import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent
import com.melrinia.kybaseapp.model.event.OnSelectUniversityEvent
import com.melrinia.kyelderstu.Constant
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.adapter.ElderStudentPersonListAdapter
import com.melrinia.kyelderstu.model.ElderHomeRes
import com.melrinia.kyelderstu.model.MeansOnSaleItem
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.garrora.statistics.GAHelper

import kotlinx.android.synthetic.main.activity_elder_home.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ElderHomeActivity : KyBaseActivity(), View.OnClickListener {

    /**
     * Mirrors the items loaded so far. Its size is the skip sent when loading more, so it must
     * grow by exactly what each response adds and be cleared when a first page arrives.
     */
    private var mDataList = mutableListOf<MeansOnSaleItem>()
    private var mAdapter: ElderStudentPersonListAdapter? = null
    private var viewModel: ElderHomeViewModel? = null

    /**
     * The school ID and name are set or cleared together, and likewise the major pair. An empty
     * pair is drawn as the placeholder and is sent as-is in the request.
     */
    private var mSchID: String = ""
    private var mSchName: String = ""
    private var mSpecID: String = ""
    private var mSpecName: String = ""
    /**
     * Extra keys read from the launching intent in checkIntentParams.
     */
    private var PARAMS_SCHID: String = "PARAMS_SCHID"
    private var PARAMS_SCHNAME: String = "PARAMS_SCHNAME"
    private var PARAMS_SPECID: String = "PARAMS_SPECID"
    private var PARAMS_SPECNAME: String = "PARAMS_SPECNAME"

    /**
     * The last response is kept so the header row clicks can open its URLs. It is null until the
     * first response, and until then those clicks pass null to analysisUrl.
     */
    private var homeRes: ElderHomeRes? = null

    /**
     * Runs on the main thread because it updates views. An event with an empty ID or name is
     * ignored, so the current school stays selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnSelectUniversityEvent) {
        if (!event.universityID.isNullOrEmpty()
            && !event.universityName.isNullOrEmpty()
        ) {
            mSchID = event.universityID
            mSchName = event.universityName

            // The selector is repainted before the reload, so the new choice shows while the first
            // page for it is fetched.
            setSchAndSpecInfo()

            getHomeInfoFromServer(true)
        }
    }

    /**
     * Handles the major the same way as the school: the event is ignored unless both the ID and
     * the name are non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnSelectMajorEvent) {
        if (!event.majorID.isNullOrEmpty()
            && !event.majorName.isNullOrEmpty()
        ) {
            mSpecID = event.majorID
            mSpecName = event.majorName

            setSchAndSpecInfo()

            getHomeInfoFromServer(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If isInitParamsSuccess is false, the activity returns before the first load is
        // triggered.
        if (!isInitParamsSuccess) {
            return
        }

        // Starts the first load: the refresh layout's auto refresh calls onRefresh, which requests
        // skip 0, so the listener from initListener must already be attached.
        activity_elderhome_refreshlayout.autoRefresh()
    }

    /**
     * Keeps each ID only together with its name. For example, an intent with a school ID but no
     * school name ends with both school fields empty. The major name is read only when a major ID
     * is present. The method always returns true.
     */
    override fun checkIntentParams(): Boolean {
        mSchID = intent.getStringExtra(PARAMS_SCHID) ?: ""
        mSchName = intent.getStringExtra(PARAMS_SCHNAME) ?: ""

        if (mSchID.isNullOrEmpty() || mSchName.isNullOrEmpty()) {
            mSchID = ""
            mSchName = ""
        }

        mSpecID = intent.getStringExtra(PARAMS_SPECID) ?: ""
        if (mSpecID.isNullOrEmpty()) {
            mSpecID = ""
            mSpecName = ""
        } else {
            mSpecName = intent.getStringExtra(PARAMS_SPECNAME) ?: ""
            if (mSpecName.isNullOrEmpty()) {
                mSpecID = ""
                mSpecName = ""
            }
        }

        return true
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_elder_home
    }

    override fun initViews() {
        //初始化title
        activity_elderhome_title.initViewsVisible(
            true, false,
            true, false, true
        )
        activity_elderhome_title.setAppTitle("直系学长资料")
        activity_elderhome_title.setRightButtonTitleOrImage(true, Constant.BLANK, 0)
        activity_elderhome_title.setOnLeftButtonClickListener {
            if (!TimeUtil.isFastDoubleClick()) onBackPressed()
        }
    }

    override fun initOthers() {
        // The view model is scoped to this activity, and its LiveData fields are observed in
        // initListener.
        viewModel = ViewModelProviders.of(this).get(ElderHomeViewModel::class.java)

        //初始化adapter
        mAdapter = ElderStudentPersonListAdapter(
            this,
            R.layout.view_elder_datum_item_layout,
            mDataList,
            1
        )

        activity_elderhome_datumlist.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter starts with mDataList as its data; the last constructor argument is passed
        // as given.
        activity_elderhome_datumlist.adapter = mAdapter

        // Draws the selectors from the intent values before any response arrives.
        setSchAndSpecInfo()
    }

    override fun initListener() {
        viewModel?.elderHomeRes?.observe(this, Observer {
            handleHomeRes(it)
        })

        // Only the false value matters here: once loading ends, the spinners are stopped.
        viewModel?.isLoading?.observe(this, Observer {
            if (!it) {
                stopRefreshStatus()
            }
        })

        // Pulling down restarts from offset 0, and pulling up continues from the current item
        // count.
        activity_elderhome_refreshlayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getHomeInfoFromServer(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getHomeInfoFromServer(false)
            }
        })

        activity_elderhome_introlayout.setOnClickListener(this)
        activity_elderhome_infolayout.setOnClickListener(this)
        activity_elderhome_requestlayout.setOnClickListener(this)
        activity_elderhome_schoolinfo.setOnClickListener(this)
        activity_elderhome_majorinfo.setOnClickListener(this)
    }

    /**
     * Rapid repeated taps are ignored. The three info rows open URLs from the last response. The
     * school and major rows open pickers seeded with the current IDs, and the onEvent handlers
     * above apply a selection when one of those events arrives.
     */
    override fun onClick(v: View?) {
        if (v == null || TimeUtil.isFastDoubleClick()) {
            return
        }

        if (v.id == R.id.activity_elderhome_introlayout) {
            GAHelper.sendEvent(GAHelper.ga_event_category_master, "dataindex_click", "jieshao")

            ArouterTurn.getAppService().analysisUrl(
                this,
                homeRes?.platinfo?.url
            )
        } else if (v.id == R.id.activity_elderhome_infolayout) {
            GAHelper.sendEvent(GAHelper.ga_event_category_master, "dataindex_click", "my_data")

            ArouterTurn.getAppService().analysisUrl(
                this,
                homeRes?.mydownurl
            )
        } else if (v.id == R.id.activity_elderhome_requestlayout) {
            GAHelper.sendEvent(GAHelper.ga_event_category_master, "dataindex_click", "jion")

            ArouterTurn.getAppService().analysisUrl(
                this,
                homeRes?.applyurl
            )
        } else if (v.id == R.id.activity_elderhome_schoolinfo) {
            GAHelper.sendEvent(GAHelper.ga_event_category_master, "dataindex_click", "school")

            ArouterTurn.goToSearchUniversity(
                mSchID,
                "0"
            )
        } else if (v.id == R.id.activity_elderhome_majorinfo) {
            GAHelper.sendEvent(GAHelper.ga_event_category_master, "dataindex_click", "major")

            ArouterTurn.goToSearchMajorSubject(
                mSpecID,
                "", 0
            )
        }
    }

    override fun setUmengAnalyze(): String {
        return ""
    }

    override fun onResume() {
        super.onResume()
        // Logs a view event each time the screen resumes, not only on first creation.
        GAHelper.sendEvent(GAHelper.ga_event_category_master, "dataindex_view", "")
    }

    /**
     * A null response is ignored, and a null list is replaced with an empty one so the adapter and
     * addAll calls never get null. A nowSkip of 0 marks a first page: the header texts are set
     * from platinfo and the adapter's data is replaced. Any other nowSkip appends. Example: a
     * first page of 10 leaves mDataList at 10, so load more sends skip 10, and a response with
     * nonzero nowSkip is appended, taking the count to 20.
     */
    private fun handleHomeRes(it: ElderHomeRes?) {
        if (it == null) {
            return
        }

        this.homeRes = it
        if (it.list == null) {
            it.list = ArrayList()
        }

        if (it.nowSkip == 0) {
            mDataList.clear()

            activity_elderhome_introname.text = it.platinfo.name
            activity_elderhome_intro.text = it.platinfo.desc

            mAdapter?.setNewData(it.list)
        } else {
            mAdapter?.addData(it.list)
        }

        // Runs in both branches, after the clear for a first page. This keeps mDataList's size
        // equal to the number of items loaded, which the next skip depends on.
        mDataList.addAll(it.list)
    }

    /**
     * Finishes both refresh and load more because the loading flag does not say which gesture
     * started the request. Posting defers the calls to the layout's message queue.
     */
    private fun stopRefreshStatus() {
        activity_elderhome_refreshlayout.post {
            activity_elderhome_refreshlayout.finishRefresh()
            activity_elderhome_refreshlayout.finishLoadMore()
        }
    }

    /**
     * Each selector has two looks. An empty name gives the unselected style, a grey background, a
     * grey arrow and a prompt text. A non-empty name gives the selected style, the other
     * background, a blue arrow and the name itself. School and major are handled independently.
     */
    private fun setSchAndSpecInfo() {
        if (mSchName.isNullOrEmpty()) {
            TextViewCompat.setTextAppearance(activity_elderhome_schoolinfo, R.style.kyelder_home_school_unselected)
        } else {
            TextViewCompat.setTextAppearance(activity_elderhome_schoolinfo, R.style.kyelder_home_school_selected)
        }

        if (mSchName.isNullOrEmpty()) {
            activity_elderhome_schoolinfo
                .setBackgroundResource(R.drawable.kyelder_shape_home_schoolbg_grey)
            activity_elderhome_schoolinfo
                .setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.kyelder_home_arrow_grey, 0
                )

            activity_elderhome_schoolinfo.text = "请选择院校"
        } else {
            activity_elderhome_schoolinfo
                .setBackgroundResource(R.drawable.kyelder_shape_home_schoolbg)
            activity_elderhome_schoolinfo
                .setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.kyelder_home_arrow_blue, 0
                )

            activity_elderhome_schoolinfo.text = mSchName
        }

        if (mSpecName.isNullOrEmpty()) {
            TextViewCompat.setTextAppearance(activity_elderhome_majorinfo, R.style.kyelder_home_school_unselected)
        } else {
            TextViewCompat.setTextAppearance(activity_elderhome_majorinfo, R.style.kyelder_home_school_selected)
        }

        if (mSpecName.isNullOrEmpty()) {
            activity_elderhome_majorinfo
                .setBackgroundResource(R.drawable.kyelder_shape_home_schoolbg_grey)
            activity_elderhome_majorinfo
                .setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.kyelder_home_arrow_grey, 0
                )

            activity_elderhome_majorinfo.text = "请选择专业"
        } else {
            activity_elderhome_majorinfo
                .setBackgroundResource(R.drawable.kyelder_shape_home_schoolbg)
            activity_elderhome_majorinfo
                .setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.kyelder_home_arrow_blue, 0
                )

            activity_elderhome_majorinfo.text = mSpecName
        }
    }

    /**
     * For example, false after two full pages gives skip 20. The page size is fixed at 10, and
     * nothing is requested while viewModel is still null.
     */
    private fun getHomeInfoFromServer(isFromTop: Boolean) {
        // page offset: start over from the top or continue after the loaded items
        val skip = if (isFromTop) {
            0
        } else {
            mDataList.size
        }
        viewModel?.getHomeInfoFromServer(mSchID, mSpecID, skip, 10)
    }
}

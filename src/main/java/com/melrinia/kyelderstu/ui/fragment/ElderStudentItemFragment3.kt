/*
 * Shows a senior's profile tab with two paged lists that the user can switch between: experience
 * posts, and question or answer posts. Each list has its own refresh layout, RecyclerView, backing
 * list and page counter. The refresh and load-more callbacks change the page counter and ask an
 * ElderStudentViewModel, shared with the host activity, to load data. LiveData observers then
 * merge each returned page into the backing list. The fragment also observes order-check and
 * unlock results, which open a confirm or balance dialog and mark an answer row as unlocked. The
 * host must be ElderStudentInformationActivity, because senior_id and uid are read by casting
 * activity.
 */
package com.melrinia.kyelderstu.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.adapter.InformationFlowAdapter
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.Constant
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.adapter.AnswerAdapter
import com.melrinia.kyelderstu.bean.AnswerItemBean
import com.melrinia.kyelderstu.dialog.BalanceDialog
import com.melrinia.kyelderstu.dialog.ConfirmDialog
import com.melrinia.kyelderstu.ui.person.ElderStudentInformationActivity
import com.melrinia.kyelderstu.ui.person.ElderStudentViewModel
import com.daldaza.BaseApplication
import kotlinx.android.synthetic.main.fragment_item_layout3.*

class ElderStudentItemFragment3 : Fragment() {


    // Current page of the experience list. Refresh and onResume reset it to 1, and load-more
    // increments it. The observer compares it with 1 to decide whether to replace the list or
    // append to it.
    private var page: Int = 1

    // Assigned from the activity scope in onViewCreated. Until then it is null, so every
    // viewModel?. call before that point does nothing.
    var viewModel: ElderStudentViewModel? = null


    // Backing list handed to InformationFlowAdapter. The observer mutates this same instance in
    // place, so notifyDataSetChanged is enough to redraw it.
    private var data: ArrayList<FlowViewItemBean>? = null

    private var adapter: InformationFlowAdapter? = null


    // Backing list of AnswerAdapter. The unlock observer reads and updates it by adapter position.
    private var answerData: ArrayList<AnswerItemBean>? = null

    private var answerAdapter: AnswerAdapter? = null

    // Current page of the answer list. Every request for this list uses a fixed page size of 10.
    private var page2: Int = 1


    // True when the senior shown here has the same id as the app's current senior id. It decides
    // which empty-state text is shown.
    private var isMyExperience: Boolean = false

    companion object {

        /**
         * Creates the fragment with no arguments bundle, because every input is read from the host
         * activity.
         */
        @JvmStatic
        fun newInstance(): ElderStudentItemFragment3 {
            return ElderStudentItemFragment3()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_item_layout3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws ClassCastException if this fragment is hosted by any other activity.
        isMyExperience =
            (activity as ElderStudentInformationActivity).senior_id == BaseApplication.getApplication()
                .getSeniorId()

        data = arrayListOf()
        // Pull-to-refresh restarts at page 1, so the observer clears the old rows before adding
        // new ones.
        mRefreshLayout.setOnRefreshListener {
            page = 1
            viewModel?.getSeniorExperienceListFromHttp(
                (activity as ElderStudentInformationActivity).senior_id,
                page
            )
        }
        // The page number is incremented before the request. For example, after pages 1 and 2 are
        // shown, the next load-more asks for page 3.
        mRefreshLayout.setOnLoadMoreListener {
            page++
            viewModel?.getSeniorExperienceListFromHttp(
                (activity as ElderStudentInformationActivity).senior_id,
                page
            )
        }
        mRefreshLayout2.setOnRefreshListener {
            page2 = 1
            val uid = (activity as ElderStudentInformationActivity).uid
            val senior_id = (activity as ElderStudentInformationActivity).senior_id
            // The page size of 10 matches the size < 10 check in the observer, which treats a
            // shorter page as the last one.
            viewModel?.getSeniorAnswerList(page2, 10, uid, senior_id)
        }
        mRefreshLayout2.setOnLoadMoreListener {
            page2++
            val uid = (activity as ElderStudentInformationActivity).uid
            val senior_id = (activity as ElderStudentInformationActivity).senior_id
            viewModel?.getSeniorAnswerList(page2, 10, uid, senior_id)
        }
        // The let block always runs, because data was set to a non-null list just above.
        adapter = data?.let {
            InformationFlowAdapter(
                pageCategory = "13",
                dataList = it,
                subPageCategory = "学长个人主页"
            )
        }
        var emptyView2 = LayoutInflater.from(context).inflate(R.layout.elder_answer_empty, null)
        var tvSeniorEmpty = emptyView2.findViewById<TextView>(R.id.tvSeniorEmpty)
        var tvEmpty = emptyView2.findViewById<TextView>(R.id.tvEmpty)

        // Parsed as HTML so the line break and the bold coloured phrase render inside the
        // TextView.
        tvSeniorEmpty.text = Html.fromHtml(
            "快来发布你的第一篇经验帖吧！<br> 用你的经验吸引更多学弟学妹，<b><font color='#000000'>解锁1V1辅导</font></b>。"
        )

        // The adapter shows this view while the list has no rows. tvSeniorEmpty and tvEmpty are
        // kept so the observer can toggle them.
        adapter?.setEmptyView(emptyView2)


        adapter?.addFooterView(LayoutInflater.from(context).inflate(R.layout.empty_foot_layout, null))
        rcvFragemnt3.layoutManager = LinearLayoutManager(activity)
        rcvFragemnt3.adapter = adapter


        answerData = ArrayList<AnswerItemBean>()
        // Uses the same list instance as answerData, so in-place edits show up after a notify
        // call.
        answerAdapter = answerData?.let { AnswerAdapter(R.layout.item_answer_layout, it) }
        answerAdapter?.setOnItemClickListener(object : AnswerAdapter.onItemClickListener {
            override fun onItemClick(item: AnswerItemBean, position: Int) {
                // A login is required before any detail opens. The method returns after
                // redirecting to login.
                if (!BaseAppKeyService.isLogin()) {
                    ArouterTurn.goToLoginWithActivity(false, requireActivity())
                    return
                }
                Log.i("61航班", " 帖子详情 " + item)
                // Items the user answered are routed by order status. Status 2 opens the reply
                // page, status 1 opens the ask-details page, and status 3 with audit_status 2
                // opens the reply page. Any other case opens question detail. Each target uses its
                // test URL when isTest() is true.
                if (item.is_user_answer == 1) {
                    if (item.order_info != null && item.order_info?.status == 2) {
                        ArouterTurn.goQzWebViewActivity(
                            if (BaseAppKeyService.isTest()) String.format(
                                Constant.POST_ASK_REPLY_TEST_URL,
                                item.order_info?.main_post_id
                            ) else String.format(
                                Constant.POST_ASK_REPLY_URL,
                                item.order_info?.main_post_id
                            )
                        )
                    } else if (item.order_info != null && item.order_info?.status == 1) {
                        // Status 1 opens the ask-details page for the same main_post_id.
                        ArouterTurn.goQzWebViewActivity(
                            if (BaseAppKeyService.isTest()) String.format(
                                Constant.POST_ASK_DETAILS_TEST_URL,
                                item.order_info?.main_post_id
                            ) else String.format(
                                Constant.POST_ASK_DETAILS_URL,
                                item.order_info?.main_post_id
                            )
                        )
                    } else if (item.order_info != null && item.order_info?.status == 3 && item.order_info?.audit_status == 2) {
                        // Status 3 with audit_status 2 opens the same reply page as status 2.
                        ArouterTurn.goQzWebViewActivity(
                            if (BaseAppKeyService.isTest()) String.format(
                                Constant.POST_ASK_REPLY_TEST_URL,
                                item.order_info?.main_post_id
                            ) else String.format(
                                Constant.POST_ASK_REPLY_URL,
                                item.order_info?.main_post_id
                            )
                        )
                    } else {
                        // Fallback for answered items. It also covers the case where order_info is
                        // null.
                        ArouterTurn.goQzWebViewActivity(
                            if (BaseAppKeyService.isTest()) String.format(
                                Constant.POST_QUESTION_DETAIL_TEST_URL,
                                item.order_info?.main_post_id
                            ) else String.format(
                                Constant.POST_QUESTION_DETAIL_URL,
                                item.order_info?.main_post_id
                            )
                        )

                    }
                } else if (item.is_user_ask == 1) {
                    // Items the user asked open question detail, which is the same target as the
                    // final else branch.
                    ArouterTurn.goQzWebViewActivity(
                        if (BaseAppKeyService.isTest()) String.format(
                            Constant.POST_QUESTION_DETAIL_TEST_URL,
                            item.order_info?.main_post_id
                        ) else String.format(
                            Constant.POST_QUESTION_DETAIL_URL,
                            item.order_info?.main_post_id
                        )
                    )

                } else {
                    ArouterTurn.goQzWebViewActivity(
                        if (BaseAppKeyService.isTest()) String.format(
                            Constant.POST_QUESTION_DETAIL_TEST_URL,
                            item.order_info?.main_post_id
                        ) else String.format(
                            Constant.POST_QUESTION_DETAIL_URL,
                            item.order_info?.main_post_id
                        )
                    )

                }
            }
        })

        // The answer list gets its own footer and empty view. emptyView4 is kept in a variable so
        // the answer observer can set its text later.
        var emptyView3 = LayoutInflater.from(context).inflate(R.layout.empty_foot_layout, null)
        answerAdapter?.addFooterView(emptyView3)
        rcvFragemnt4.layoutManager = LinearLayoutManager(activity)
        var emptyView4 = LayoutInflater.from(context).inflate(R.layout.elder_answer_empty, null)
        answerAdapter?.setEmptyView(emptyView4)
        rcvFragemnt4.adapter = answerAdapter

        //实例化viewModel
        viewModel = ViewModelProviders.of(requireActivity()).get(ElderStudentViewModel::class.java)
        // The view model is scoped to the activity, and this observer uses the activity as
        // lifecycle owner, so it lives as long as the activity rather than this view. An is_enough
        // value of 1 opens a confirm dialog; any other value opens a balance dialog.
        viewModel?.orderCheckData?.observe(requireActivity(), Observer { data ->
            if (data != null) {
                // Skips opening a dialog while the fragment is detached or the activity is
                // finishing.
                if (activity == null || requireActivity().isFinishing) {
                    return@Observer
                }
                if (data.is_enough == 1) {
                    // 余额足够，弹出二次确认框
                    val dialog = ConfirmDialog.newInstance(
                        data.is_enough,
                        data.cur_balance,
                        data.cost_bean_amount,
                        data.main_post_id
                    )
                    // Confirming sends the unlock request with the main_post_id and position
                    // stored in the check result, not with the argument the dialog passes.
                    dialog.listener = object : ConfirmDialog.onConfirmClickListener {
                        override fun orderUnlock(
                            main_post_id: Int
                        ) {
                            viewModel?.orderUnlock(data.main_post_id, data.position)
                            dialog.dismiss()
                        }
                    }
                    // The two dialogs are shown under different tags: ConfirmDialog and
                    // ErrorTipDialog.
                    dialog.show(requireActivity().supportFragmentManager, "ConfirmDialog")
                } else {
                    // 余额不够，弹出提示框
                    val dialog = BalanceDialog.newInstance(
                        data.is_enough,
                        data.cur_balance,
                        data.cost_bean_amount
                    )
                    dialog.show(requireActivity().supportFragmentManager, "ErrorTipDialog")
                }
            }
        })
        //解锁结果返回进行数据更新操作
        viewModel?.orderUnlockData?.observe(requireActivity(), Observer {
            // Applies an unlock result to one answer row.
            if (it != null) {
                if ((activity == null) || requireActivity().isFinishing ||
                    (answerData == null)
                )
                    return@Observer
                // Drops results for positions that no longer exist. For example, if the list
                // reloaded to 5 rows, a result for position 7 is ignored.
                if (it.position >= (answerData?.size ?: 0))
                    return@Observer
                if (it.is_unlock == 1) {
                    // The id check confirms the row at that position is still the same post after
                    // any reload. Only then is it marked unlocked, and only that row is redrawn.
                    if (answerData!![it.position].id == it.unlock_order_info.main_post_id) {

                        answerData!![it.position].is_user_unlock = 1
                        answerAdapter?.notifyItemChanged(it.position)
                    }
                } else {
                    // An is_unlock value other than 1 shows a failure toast and changes no rows.
                    ToastUtil.getInstance().showTextToast(requireActivity(), "解锁失败，请稍后重试");
                }
            }
        })
        // Switches to the experience tab by swapping text styles and backgrounds and showing only
        // mRefreshLayout. No data is reloaded.
        tvExperiencePost.clickWithTrigger {
            tvQuestionPost.setBackgroundResource(0)
            tvQuestionPost.setTextColor(requireContext().run {
                ContextCompat.getColor(this, R.color.color_ff666666)
            })
            tvExperiencePost.setTextColor(requireContext().run {
                ContextCompat.getColor(this, R.color.color_ffffffff)
            })
            tvQuestionPost.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
            tvExperiencePost.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            tvExperiencePost.setBackgroundResource(R.drawable.shape_background_ff1089fa_5)
            mRefreshLayout2.visibility = View.GONE
            mRefreshLayout.visibility = View.VISIBLE
        }

        // Mirror of the experience tab: it highlights the question tab and shows only
        // mRefreshLayout2.
        tvQuestionPost.clickWithTrigger {
            tvQuestionPost.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            tvQuestionPost.setTextColor(requireContext().run {
                ContextCompat.getColor(this, R.color.color_ffffffff)
            })
            tvQuestionPost.setBackgroundResource(R.drawable.shape_background_ff1089fa_5)
            tvExperiencePost.setTextColor(requireContext().run {
                ContextCompat.getColor(this, R.color.color_ff666666)
            })
            tvExperiencePost.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
            tvExperiencePost.setBackgroundResource(0)
            mRefreshLayout2.visibility = View.VISIBLE
            mRefreshLayout.visibility = View.GONE
        }

        // Stops the refresh and load-more spinners first, so they end on every outcome, including
        // a null result.
        viewModel?.elderElderStuExperienceList?.observe(requireActivity(), Observer {
            mRefreshLayout.finishRefresh()
            mRefreshLayout.finishLoadMore()
            // A null result, or a detached or finishing host, shows the empty text chosen by
            // isMyExperience and changes nothing else.
            if (it == null || activity == null || requireActivity().isFinishing) {
                if (isMyExperience) {
                    tvSeniorEmpty.visibility = View.VISIBLE
                } else {
                    tvEmpty.visibility = View.VISIBLE
                }
                return@Observer
            }
            //更具返回的数据与页数进行匹配处理数据

            if (page == 1 && it.data.isNullOrEmpty()) {
                // An empty first page clears any stale rows from an earlier load.
                data?.clear()
                adapter?.notifyDataSetChanged()
            }
            // Page 1 replaces the rows and later pages append. For example, if page 1 returns 10
            // items and page 2 returns 4, the list shows 14 rows.
            if (!it?.data.isNullOrEmpty()) {
                if (page == 1) {
                    mRefreshLayout.setEnableLoadMore(true)
                    data?.clear()
                }
                data?.addAll(it!!.data)
                adapter?.notifyDataSetChanged()
            }
            // When the merged list is empty, both refresh and load-more are turned off and the
            // empty text is shown.
            if (data?.isNullOrEmpty() == true) {
                mRefreshLayout.setEnableLoadMore(false)
                mRefreshLayout.setEnableRefresh(false)
                if (isMyExperience) {
                    tvSeniorEmpty.visibility = View.VISIBLE
                } else {
                    tvEmpty.visibility = View.VISIBLE
                }
            } else {
                rcvFragemnt3.visibility = View.VISIBLE
                tvEmpty.visibility = View.GONE
                // A page with fewer than 10 items is treated as the last, so load-more is
                // disabled. In the example above, the page of 4 disables it.
                if (it.data.size < 10) {
                    mRefreshLayout.setEnableLoadMore(false)
                }
            }
        })
        // Handles answer pages with the same replace-or-append rules as the experience list, using
        // page2.
        viewModel?.elderSeniorAnswerList?.observe(requireActivity(), Observer {
            mRefreshLayout2.finishRefresh()
            mRefreshLayout2.finishLoadMore()
            // On a null result the list stays visible so the adapter's empty view can show.
            if (it == null || activity == null || requireActivity().isFinishing) {
                rcvFragemnt4.visibility = View.VISIBLE
                return@Observer
            }
            //更具返回的数据与页数进行匹配处理数据
            if (page2 == 1 && it.data.isNullOrEmpty()) {
                answerData?.clear()
                answerAdapter?.notifyDataSetChanged()
            }
            if (!it?.data.isNullOrEmpty()) {
                if (page2 == 1) {
                    mRefreshLayout2.setEnableLoadMore(true)
                    answerData?.clear()
                }
                answerData?.addAll(it!!.data)
                answerAdapter?.notifyDataSetChanged()
            }
            if (answerData?.isNullOrEmpty() == true) {
                rcvFragemnt4.visibility = View.VISIBLE
                mRefreshLayout2.setEnableLoadMore(false)
                mRefreshLayout2.setEnableRefresh(false)

                // This reads tvSeniorEmpty from emptyView4, the answer list's own empty view. Its
                // text depends on whether the viewer is this senior.
                val tvAnswerEmpty = emptyView4.findViewById<TextView>(R.id.tvSeniorEmpty)
                tvAnswerEmpty.visibility = View.VISIBLE
                if (isMyExperience) {
                    tvAnswerEmpty.text = "暂无提问"
                } else {
                    tvAnswerEmpty.text = "快去向学长学姐提问吧~"
                }
            } else {
                rcvFragemnt4.visibility = View.VISIBLE
                // A short page disables load-more for the answer list, just as it does for the
                // experience list.
                if (it.data.size < 10) {
                    mRefreshLayout2.setEnableLoadMore(false)
                }
            }
        })
        // Initial load of the first answer page. onResume also requests answer page 1, so the
        // first display sends both requests.
        val uid = (activity as ElderStudentInformationActivity).uid
        val senior_id = (activity as ElderStudentInformationActivity).senior_id
        viewModel?.getSeniorAnswerList(page2, 10, uid, senior_id)
    }

    override fun onResume() {
        super.onResume()
        // The is check guards the casts below. Both page counters are reset, so returning to this
        // screen reloads each list from its first page and drops any appended pages.
        if (activity is ElderStudentInformationActivity) {
            page = 1
            viewModel?.getSeniorExperienceListFromHttp(
                (activity as ElderStudentInformationActivity).senior_id,
                page
            )

            page2 = 1
            viewModel?.getSeniorAnswerList(
                1, 10, (activity as ElderStudentInformationActivity).uid,
                (activity as ElderStudentInformationActivity).senior_id
            )
        }

    }
}

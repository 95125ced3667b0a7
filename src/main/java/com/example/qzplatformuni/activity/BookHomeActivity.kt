/*
 * Shows a paged list of reference books for the second-level major passed in the intent, with
 * school and major filters shown in a shared popup. After checkIntentParams accepts the extras,
 * initViews requests the filter lists and the first page. The observers in initOthers fill
 * majorList and schoolList and append book pages to bookitemList, which the list adapter displays.
 * Picking a filter entry stores its position and calls getSelectBookList, which restarts from page
 * 1 using the ids that getShoolid and getMajorid read from those positions. The load-more listener
 * asks for further pages until total is reached.
 */
package com.example.qzplatformuni.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.example.qzplatformuni.R
import com.example.qzplatformuni.adapter.BookListAdapter
import com.example.qzplatformuni.adapter.PoupWSchMajorAdapter
import com.example.qzplatformuni.adapter.PoupWSchoolAdapter
import com.example.qzplatformuni.bean.BookItemBean
import com.example.qzplatformuni.bean.MajorpopupBean
import com.example.qzplatformuni.bean.SchoolPopupBean
import com.example.qzplatformuni.dialog.BookDesFragmentDialog
import com.example.qzplatformuni.viewmodel.BookHomeViewModel
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseActivity
import kotlinx.android.synthetic.main.activity_book_home_layout.*

class BookHomeActivity : KyBaseActivity(), View.OnClickListener {
    // Clicking the title whose popup is already open closes it, because onClick only opens a popup
    // when isShowPop differs from that popup's value.
    private var isShowPop = 0//0未展开 1展开学校 2 展开专业
    private var mListAdapter: BookListAdapter? = null
    var mViewModel: BookHomeViewModel? = null
    // Index 0 is the "全部专业" entry that initOthers adds first, so its empty major_id is what
    // getMajorid returns when no major filter is chosen.
    private var majorCheckPosiont = 0//选择的专业位置 默认全部
    private var schoolCheckPosiont = 0//选择的院校位置 默认全部
    // Taken from the latest list result and compared with limit * page to decide whether another
    // page exists.
    private var total = 0//后台的最大条数
    private var majorSecondId = ""//上一级页面带过来的二级专业过来的传参
    private var majorSecondName = ""

    // This same list object is handed to the adapter and read by its click callback, so positions
    // in the adapter index this list directly.
    var bookitemList = ArrayList<BookItemBean>()
    // One-based; page 1 is requested in initViews and again after every filter change.
    private var page = 1
    private val limit = 10


    var majorList = ArrayList<MajorpopupBean>()
    var schoolList = ArrayList<SchoolPopupBean>()


    // Returns true only when both majorId and majorName are non-empty; otherwise it shows a toast
    // and finishes. For example, majorId "12" with a missing majorName finishes the activity and
    // returns false.
    override fun checkIntentParams(): Boolean {
        if (intent == null) {
            toast("初始化数据错误")
            finish()
            return false
        }
        majorSecondId = intent.getStringExtra("majorId") ?: ""
        majorSecondName = intent.getStringExtra("majorName") ?: ""

        if (!majorSecondId.isNullOrEmpty() && !majorSecondName.isNullOrEmpty()) {
            return true
        } else {
            toast("初始化数据错误,专业id不能为空")
            finish()
        }
        return false
    }


    override fun setLayoutId(): Int {
        return R.layout.activity_book_home_layout
    }

    // The first page is requested with empty school and major ids, which match the "all" entries
    // selected by default. Refresh is turned off and load-more is turned on, so paging happens
    // only by pulling up at the end of the list.
    override fun initViews() {
        mViewModel = ViewModelProviders.of(this).get(BookHomeViewModel::class.java)
        mViewModel?.getBookschoolMajorListFromServer(majorSecondId)
        mViewModel?.getBooksFromServer("", "", majorSecondId, 1, limit)
        tvMiddleTitle.text = "参考书籍"
        tvRightTitle.text = majorSecondName
        rvPopupContent.layoutManager = LinearLayoutManager(this)
        rcvBookHome.layoutManager = LinearLayoutManager(this)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(true)
    }


    override fun initOthers() {
        // Each result adds a checked "all" entry with an empty id ahead of the server entries, so
        // position 0 in either list means no filter.
        mViewModel?.bookPopupResult?.observe(this, Observer {
            it?.let {
                val allModel = MajorpopupBean()
                allModel.major_id = ""
                allModel.isCheck = true
                allModel.major_name = "全部专业"
                majorList.add(allModel)

                majorList.addAll(it.major)

                val allSchoolModel = SchoolPopupBean()
                allSchoolModel.school_id = ""
                allSchoolModel.isCheck = true
                allSchoolModel.school_name = "全部院校"
                schoolList.add(allSchoolModel)

                schoolList.addAll(it.school)

            }
        })

        // Each page's items are added to bookitemList. The first result creates the adapter and
        // binds it; later results pass the same list to setNewData. stopFinish(true) then ends the
        // load-more animation and re-enables paging.
        mViewModel?.bookListResult?.observe(this, Observer {
            it?.let {
                total = it.total
                bookitemList.addAll(it.items)
                if (mListAdapter == null) {
                    mListAdapter = BookListAdapter(this, bookitemList, R.layout.adapter_book_item_layout)
                    rcvBookHome.adapter = mListAdapter
                    mListAdapter!!.setClickItemCallback(object : BookListAdapter.ClickItemCallback {
                        override fun clickItemCallback(position: Int) {
                            val bookDesFragmentDialog = BookDesFragmentDialog.getInstance(
                                bookitemList[position].book_name,
                                bookitemList[position].description
                            )
                            if (!bookDesFragmentDialog.isResumed) {
                                bookDesFragmentDialog.show(supportFragmentManager, "CommentNoLikeFragmentDialog")
                            }
                        }
                    })
                } else {
                    mListAdapter!!.setNewData(bookitemList)
                }

                //设置空页面
                val emptyView: View = LayoutInflater.from(this).inflate(R.layout.view_elder_layout_empty_view, null, false)
                mListAdapter!!.setEmptyView(emptyView)

                stopFinish(true)
            }
        })



        // Example with total 25 and limit 10: page 1 leads to a request for page 2 since 25 > 10,
        // then page 3 since 25 > 20; after that 25 > 30 is false, so load-more is turned off and
        // the "no more data" toast is shown.
        refreshLayout.setOnLoadMoreListener { _ ->
            if (majorCheckPosiont < majorList.size && schoolCheckPosiont < schoolList.size) {
                //后台的最大条数大于当前列表的条数
                if (total > limit * page) {
                    page++
                    mViewModel?.getBooksFromServer(getShoolid(), getMajorid(), majorSecondId, page, limit)
                } else {
                    stopFinish(false)
                    CustomToast.makeText("已经没有更多数据了", Toast.LENGTH_SHORT)
                }
            }
        }
    }

    // Posting the calls queues them on the layout's UI thread. isEnable false keeps load-more off
    // until a later list result calls stopFinish(true).
    private fun stopFinish(isEnable: Boolean) {
        refreshLayout?.post {
            refreshLayout?.finishLoadMore()
            refreshLayout?.setEnableLoadMore(isEnable)
        }
    }


    override fun onClick(v: View?) {
        // Ignores a click that follows another one too quickly, so a popup is not opened and
        // closed in one tap.
        if (TimeUtil.isFastDoubleClick()) {
            return
        }
        // The bounds are set because setCompoundDrawables draws with bounds that must already be
        // on the drawable.
        val drawableUp = ContextCompat.getDrawable(this, R.mipmap.ky_qz_arrow_top_blue1)
        if (drawableUp != null) drawableUp.setBounds(0, 0, drawableUp.minimumWidth, drawableUp.minimumHeight)
        var drawableDown = ContextCompat.getDrawable(this, R.mipmap.ky_qz_arrow_bottom_gray1)
        if (drawableDown != null) drawableDown.setBounds(0, 0, drawableDown.minimumWidth, drawableDown.minimumHeight)
        when (v!!.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.rvSchoolTitle -> {
                // The school popup opens when it is closed or when the major popup is showing;
                // otherwise this click closes it.
                if (isShowPop != 1) {
                    isShowPop = 1
                    popupView.visibility = View.VISIBLE
                    tvPopupTopDes.text = "包含「$majorSecondName」专业的院校"

                    tvMajorTitle?.setCompoundDrawables(null, null, drawableDown, null)
                    tvSchoolTitle?.setCompoundDrawables(null, null, drawableUp, null)
                    val linearParams = rvPopupContent?.layoutParams
                    // With more than 7 entries, the list gets a fixed height of 320dp and scrolls;
                    // shorter lists wrap their content.
                    if (schoolList.size > 7) {
                        linearParams!!.height = 320f.dp2Px().toInt()
                        rvPopupContent?.layoutParams = linearParams
                    } else {
                        rvPopupContent?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    }
                    // A new adapter over schoolList is built each time the popup opens. Choosing
                    // an entry stores its position, closes the popup, shows the name in the title
                    // and reloads the books.
                    val allMajorAdapter = PoupWSchoolAdapter(this, schoolList, R.layout.adapter_pupup_sch_major)
                    allMajorAdapter.setClickItemCallback(object : PoupWSchoolAdapter.ClickItemCallback {
                        override fun clickItemCallback(position: Int) {
                            schoolCheckPosiont = position
                            popupView.visibility = View.GONE
                            isShowPop = 0
                            // The title changes only for a position inside the list;
                            // getSelectBookList runs either way.
                            if (position < schoolList.size)
                                tvSchoolTitle.text = schoolList[position].school_name
                            getSelectBookList()
                            tvMajorTitle?.setCompoundDrawables(null, null, drawableDown, null)
                            tvSchoolTitle?.setCompoundDrawables(null, null, drawableDown, null)
                        }
                    })
                    rvPopupContent.adapter = allMajorAdapter
                } else {
                    popupView.visibility = View.GONE
                    isShowPop = 0
                    tvMajorTitle?.setCompoundDrawables(null, null, drawableDown, null)
                    tvSchoolTitle?.setCompoundDrawables(null, null, drawableDown, null)
                }

            }

            // Works the same as the school branch, but uses majorList, state 2 and the major
            // title.
            R.id.rvMajorTitle -> {
                if (isShowPop != 2) {
                    tvPopupTopDes.text = "「$majorSecondName」下包含的专业"
                    popupView.visibility = View.VISIBLE
                    isShowPop = 2

                    tvMajorTitle?.setCompoundDrawables(null, null, drawableUp, null)
                    tvSchoolTitle?.setCompoundDrawables(null, null, drawableDown, null)
                    val linearParams = rvPopupContent?.layoutParams
                    if (majorList.size > 7) {
                        linearParams!!.height = 320f.dp2Px().toInt()
                        rvPopupContent?.layoutParams = linearParams
                    } else {
                        rvPopupContent?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    }
                    val allMajorAdapter = PoupWSchMajorAdapter(this, majorList, R.layout.adapter_pupup_sch_major)
                    allMajorAdapter.setClickItemCallback(object : PoupWSchMajorAdapter.ClickItemCallback {
                        override fun clickItemCallback(position: Int) {
                            majorCheckPosiont = position
                            popupView.visibility = View.GONE
                            isShowPop = 0
                            if (position < majorList.size)
                                tvMajorTitle.text = majorList[position].major_name
                            getSelectBookList()
                            tvMajorTitle?.setCompoundDrawables(null, null, drawableDown, null)
                            tvSchoolTitle?.setCompoundDrawables(null, null, drawableDown, null)
                        }
                    })
                    rvPopupContent.adapter = allMajorAdapter
                } else {
                    popupView.visibility = View.GONE
                    isShowPop = 0
                    tvMajorTitle?.setCompoundDrawables(null, null, drawableDown, null)
                    tvSchoolTitle?.setCompoundDrawables(null, null, drawableDown, null)
                }

            }
            // Tapping the area below the list closes whichever popup is open and resets both
            // arrows to point down.
            R.id.viewBottom -> {
                popupView.visibility = View.GONE
                isShowPop = 0
                tvMajorTitle?.setCompoundDrawables(null, null, drawableDown, null)
                tvSchoolTitle?.setCompoundDrawables(null, null, drawableDown, null)
            }
        }

    }

    override fun initListener() {
        rvSchoolTitle.setOnClickListener(this)
        rvMajorTitle.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        viewBottom.setOnClickListener(this)
    }

    // Clearing the list and notifying the adapter removes the old rows at once. The observer then
    // appends the new page 1 to the emptied list.
    fun getSelectBookList() { //筛选内容变化后 重新网络请求
        page = 1
        bookitemList.clear()
        mListAdapter?.notifyDataSetChanged()
        mViewModel?.getBooksFromServer(getShoolid(), getMajorid(), majorSecondId, page, limit)
    }

    // Returns the selected school's id, or an empty string when the position is outside the list,
    // for example before the filter lists have arrived.
    fun getShoolid(): String {
        if (schoolCheckPosiont < schoolList.size)
            return schoolList[schoolCheckPosiont].school_id
        return ""
    }

    // Same as getShoolid, but reads majorList with majorCheckPosiont.
    fun getMajorid(): String {
        if (majorCheckPosiont < majorList.size)
            return majorList[majorCheckPosiont].major_id
        return ""
    }

    override fun setUmengAnalyze(): String {
        return ""
    }

    companion object
}

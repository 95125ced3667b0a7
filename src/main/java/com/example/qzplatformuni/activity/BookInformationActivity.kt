/*
 * Shows one book, identified by the "uuid" intent extra, as a collapsing header of book details
 * above a paged comment list that can be sorted "hot" or "new". initViews asks BookHomeViewModel
 * for the first comment page and the book detail, and initOthers observes the two LiveData results
 * and fills the views when they arrive. The fields page, total, hot0rNew and itemsComment are
 * shared by the load-more listener, the sort tabs and the comment observer. Every request uses the
 * uuid that checkIntentParams reads, so that value must be set before initViews runs.
 */
package com.example.qzplatformuni.activity

import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.example.qzplatformuni.R
import com.example.qzplatformuni.adapter.BookListCommentAdapter
import com.example.qzplatformuni.bean.BookDetailResult
import com.example.qzplatformuni.bean.BookItemCommentBean
import com.example.qzplatformuni.dialog.BookDesFragmentDialog
import com.example.qzplatformuni.viewmodel.BookHomeViewModel
import com.google.android.material.appbar.AppBarLayout
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseActivity
import com.daldaza.image.ImageManager
import com.daldaza.util.Utility
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.activity_book_information.*

class BookInformationActivity : KyBaseActivity(), View.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    companion object {

    }

    // Created in initViews; it is null until then, so every call on it is null-safe.
    var mViewModel: BookHomeViewModel? = null

    // Holds the comments of every page loaded so far for the current sort; only
    // getSelectBookCommentList clears it.
    private var itemsComment = ArrayList<BookItemCommentBean>()
    private var mListAdapter: BookListCommentAdapter? = null
    private var mBookDetailResult: BookDetailResult? = null

    // Total comment count from the latest result; the load-more listener compares it with page *
    // limit.
    private var total: Int = 0
    // One-based number of the last requested comment page.
    private var page: Int = 1
    // Sort key sent with each comment request; the tab clicks switch it between "hot" and "new".
    private var hot0rNew : String = "hot"
    private val limit: Int = 10

    override fun setUmengAnalyze(): String = ""

    private var uuid: String = ""

    // Finishes the activity and returns false when the intent is missing or has no non-empty
    // "uuid" extra.
    override fun checkIntentParams(): Boolean {
        intent ?: let {
            toast("初始化数据错误")
            finish()
            return false
        }
        uuid = intent.getStringExtra("uuid") ?: ""
        if (uuid.isEmpty()) {
            toast("初始化数据错误")
            finish()
            return false
        }
        return true
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_book_information
    }

    override fun initViews() {

        mViewModel = ViewModelProviders.of(this).get(BookHomeViewModel::class.java)
        // The first page is requested directly as 1, which matches the initial value of page.
        mViewModel?.getBooksListCommentFromServer(uuid, hot0rNew, 1, limit)
        mViewModel?.getBookDetailsFromServer(uuid)

        tvMiddleTitle.text = "参考书籍"

        rcvBookComment.layoutManager = LinearLayoutManager(this)

        // Pull-to-refresh is disabled; only load-more paging is used, and stopFinish switches it
        // on and off.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(true)
    }

    override fun initOthers() {
        // Each result is appended, not substituted, so page 2 adds to page 1. The adapter and its
        // empty view are made once, on the first result.
        mViewModel?.bookListCommentResult?.observe(this, Observer {
            if (it != null) {
                total = it.total
                itemsComment.addAll(it.items)
                if (mListAdapter == null) {
                    mListAdapter = BookListCommentAdapter(this, itemsComment, R.layout.adapter_book_item_infomation_layout)
                    rcvBookComment.adapter = mListAdapter
                    val emptyView = LayoutInflater.from(this).inflate(R.layout.view_elder_layout_empty_view, null, false)
                    mListAdapter?.setEmptyView(emptyView)
                } else {
                    mListAdapter?.setNewData(itemsComment)
                }
                // Ends the load-more spinner and re-enables paging after every delivered page.
                stopFinish(true)
            }
        })

        mViewModel?.bookDetailResult?.observe(this, Observer {
            if (it != null) {
                mBookDetailResult = it
                ImageManager.loadRoundImage(
                    Glide.with(this),
                    ivBookbg,
                    it.cover_img_thumbnail,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Utility.getSystemDisplayMetrics()).toInt(),
                    R.mipmap.ky_datum_stugreen_empty,
                    R.mipmap.ky_datum_stugreen_empty,
                    true
                )
                tvBookName.text = it.book_name
                tvBookDes.text = it.description
                tvBookAuthor.text = it.author
                // Runs once after the description is laid out, because its line count is only
                // known then. Longer text is cut to two lines with an ellipsis and the expand
                // arrow is shown. The listener then removes itself so that setLines does not
                // trigger it again.
                tvBookDes.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                    override fun onGlobalLayout() {
                        if(tvBookDes.getLineCount() > 2){
                            tvBookDes.setLines(2)
                            tvBookDes.ellipsize = TextUtils.TruncateAt.END
                            ivDes.visibility = View.VISIBLE
                        }else{
                            tvBookDes.setLines(2)
                            ivDes.visibility = View.GONE
                        }
                        tvBookDes.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }

                })
                // Joins each relation as " | school-major". For example, two relations give " |
                // A-X | B-Y".
                val sb1 = StringBuilder()
                for (info in it.relation) {
                    sb1.append(" | ").append(info.school_name).append("-").append(info.major_name)
                }
                // Removes the leading " | ", which leaves "A-X | B-Y". On an empty builder the
                // range is clamped, so nothing is removed.
                sb1.delete(0, 3)
                tvBookinfoDes.text = sb1.toString()
                // Same one-shot measuring as for the description, but the short branch leaves the
                // line count unchanged.
                tvBookinfoDes.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                    override fun onGlobalLayout() {
                        if(tvBookinfoDes.getLineCount() > 2){
                            tvBookinfoDes.setLines(2)
                            tvBookinfoDes.ellipsize = TextUtils.TruncateAt.END
                            ivBookinfoDes.visibility = View.VISIBLE
                        }else{
                            ivBookinfoDes.visibility = View.GONE
                        }
                        tvBookinfoDes.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }

                })
            }
        })

        // With total 25 and limit 10, page 1 loads page 2 (25 > 10), and page 2 loads page 3 (25 >
        // 20). On page 3 the check 25 > 30 fails, so paging is turned off and a toast is shown.
        refreshLayout.setOnLoadMoreListener {
            if (total > page * limit) {
                page++
                mViewModel?.getBooksListCommentFromServer(uuid, hot0rNew, page, limit)
            } else {
                stopFinish(false)
                CustomToast.makeText("已经没有更多数据了", Toast.LENGTH_SHORT)
            }
        }
    }

    // Posted to the layout's message queue, so the spinner stops and paging is toggled after the
    // current frame work.
    private fun stopFinish(isEnable: Boolean) {
        refreshLayout.post {
            refreshLayout.finishLoadMore()
            refreshLayout.setEnableLoadMore(isEnable)
        }
    }

    override fun onClick(v: View?) {
        // A fast repeat click is still tracked but does nothing else.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v!!.id) {
            R.id.ivBack -> finish()
            R.id.tvHotinfo -> {
                hot0rNew = "hot"
                getSelectBookCommentList()
                tvHotinfo.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                tvNewinfo.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                tvHotinfo.setTextColor(ContextCompat.getColor(this, R.color.color_cc000000))
                tvNewinfo.setTextColor(ContextCompat.getColor(this, R.color.color_4d000000))
            }
            R.id.tvNewinfo -> {
                hot0rNew = "new"
                getSelectBookCommentList()
                tvHotinfo.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                tvNewinfo.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                tvNewinfo.setTextColor(ContextCompat.getColor(this, R.color.color_cc000000))
                tvHotinfo.setTextColor(ContextCompat.getColor(this, R.color.color_4d000000))
            }
            R.id.ivBookinfoDes ->{
                // Toggles the relation text between two ellipsized lines and up to 15 lines, and
                // swaps the arrow image to match.
                if(isOpenShiyong){
                    isOpenShiyong = false
                    tvBookinfoDes.setLines(2)
                    tvBookinfoDes.ellipsize = TextUtils.TruncateAt.END
                    ivBookinfoDes.setImageResource(R.mipmap.ky_qz_arrow_bottom_gray_bg)
                }else{
                    isOpenShiyong = true
                    tvBookinfoDes.setMaxLines(15)
                    ivBookinfoDes.setImageResource(R.mipmap.ky_qz_arrow_top_gray_bg)
                }

            }
            R.id.ivDes ->{
                var fragment: BookDesFragmentDialog? = null
                mBookDetailResult?.let {
                    fragment = BookDesFragmentDialog.getInstance(it.book_name, it.description)
                }
                // The dialog is shown only after the detail has loaded, because mBookDetailResult
                // is null before that.
                if (fragment != null && !fragment!!.isResumed) {
                    fragment!!.show(supportFragmentManager, "CommentNoLikeFragmentDialog")
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun initListener() {
        ivBack.setOnClickListener(this)
        tvHotinfo.setOnClickListener(this)
        tvNewinfo.setOnClickListener(this)
        ivBookinfoDes.setOnClickListener(this)
        ivDes.setOnClickListener(this)
        appBarLayout.addOnOffsetChangedListener(this)
    }

    // True while the relation text is expanded.
    private var isOpenShiyong = false
    // verticalOffset runs from 0 down to -totalScrollRange. With a range of 500, once the offset
    // passes -100 the sum drops below 400 and the title shows the book name. Otherwise it shows
    // the default title.
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        appBarLayout?.totalScrollRange?.let {
            val percentage = (it + verticalOffset)
            if(percentage < it * 4 / 5){
                tvMiddleTitle.text = mBookDetailResult?.book_name
            }else{
                tvMiddleTitle.text = "参考书籍"
            }
        }
    }

    /**
     * 刷新交流列表
     */
    fun getSelectBookCommentList() {
        // Starts a new listing for the current sort. The list is emptied and the adapter notified
        // before the first page is requested again.
        page = 1
        itemsComment.clear()
        mListAdapter?.notifyDataSetChanged()
        mViewModel?.getBooksListCommentFromServer(uuid, hot0rNew, 1, limit)
    }
}

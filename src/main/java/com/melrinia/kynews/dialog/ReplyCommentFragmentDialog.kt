/*
 * Shows a bottom-anchored, full-window dialog where a logged-in user types a comment or a reply
 * and posts it to the comment-commit endpoint. getInstance packs the IDs into arguments,
 * onCreateView reads them into the fields, styles the window and calls initViewData, which wires
 * the views and opens the keyboard after a delay. Tapping publish runs sendComment, which checks
 * login and text, signs the params and posts them. On success it refreshes the activity-scoped
 * view models and, when the host is StuSlikBagDetailActivity, updates that activity's list,
 * counters and adapter before closing. The lifecycle overrides also report to the Sensors
 * analytics FragmentTrackHelper.
 */
package com.melrinia.kynews.dialog

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.collection.SimpleArrayMap
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kynews.Constant
import com.melrinia.kynews.R
import com.melrinia.kynews.model.CommentReplyInfo
import com.melrinia.kynews.model.httpinterface.InterfaceResponseBase
import com.melrinia.kynews.ui.stusilkbag.CommentReportViewModel
import com.melrinia.kynews.ui.stusilkbag.StuSlikBagDetailActivity
import com.melrinia.kynews.ui.stusilkbag.StuSlikBagViewModel
import com.melrinia.kynews.util.NewsSettings
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.Logger
import com.melrinia.kywidgetlib.util.Helper
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener

import java.util.ArrayList

import kotlin.jvm.JvmStatic

class ReplyCommentFragmentDialog : DialogFragment() {

    /**
     * Holds the host activity. It is set in onCreateView, and showKeyboard, sendComment and
     * closeDialog all read it, so they rely on the view having been created first.
     */
    private var context: Activity? = null
    var etBottomPublish: EditText? = null
    private var tvPublish: TextView? = null
    var reCloseLayout: RelativeLayout? = null
    /**
     * Selects the success path in sendComment: 0 reloads the comment list, and any other value
     * inserts the reply into the host's list in place. A value of 2 also blanks replyname and atid
     * when the parent had no replies yet.
     */
    var mType: Int = 0
    var mViewModel: CommentReportViewModel? = null
    var mSilkBagViewModel: StuSlikBagViewModel? = null
    var mPIDName = ""
    var mAtID = ""
    var mPID = ""
    /**
     * Starts as "0", but onCreateView replaces it with "" when the arguments lack the key.
     */
    var mAID = "0"


    override fun onCreate(savedInstanceState: Bundle?) {
        // The full-screen style is set before super.onCreate so it is in place when the dialog
        // itself is built later.
        setStyle(0,R.style.DialogFullScreen)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragmentdialog_news_reply_comments, container, false)
        // Keys match those written by getInstance. A missing string key becomes "", and a missing
        // mType becomes 0.
        if (arguments != null) {
            mPIDName = arguments!!.getString("mPIDName", "")
            mAtID = arguments!!.getString("mAtID", "")
            mPID = arguments!!.getString("mPID", "")
            mAID = arguments!!.getString("mAID", "")
            mType = arguments!!.getInt("mType", 0)
        }
        // A transparent window background lets only the inflated layout draw, so the area around
        // the input appears see-through.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        val window = dialog!!.window!!
        val wlp = window.getAttributes()
        // The window fills the screen in both directions, and gravity only matters if the layout
        // is smaller than the window.
        wlp.gravity = Gravity.BOTTOM
        activity!!.windowManager.defaultDisplay
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = wlp
        // Assigned before initViewData, because the delayed showKeyboard call looks up the input
        // service through this field.
        context = activity
        initViewData(view)
        return view
    }


    private fun initViewData(view: View) {
        // Both view models come from the activity's store, so they are the same instances the host
        // observes, and the refresh calls made after a successful post reach the host's UI.
        mViewModel = ViewModelProviders.of(activity!!).get(CommentReportViewModel::class.java)
        mSilkBagViewModel = ViewModelProviders.of(activity!!).get(StuSlikBagViewModel::class.java)
        etBottomPublish = view.findViewById(R.id.etBottomPublish)
        tvPublish = view.findViewById(R.id.tvPublish)
        reCloseLayout = view.findViewById(R.id.reCloseLayout)

        // The 300 ms delay gives the dialog window time to attach before focus and soft input are
        // requested.
        Handler().postDelayed({ showKeyboard(etBottomPublish) }, 300)
        // When a parent name exists, the hint addresses the reply to that user. Otherwise the
        // layout's own hint stays.
        if (!TextUtils.isEmpty(mPIDName)) {
            etBottomPublish?.hint = "回复@$mPIDName:"

        }
        tvPublish!!.setOnClickListener {
            sendComment(mAtID, mPID, mAID)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        reCloseLayout?.setOnClickListener {
            closeDialog()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

    }

    /**
     * Makes the field focusable, focuses it, optionally clears it, then asks the input method to
     * show the keyboard for it.
     */
    fun showKeyboard(editText: EditText?) {
        if (editText != null) {
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            // commentDraft is set to true after a successful post, so from then on every newly
            // opened editor starts empty.
            if (NewsSettings.getInstance().commentDraft) {
                editText.setText("")
            }
            (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(editText, 0)
        }
    }

    /**
     * Stops at the first failed check (not logged in, or empty text); otherwise it posts
     * asynchronously, and all result handling happens in the listener.
     */
    private fun sendComment(mAtID: String, mPID: String, mAID: String) {
        if (!ArouterTurn.getLoginService().isUserLogin) {
            ArouterTurn.getLoginService().showNoLoginDialog(context, "登录后发表评论")
            return
        }
        val commentStr = etBottomPublish?.text.toString()
        // isEmpty only checks length, so text made of spaces alone still gets posted.
        if (TextUtils.isEmpty(commentStr)) {
            CustomToast.makeText(R.string.news_comment_null_tip, 1000)
            return
        }
        val params = SimpleArrayMap<String, Any>()
        params.put("content", commentStr)
        // A reply under a parent sends aid "0", while a top-level comment (mPID "0") sends the
        // article ID. For example, mPID "57" sends aid "0", and mPID "0" with mAID "12" sends aid
        // "12".
        if (mPID != "0") {
            params.put("atid", mAtID)
            params.put("pid", mPID)
            params.put("aid", "0")
        } else {
            params.put("atid", mAtID)
            params.put("pid", mPID)
            params.put("aid", mAID)
        }
        val InterfaceUrl = Constant().INTERFACE_URL_COMMENT_COMMIT
        // The hash is built from mAID, not from the aid param actually sent. For mAID "12", text
        // "hi" and uid "5", the input is "12hi5".
        val md5 = Helper.md5(mAID + commentStr + ArouterTurn.getLoginService().uid)
        // 计算特殊接口的sign
        ArouterTurn.getAppService().setPostSpeciaKeyParam(md5, params)

        // The class simple name is passed as the request tag.
        BaseHttpClient.post(javaClass.simpleName, InterfaceUrl, params,
            object : HttpLoadListener<InterfaceResponseBase>() {
                override fun onFinish() {
                    super.onFinish()
                }

                override fun onFailure(code: String?, msg: String?) {
                    super.onFailure(code, msg)
                    CustomToast.makeText("连接服务失败，请检查网络是否畅通", 1000)
                }

                override fun onSuccess(code: Int, interfaceResponseBase: InterfaceResponseBase?) {
                    if (interfaceResponseBase == null) {
                        return
                    }
                    // Stays 0 if no parent matches, in which case row 0 is the one notified.
                    var positon = 0
                    var state = 0
                    try {
                        // A state that is not numeric leaves it at 0, which leads to the errmsg
                        // toast. A positive state is also stored as the new reply's id.
                        state = interfaceResponseBase.state.toInt()
                    } catch (e: Exception) {

                    }

                    if (state > 0) {
                        if (mViewModel != null) {
                            // Reloads the first page of replies for the parent comment.
                            mViewModel!!.getCommentReplyInfoListHttp(mPID, 0)
                        }
                        // Host-specific updates happen only when the dialog sits on
                        // StuSlikBagDetailActivity. The other hosts get just the view-model
                        // refresh, the toast and the close.
                        if (context is StuSlikBagDetailActivity) {
                            (context as StuSlikBagDetailActivity).commentFlush = 1
                            // 添加完评论自动追加到评论列表中
                            if (!TextUtils.isEmpty(mAID) && "0" != mAID) {
                                // A new comment resets mSkip and reloads page 0 of the article's
                                // comments, so the latest entry shows.
                                if (mType == 0) { // 发表评论时跳转到最新评论一页
                                   (context as StuSlikBagDetailActivity).mSkip = 0
                                    // The reload needs a non-blank article ID other than "0". A
                                    // top-level post with mAID "" or "0" skips both branches and
                                    // only bumps the counters.
                                    if (mSilkBagViewModel != null)
                                    mSilkBagViewModel!!.getMelriniaNewsCommentListHttp(mAID, 0)
                                } else {
                                    // For a reply, the matching parent row is updated locally
                                    // instead of reloading, and only that row is redrawn.
                                    var mDataList = (context as StuSlikBagDetailActivity).mDataList
                                    if (mDataList != null) {
                                        for (i in 0 until mDataList.size) {
                                            if (mPID == mDataList[i].id) {
                                                positon = i
                                                Logger.e("ReplyCommentFragment_mPID:$mPID")
                                                val item = CommentReplyInfo()
                                                item.atid = mAtID
                                                item.pid = mPID
                                                item.content = commentStr
                                                item.id = interfaceResponseBase.state
                                                item.uid = ArouterTurn.getLoginService().uid
                                                item.uname = ArouterTurn.getLoginService().uName
                                                item.vip = ArouterTurn.getLoginService().vip
                                                item.replyname = mPIDName

                                                // A parent with no reply list gets a new one holding
                                                // the item. Otherwise a new list is built with the
                                                // item first, so the newest reply leads.
                                                if (mDataList[i].reply == null) {
                                                    mDataList[i].reply= ArrayList()
                                                    if (mType == 2) {
                                                        item.replyname = ""
                                                        item.atid = ""
                                                    }
                                                    mDataList[i].reply.add(item)
                                                } else {
                                                    val itemList = ArrayList<CommentReplyInfo>()
                                                    itemList.add(item)
                                                    itemList.addAll(mDataList[i].reply)
                                                    mDataList[i].reply = itemList
                                                }
                                                // The reply count rises by one, and break ensures
                                                // only the first row with a matching id is changed.
                                                mDataList[i].replys++
                                                break
                                            }
                                        }
                                        (context as StuSlikBagDetailActivity).mDataList = mDataList
                                    }
                                    Logger.e("ReplyCommentFragment_positon:$positon")
                                    if ((context as StuSlikBagDetailActivity).mCommentAdapter != null) {
                                        (context as StuSlikBagDetailActivity).mCommentAdapter!!.notifyItemChanged(
                                            positon
                                        )
                                    }
                                }
                            }
                            (context as StuSlikBagDetailActivity).commentNumber = (context as StuSlikBagDetailActivity).commentNumber + 1

                        }
                        // Marks the draft as consumed so the next showKeyboard clears the field.
                        NewsSettings.getInstance().commentDraft = true
                        CustomToast.makeText("评论成功", 1000)
                    } else {
                        CustomToast.makeText(interfaceResponseBase.errmsg, 1000)
                    }
                    // Runs after both positive and non-positive states, but not after onFailure or
                    // a null body, so in those cases the dialog stays open.
                    closeDialog()
                }
            })

    }

    /**
     * Hides the keyboard and dismisses only when the host is StuSlikBagDetailActivity. For any
     * other host, this call does nothing.
     */
    fun closeDialog() {
        if (context is StuSlikBagDetailActivity) {
            (context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(etBottomPublish?.windowToken, 0)
            dismiss()
        }
    }

    /**
     * Returns the default display's height in pixels, looked up through the fragment's own
     * context.
     */
    val screenHight: Int
        get() {
            val display = super.getContext()?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val windowManager = display.defaultDisplay
            return windowManager.height
        }

    /**
     * Each lifecycle override calls super first, then forwards the same event to the analytics
     * tracker.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {

        /**
         * Every call to getInstance returns a new dialog object carrying that caller's
         * arguments, so each dialog posts with the IDs it was created with.
         */
        @JvmStatic
        fun getInstance(mAtID: String, mPID: String, mAID: String, mPIDName: String, mType: Int): ReplyCommentFragmentDialog {
            // The keys written here are the ones onCreateView reads back, so renaming one requires
            // changing both places.
            val bundle = Bundle()
            bundle.putString("mAtID", mAtID)
            bundle.putString("mPID", mPID)
            bundle.putString("mAID", mAID)
            bundle.putString("mPIDName", mPIDName)
            bundle.putInt("mType", mType)
            val dialog = ReplyCommentFragmentDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}

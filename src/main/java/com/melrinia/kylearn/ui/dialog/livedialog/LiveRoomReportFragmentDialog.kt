/*
 * Shows a full-screen, non-cancelable dialog that lists reportable students in a two-column grid
 * and confirms the one the user picked. The caller builds it through getInstance, which packs the
 * student list into the arguments bundle. onCreateView reads the list back, styles the dialog
 * window and then hands off to initViewData, which wires the buttons and the grid adapter. On
 * confirm, the dialog reads the checked id from the adapter and closes only when that id is
 * non-empty.
 */
package com.melrinia.kylearn.ui.dialog.livedialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.livemodel.ReportStudyBean
import com.melrinia.kylearn.ui.adapter.liveadapter.LiveRoomReportStudyAdapter
import com.melrinia.kywidgetlib.CustomToast

class LiveRoomReportFragmentDialog : DialogFragment() {
    private var tvLiveConOk: TextView? = null
    private var ivReportClose: ImageView? = null
    private var context: Activity? = null
    private var rcvReportStudent:RecyclerView?=null
    private var mAdapter: LiveRoomReportStudyAdapter?=null
    /**
     * Starts empty and is replaced in onCreateView by the list passed through getInstance.
     */
    private var reportStudyBeanList = ArrayList<ReportStudyBean>()

    companion object {
        @JvmStatic
        fun getInstance(reportStudyBeanList: ArrayList<ReportStudyBean>):
                LiveRoomReportFragmentDialog {
            val args = Bundle()
            // The key must match the one read in onCreateView, or the list is lost.
            args.putParcelableArrayList("reportStudyBeanList",reportStudyBeanList)
            val fragment = LiveRoomReportFragmentDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 设置样式, 会覆盖主题的设置
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen)
        // setStyle has to run before the dialog is built, which DialogFragment does after
        // onCreate, so the full-screen style takes effect.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
                R.layout.fragmentdialog_live_report, container,
                false
        )
        if (arguments!=null){
            // The double-bang throws when the arguments bundle exists but has no list under this
            // key, so the fragment must be created through getInstance.
            reportStudyBeanList= arguments!!.getParcelableArrayList("reportStudyBeanList")!!
        }
        // DialogFragment builds its dialog before onCreateView, so dialog is present here.
        val window = dialog!!.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With both cancel routes off, the user leaves only through the close icon or a successful
        // confirm.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.CENTER
        activity!!.windowManager.defaultDisplay
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
        context = activity
        initViewData(view)
        return view
    }


    private fun initViewData(view: View) {
        tvLiveConOk = view.findViewById(R.id.tvLiveConOk)
        ivReportClose = view.findViewById(R.id.ivReportClose)
        tvLiveConOk!!.setOnClickListener {
            if (mAdapter!=null){
                // A non-empty checked id is shown in a toast and the dialog closes; an empty id
                // shows an error toast and the dialog stays open.
                if (!TextUtils.isEmpty(mAdapter?.getcheckId())) {
                    CustomToast.makeText("${mAdapter?.getcheckId()}", Toast.LENGTH_SHORT)
                    dismiss()
                } else {
                    CustomToast.makeText("举报的对象id为空", Toast.LENGTH_SHORT)
                }
            }else{
                CustomToast.makeText("请选择举报的对象", Toast.LENGTH_SHORT)
            }
        }
        ivReportClose!!.setOnClickListener {
            dismiss()
        }
        rcvReportStudent = view.findViewById(R.id.rcvReportStudent)
        val layoutManager = GridLayoutManager(context,2)
        rcvReportStudent?.layoutManager = layoutManager
        // The adapter is built once per fragment instance, over the list read from the arguments.
        if (mAdapter==null){
            mAdapter = LiveRoomReportStudyAdapter(context!!, R.layout.view_liveroom_report_item,reportStudyBeanList)
            rcvReportStudent?.adapter = mAdapter
        }
    }
}

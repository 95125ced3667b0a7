/*
 * Lets the user report a live room. It loads the report reasons through LiveRoomReportViewModel
 * and shows them in a RecyclerView. Tapping a reason records its id, and submitting posts that id
 * with an optional description plus the uid and sid taken from the intent. The observer in
 * initOthers is attached only if initViews has already set mViewModel. The description field is
 * capped at 200 characters and shows a live counter.
 */
package com.melrinia.kylearn.ui.liveroom

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.livemodel.LiveRoomReportMessage
import com.melrinia.kylearn.ui.adapter.liveadapter.LiveRoomReportMessageAdapter
import com.melrinia.kylearn.ui.ilistenter.ItemClickPositionListener
import com.melrinia.kylearn.utils.SyncDataKotlinHelper
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.statistics.GAHelper
import kotlinx.android.synthetic.main.activity_live_report.*

class LiveRoomReportMessageActivity : KyBaseActivity() {
    var mAdapter: LiveRoomReportMessageAdapter? = null
    var mViewModel: LiveRoomReportViewModel? = null
    var liveRoomReportMessageList: ArrayList<LiveRoomReportMessage> =
        arrayListOf<LiveRoomReportMessage>()
    // Id of the chosen reason. The empty string means nothing has been chosen yet, and onClick
    // refuses to submit in that state.
    var checkId: String = ""
    var sid: String = ""//直播间sid
    var uid: String = ""//用户uid
    var type: String = ""

    override fun setLayoutId() = R.layout.activity_live_report

    override fun setUmengAnalyze(): String {
        return "举报列表"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {
        // getStringExtra returns null for a missing extra, and toString() on a null in Kotlin
        // yields the text "null", so a missing sid, uid or type is stored and later sent as that
        // text rather than as an empty string.
        sid = intent.getStringExtra("sid").toString()
        uid = intent.getStringExtra("uid").toString()
        type = intent.getStringExtra("type").toString()
        //获取viewModel
        mViewModel = ViewModelProviders.of(this)
            .get(LiveRoomReportViewModel::class.java)
        // The request starts before initOthers registers the observer; LiveData hands its latest
        // value to an observer when it becomes active, so a reply that arrives early is still
        // delivered.
        mViewModel?.getLiveRoomReportMessageHttp()
        myAppTitle?.initViewsVisible(true, false, true, false, true);
        myAppTitle?.setAppTitle("举报")
        rcvReportStudent.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    override fun initOthers() {
        mViewModel?.liveRoomReportMessageList?.observe(this, Observer {
            it?.let {
                //获得列表成功
                liveRoomReportMessageList.clear()
                liveRoomReportMessageList.addAll(it)
                // The adapter and its click listener are created only on the first emission; later
                // emissions just pass the refreshed list to setNewData.
                mAdapter?.let {
                    it.setNewData(liveRoomReportMessageList)
                } ?: run {
                    //初始化RecyclerView
                    mAdapter = LiveRoomReportMessageAdapter(
                        this,
                        R.layout.item_live_room_report_message,
                        liveRoomReportMessageList
                    )
                    rcvReportStudent.adapter = mAdapter
                    mAdapter?.let {
                        it.setItemClickListener(object : ItemClickPositionListener {
                            override fun itemClickPositionListener(position: Int) {
                                // position indexes the shared list the adapter displays, so it
                                // maps straight to the tapped reason; the submit button background
                                // then changes to show a reason is selected.
                                checkId = liveRoomReportMessageList[position].id
                                tvLiveConOk.setBackgroundResource(R.drawable.kylearn_flag_edit_savebg_24)
                                GAHelper.sendEvent(GAHelper.ga_event_category_liveroom,
                                    "reason_click", type)
                            }
                        })
                    }
                }

            }
        })
    }

    override fun initListener() {
        myAppTitle!!.setOnLeftButtonClickListener {
            if (TimeUtil.isFastDoubleClick()) {
                return@setOnLeftButtonClickListener
            }
            this.onBackPressed()
        }

        etReportDes.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    // The counter only updates while the text is within the limit; longer input is
                    // trimmed in afterTextChanged, which refreshes the counter afterwards.
                    if (it.length <= 200) {
                        val len = it.length.toString()
                        tvLong.setText("" + len + " / 200")
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (it.length > 200) {
                        // setText re-enters this watcher, and the nested pass sees exactly 200
                        // characters, so it skips trimming and sets the counter. For example,
                        // pasting 230 characters keeps the first 200, shows "200 / 200" and shows
                        // the toast once.
                        etReportDes.setText(it.subSequence(0, 200).toString())
                        CustomToast.makeText("长度超出限制", Toast.LENGTH_SHORT)
                    }
                }

                s?.let {
                    if (it.length <= 200) {
                        val len = it.length.toString()
                        tvLong.setText("" + len + " / 200")
                    }
                }
            }
        })

        tvLiveConOk.setOnClickListener(this)
    }

    // A fast double click exits early but still reports the click to tracking, so the tracking
    // call runs on both exit paths.
    override fun onClick(v: View?) {
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return
        }
        when (v!!.id) {
            R.id.tvLiveConOk -> {
                GAHelper.sendEvent(GAHelper.ga_event_category_liveroom,
                    "submit_click", type)
                // A reason must be chosen before anything is sent, but the description may be left
                // empty, in which case an empty string is posted.
                if (!TextUtils.isEmpty(checkId)) {
                    val msg = etReportDes.text.toString()
                    val message = if (TextUtils.isEmpty(msg)) "" else msg

                    SyncDataKotlinHelper.getInstance()
                        .postLiveRoomReportMessage(checkId, message, uid, sid, object : SyncDataKotlinHelper.ResponseStatus<String> {
                            // Only success gives feedback and closes the screen; failure, start
                            // and finish do nothing, so on failure the user stays on the page with
                            // no message.
                            override fun onSuccess(result: String, data: String) {
                                CustomToast.makeText("举报成功", Toast.LENGTH_SHORT)
                                finish()
                            }

                            override fun onFailure(errorInfo: String) {
                            }

                            override fun onFinish() {
                            }

                            override fun onStart() {
                            }
                        })
                } else {
                    CustomToast.makeText("请选择举报内容", Toast.LENGTH_SHORT)
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

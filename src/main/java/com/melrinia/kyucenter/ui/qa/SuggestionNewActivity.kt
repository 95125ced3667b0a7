/*
 * Collects one feedback entry on a single screen: a module choice among six options, a yes/no
 * contact choice and up to 100 characters of text, then posts them with device details through
 * BaseHttpClient. Taps go through onClick, which stores the choice in platetype or needcontact and
 * restyles the option views. Those restyling helpers raise plateBoolean or needBoolean, and the
 * text watcher sets inputBoolean. changetvSuggestionConOktype and the submit branch read the same
 * three flags. A response with a positive state saves a local record and closes the activity.
 */
package com.melrinia.kyucenter.ui.qa

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.collection.SimpleArrayMap
import androidx.core.content.ContextCompat

import com.melrinia.kyucenter.Constant
import com.melrinia.kyucenter.R
import com.melrinia.kyucenter.db.SuggestionItemOperate
import com.melrinia.kyucenter.model.SuggestionItemBean
import com.melrinia.kyucenter.model.httpinterface.InterfaceResponseBase
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.apptitle.MyAppTitle
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.BaseApplication
import com.daldaza.base.KyBaseActivity
import com.daldaza.util.Utility
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener
import com.garrora.qz.network.utils.QZSystemUtil

import kotlinx.android.synthetic.main.activity_suggestion_new.*

/**
 *
 * 用户意见反馈
 */
class SuggestionNewActivity : KyBaseActivity() {
    // Set in onStart and cleared in onFinish of the request listener; postSuggestion returns early
    // while it is true.
    private var isSending = false
    // Module choice: 0, the intent default, means none, onClick sets 1 to 6, and the value is
    // posted unchanged.
    var platetype : Int = 0
    // Posted contact choice: 0 for tvAllowNo, 1 for tvAllowYes; it is 0 before any tap, but
    // needBoolean is still false then, so submission stays blocked.
    var needcontact : Int = 0
    // All three flags must be true before the submit button turns blue and a submit tap calls
    // postSuggestion.
    var plateBoolean : Boolean = false
    var inputBoolean : Boolean = false
    var needBoolean : Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!getIsInitParamsSuccess()) {
        }
    }

    override fun checkIntentParams(): Boolean {
        return true
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_suggestion_new
    }

    override fun setUmengAnalyze(): String {
        return ""
    }

    override fun initViews() {
        // An extra of 1 to 6 preselects a module once changeText runs; 0 or any other value leaves
        // all six unselected and plateBoolean false.
        platetype =  getIntent().getIntExtra("platetype", 0)

        findViewById<MyAppTitle>(R.id.activity_suggestion_title).initViewsVisible(true, false, true, false, true)
        activity_suggestion_title.setAppTitle("意见反馈")
        activity_suggestion_title.setRightButtonTitleOrImage(true, "        ", 0)
        activity_suggestion_title.setOnLeftButtonClickListener {
            // isFastDoubleClick drops a tap that comes too soon after the previous one, so back
            // fires once.
            if (!TimeUtil.isFastDoubleClick()) {
                onBackPressed()
            }
        }
    }

    override fun initListener() {
        etReportDes.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Input over 100 characters, for example a paste reaching 120, is cut to the first
                // 100 with a warning toast; setText runs this watcher again at length 100, and
                // that pass updates the counter.
                if (s != null && s.length > 100) {
                    etReportDes.setText(s.subSequence(0, 100).toString())
                    CustomToast.makeText("长度超出限制", Toast.LENGTH_SHORT)
                }
                if (s != null && s.length <= 100) {
                    tvLong.text = "${s.length} / 100"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only lengths up to 100 update the counter and inputBoolean; at 101 or more the
                // previous flag stays until truncation brings the text back to 100.
                if (s != null && s.length <= 100) {
                    tvLong.text = "${s.length} / 100"
                    inputBoolean = if (s.length > 0) true else false
                    changetvSuggestionConOktype()
                }
            }

        })

        tvPlatetype1.setOnClickListener(this)
        tvPlatetype2.setOnClickListener(this)
        tvPlatetype3.setOnClickListener(this)
        tvPlatetype4.setOnClickListener(this)
        tvPlatetype5.setOnClickListener(this)
        tvPlatetype6.setOnClickListener(this)
        tvSuggestionConOk.setOnClickListener(this)
        tvAllowYes.setOnClickListener(this)
        tvAllowNo.setOnClickListener(this)


        // Applies the highlight for the platetype read from the intent, so a preselected module
        // counts as chosen.
        changeText()
    }

    override fun initOthers() {}

    override fun onClick(v: View?) {
        v?.let {
            // Taps that come too soon after the previous one are ignored for every button, submit
            // included.
            if (!TimeUtil.isFastDoubleClick()) {
                when (v.id) {
                    R.id.tvPlatetype1 -> {
                        platetype = 1
                       changeText()
                    }
                    R.id.tvPlatetype2 -> {
                        platetype = 2
                        changeText()
                    }
                    R.id.tvPlatetype3 -> {
                        platetype = 3
                        changeText()
                    }
                    R.id.tvPlatetype4 -> {
                        platetype = 4
                        changeText()
                    }
                    R.id.tvPlatetype5 -> {
                        platetype = 5
                        changeText()
                    }
                    R.id.tvPlatetype6 -> {
                        platetype = 6
                        changeText()
                    }
                    // Each choice restyles both contact buttons; either call sets needBoolean, so
                    // any tap here meets the contact requirement.
                    R.id.tvAllowNo -> {
                        needcontact = 0
                        changeNeedcontTacttype(tvAllowNo,true)
                        changeNeedcontTacttype(tvAllowYes,false)
                    }
                    R.id.tvAllowYes -> {
                        needcontact = 1
                        changeNeedcontTacttype(tvAllowYes,true)
                        changeNeedcontTacttype(tvAllowNo,false)
                    }
                    //提交
                    R.id.tvSuggestionConOk -> {
                        // Keep this condition equal to the one in changetvSuggestionConOktype, or
                        // the button's look and its behavior disagree.
                        if(plateBoolean && needBoolean && inputBoolean) {
                            postSuggestion(etReportDes.text.toString())
                        } else {
                            CustomToast.makeText("反馈模块、意见和问题、快速联系均为必填项!", Toast.LENGTH_SHORT)
                        }
                    }
                }
            }
        }
    }

    // Each branch highlights the chosen module and dims the other five; a platetype outside 1 to 6
    // matches no branch and leaves the styles and plateBoolean as they were.
    fun changeText() {
        when (platetype) {
            1 -> {
                changeTvPlatetype(tvPlatetype1,true)
                changeTvPlatetype(tvPlatetype2,false)
                changeTvPlatetype(tvPlatetype3,false)
                changeTvPlatetype(tvPlatetype4,false)
                changeTvPlatetype(tvPlatetype5,false)
                changeTvPlatetype(tvPlatetype6,false)
            }
            2 -> {
                changeTvPlatetype(tvPlatetype2,true)
                changeTvPlatetype(tvPlatetype1,false)
                changeTvPlatetype(tvPlatetype3,false)
                changeTvPlatetype(tvPlatetype4,false)
                changeTvPlatetype(tvPlatetype5,false)
                changeTvPlatetype(tvPlatetype6,false)
            }
            3 -> {
                changeTvPlatetype(tvPlatetype3,true)
                changeTvPlatetype(tvPlatetype1,false)
                changeTvPlatetype(tvPlatetype2,false)
                changeTvPlatetype(tvPlatetype4,false)
                changeTvPlatetype(tvPlatetype5,false)
                changeTvPlatetype(tvPlatetype6,false)
            }
            4 -> {
                changeTvPlatetype(tvPlatetype4,true)
                changeTvPlatetype(tvPlatetype1,false)
                changeTvPlatetype(tvPlatetype2,false)
                changeTvPlatetype(tvPlatetype3,false)
                changeTvPlatetype(tvPlatetype5,false)
                changeTvPlatetype(tvPlatetype6,false)
            }
            5 -> {
                changeTvPlatetype(tvPlatetype5,true)
                changeTvPlatetype(tvPlatetype1,false)
                changeTvPlatetype(tvPlatetype2,false)
                changeTvPlatetype(tvPlatetype3,false)
                changeTvPlatetype(tvPlatetype4,false)
                changeTvPlatetype(tvPlatetype6,false)
            }
            6 -> {
                changeTvPlatetype(tvPlatetype6,true)
                changeTvPlatetype(tvPlatetype1,false)
                changeTvPlatetype(tvPlatetype2,false)
                changeTvPlatetype(tvPlatetype3,false)
                changeTvPlatetype(tvPlatetype4,false)
                changeTvPlatetype(tvPlatetype5,false)
            }
        }

    }

    private fun changeTvPlatetype(tv:TextView, isSelect:Boolean){
        // Set on every call, selected or not, so any pass through changeText marks a module as
        // chosen.
        plateBoolean = true
        if(isSelect) {
            tv.setTextColor(ContextCompat.getColor(this,(R.color.color_01a7fd)))
            tv.setBackgroundResource(R.drawable.ky_shape_stroke_01a7fd)
        } else {
            tv.setTextColor(ContextCompat.getColor(this,(R.color.color_66000000)))
            tv.setBackgroundResource(R.drawable.ky_shape_stroke_f9f9f9)
        }
        changetvSuggestionConOktype()
    }


    private fun changeNeedcontTacttype(tv:TextView, isSelect:Boolean){
        needBoolean = true
        if(isSelect) {
            tv.setTextColor(ContextCompat.getColor(this,(R.color.color_01a7fd)))
            tv.setBackgroundResource(R.drawable.ky_shape_stroke_01a7fd_2)
        } else {
            tv.setTextColor(ContextCompat.getColor(this,(R.color.color_b3000000)))
            tv.setBackgroundResource(R.drawable.ky_shape_stroke_66000000_2)
        }
        changetvSuggestionConOktype()
    }


    // Blue background when all three flags hold, grey otherwise; it is called after each flag
    // change so the button follows the form state.
    private fun changetvSuggestionConOktype() {
        if(plateBoolean && needBoolean && inputBoolean) {
            tvSuggestionConOk.setBackgroundResource(R.drawable.ky_shape_background_01a7fd_24)
        } else {
            tvSuggestionConOk.setBackgroundResource(R.drawable.ky_shape_background_ffcccccc_24)
        }
    }



    /**
     * 提交
     */
    private fun postSuggestion(suggestion: String) {
        if (isSending) {
            return
        }

        //提交意见反馈接口
        var url = Constant().INTERFACE_URL_SUGGESTION
        // Removes every space from the network description, e.g. "a b" becomes "ab".
        val oswlan = Utility().getWifiOr2gOr3G(BaseApplication.getApplication()).replace(" ".toRegex(), "") //去字符串中的空格
        var os = SimpleArrayMap<String, Any>()
        os.put("oswlan", oswlan)
        os.put("ossystem", "android")
        os.put("appversion", Utility.getVersionName())
        os.put("osversion", QZSystemUtil.getSystemVersion(BaseApplication.getApplication()))
        os.put("content", suggestion)
        os.put("type", Constant.SUGGESTION_TYPE)
        // Contact is always sent empty; the contact preference goes in needcontact instead.
        os.put("contact", "")
        os.put("platetype", platetype)
        os.put("needcontact", needcontact)
        BaseHttpClient.post(
            javaClass.simpleName,
            url,
            os,
            object : HttpLoadListener<InterfaceResponseBase>() {

                override fun onStart() {
                    super.onStart()
                    isSending = true
                }

                override fun onFinish() {
                    isSending = false
                }

                override fun onSuccess(code: Int, resultModel: InterfaceResponseBase?) {
                    // A non-200 code or a null model shows nothing and leaves the screen open.
                    if (code == 200 && resultModel != null) {
                        try {
                            // A positive state is stored as the suggestion id and counts as
                            // success; zero or below shows errmsg; if the conversion throws, the
                            // catch shows the JSON error toast.
                            if (resultModel.state.toInt() > 0) {
                                var bean = SuggestionItemBean()
                                bean.suggestionid = resultModel.state
                                // Records the local submission time in milliseconds with the
                                // returned id before the activity closes.
                                bean.stime = System.currentTimeMillis()
                                SuggestionItemOperate.saveSuggestionItemBean(bean)
                                CustomToast.makeText("提交成功", Toast.LENGTH_SHORT)
                                finish()
                            } else {
                                CustomToast.makeText(resultModel.errmsg, Toast.LENGTH_SHORT)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            CustomToast.makeText(R.string.info_json_error, Toast.LENGTH_SHORT)
                        }

                    }
                }
            }
        )
    }
}

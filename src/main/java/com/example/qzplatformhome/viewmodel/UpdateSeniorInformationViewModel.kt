/*
 * Holds the editing state of the senior-information screen and drives its view through
 * UpdateSeniorInformationViewCallback. initData must be called first, because it sets the lateinit
 * originData and the callback that the toggle and commit methods read. Each toggle counts its
 * clicks, flips a show flag and pushes the new state to the view. handleCommitUserData sends the
 * nickname and both flags. On success it navigates, records tracking events from the counters and
 * closes the screen.
 */
package com.example.qzplatformhome.viewmodel

import androidx.lifecycle.ViewModel
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformhome.bean.PlatFormSeniorInformationBean
import com.example.qzplatformhome.helper.SyncDataHelper
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kywidgetlib.CustomToast

class UpdateSeniorInformationViewModel: ViewModel() {

    /**
     * Calling a toggle or commit method before initData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var originData: PlatFormSeniorInformationBean

    /**
     * 分数显示的次数 用于检测是否点击过按钮
     */
    private var scoreCount = 0
    /**
     * 学习年限的显示次数 用于检测是否点击过按钮
     */
    private var yearCount = 0

    /**
     * 首次是true 每次点击后取反
     */
    private var isScoreShow: Boolean = true

    /**
     * 首次是true 每次点击后取反
     */
    private var isYearShow: Boolean = true

    //Cs_url
    var jumpUrl = ""
    //昵称编辑次数
    var nicknameCount = 0
    //头像编辑次数
    var headerCount = 0
    //联系方式编辑次数
    var contactCount = 0
    // 昵称
    var nickname = ""
    // 性别
    var sex = ""
    // 头像的地址
    var accountHeaderPath = ""

    /**
     * Every call goes through ?., so a null callback only skips view updates.
     */
    var callback :UpdateSeniorInformationViewCallback ?= null

    /**
     * 接受来自activity传递过来的参数，并返回给vm
     */
    fun initData(originData: PlatFormSeniorInformationBean,callback : UpdateSeniorInformationViewCallback?){
        this.originData = originData
        this.callback = callback
        jumpUrl = originData.cs_url

        // originData.data must be non-null here and in every later method, since each one
        // dereferences it with !!.
        callback?.showOriginView(originData.data!!)

        nickname = originData.data!!.uname
        sex = originData.data!!.sex

    }

    /**
     * 分数的显示和隐藏，点击的事件，取反
     */
    fun changeScoreShowStatus(){
        // The counter only grows, so its parity shows whether isScoreShow is back at its initial
        // true. For example, after 3 clicks the count is 3 and the flag is false.
        scoreCount++
        isScoreShow = !isScoreShow
        // The score is converted with toString before it reaches the view.
        callback?.scoreShowView(isScoreShow,originData.data!!.score.toString())
    }


    /**
     * 学习年限的显示和隐藏
     * 点击的事件，取反
     */
    fun changeYearShowStatus(){
        yearCount ++
        isYearShow = !isYearShow
        callback?.yearShowView(isYearShow,originData.data!!.year)
    }

    fun handleCommitUserData(){
        // The current nickname and both show flags are sent, so the user's latest toggles decide
        // what is saved.
        SyncDataHelper.getInstance().updateSeniorInformation(object :ResponseStatus<List<String>>{
            override fun onSuccess(result: String, data: List<String>) {
                // Navigation runs before the tracking events and before the screen is closed.
                ArouterTurn.gotoElderStudentNewPersonActivity(originData.data!!.id,"提交成功")
                // nicknameCount, headerCount and contactCount are public and only read in this
                // class, so other code must increment them.
                PlatFormSensorUtils.getInstance().handleSeniorContactBuriedPoint(contactCount > 0)
                PlatFormSensorUtils.getInstance().handleSeniorHeaderEditBuriedPoint(headerCount > 0)
                PlatFormSensorUtils.getInstance().handleSeniorNicknameEditBuriedPoint(nicknameCount >0)
                // yearCount%2 == 0 is true exactly when isYearShow is back at true, as after 0 or
                // 2 clicks.
                PlatFormSensorUtils.getInstance().handleSeniorYearHideBuriedPoint(yearCount%2 == 0)
                PlatFormSensorUtils.getInstance().handleSeniorScoreHideBuriedPoint(scoreCount %2 == 0)
                // A click on header, nickname, year or score counts as an edit; contactCount is
                // left out of this sum.
                PlatFormSensorUtils.getInstance().handleSeniorEditBuriedPoint(headerCount + nicknameCount + yearCount + scoreCount >0)
                callback?.finishActivity()
            }

            override fun onFailure(errorInfo: String) {
                // On failure the error text is shown for 1000 and the screen stays open, so the
                // user can try again.
                CustomToast.makeText(errorInfo,1000)
            }

        },nickname,isScoreShow,isYearShow,true)
    }
}

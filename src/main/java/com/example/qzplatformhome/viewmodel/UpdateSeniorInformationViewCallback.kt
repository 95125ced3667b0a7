/*
 * Lists the view operations UpdateSeniorInformationViewModel calls: render the original data, show
 * or hide year and score with their values, and close the screen.
 */
package com.example.qzplatformhome.viewmodel

import com.example.qzplatformhome.bean.PlatFormSeniorDataBean

interface UpdateSeniorInformationViewCallback {
    /**
     * 展示元数据
     */
    fun showOriginView(data: PlatFormSeniorDataBean)
    /**
     * 学习年限显示状态
     */
    fun yearShowView(isShow: Boolean,year : String)
    /**
     * 分数显示状态
     */
    fun scoreShowView(isShow: Boolean,score : String)
    // 关闭页面
    fun finishActivity()
}

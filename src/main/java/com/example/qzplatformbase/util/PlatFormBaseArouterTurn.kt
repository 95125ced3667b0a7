/*
 * Opens the article detail screen through ARouter, passing the given bean as a Parcelable extra
 * under the key flowViewItemBean.
 */
package com.example.qzplatformbase.util

import com.alibaba.android.arouter.launcher.ARouter
import com.example.qzplatformbase.bean.FlowViewItemBean

/**
 * 文章详情跳转
 */
fun goToArticleDetailsActivity(flowViewItemBean:FlowViewItemBean){
    /*跳转到文章详情页*/
    val articleDetailsActivityPath = "/qzplatformhome/articledetailsactivity"
    ARouter.getInstance().build(articleDetailsActivityPath)
        .withParcelable("flowViewItemBean",flowViewItemBean)
        .navigation()
}

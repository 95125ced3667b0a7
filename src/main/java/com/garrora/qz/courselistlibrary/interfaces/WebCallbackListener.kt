package com.garrora.qz.courselistlibrary.interfaces

/**
 *describe: webview相关回调
 */
interface WebCallbackListener : BaseApiListener {


    /**
     * 显示标题栏
     * @param visibility true -显示，false-隐藏
     */
    fun showTitleBar(visibility: Boolean)

    /**
     * web页面返回回调
     */
    fun goBack()

    /**
     * web页面消息回调
     * @param consultUrl 消息内容
     */
    fun callback(consultUrl: String)
}

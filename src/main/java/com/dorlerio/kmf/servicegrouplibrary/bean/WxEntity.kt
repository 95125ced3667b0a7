package com.dorlerio.kmf.servicegrouplibrary.bean

/**
 * The WeChat customer-service link for a scene and rule.
 */
class WxEntity {
    var scene: String = ""
    var rule: String = ""
    var url: String = ""
}

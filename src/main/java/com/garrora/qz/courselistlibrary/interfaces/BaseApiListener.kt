package com.garrora.qz.courselistlibrary.interfaces

/**
 *describe:api回调的基础接口，由ApiCallbackUtil统一注册与获取
 */
interface BaseApiListener {

}

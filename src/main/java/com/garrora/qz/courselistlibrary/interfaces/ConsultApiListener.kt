package com.garrora.qz.courselistlibrary.interfaces

/**
 *describe:咨询
 */
interface ConsultApiListener:BaseApiListener {

    /**
     * 咨询回调
     * @param consultUrl 咨询地址
     */
    fun consult(consultUrl: String)
}

/*
 * Generic response envelope: error message, version, state key, a result body of type T and fz,
 * none writable from outside the class.
 */
package com.garrora.qz.courselistlibrary.bean

class InterfaceResponseBaseT<T> {
    //错误消息
    val errmsg = ""
    val version = ""
    //状态key
    val state = ""
    //结果和数据体
    var res: T? = null
        private set
    var fz = 0
        private set

    override fun toString(): String {
        return "InterfaceResponseBaseT(errmsg='$errmsg', version='$version', state='$state', res=$res, fz=$fz)"
    }

}

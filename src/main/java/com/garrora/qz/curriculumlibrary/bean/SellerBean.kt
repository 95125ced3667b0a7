/*
 * Plain holder of four seller strings.
 */
package com.garrora.qz.curriculumlibrary.bean

class SellerBean {
    var name:String = ""
    var qrcode:String = ""
    var wechat:String = ""
    var work_code:String = ""

    /**
     * Prints all four fields on one line.
     */
    override fun toString(): String {
        return "SellerBean(name='$name', qrcode='$qrcode', wechat='$wechat', work_code='$work_code')"
    }


}

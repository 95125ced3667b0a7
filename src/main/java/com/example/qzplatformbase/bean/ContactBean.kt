/*
 * Groups contact details: an optional SellerBean, QR-code addresses for the main, staff and backup
 * accounts, and two mini program paths. Strings default to empty rather than null; only seller
 * starts null.
 */
package com.example.qzplatformbase.bean

class ContactBean {

    /**
     * 员工
     */
    open var seller: SellerBean? = null

    /**
     * 主账号二维码地址
     */
    open var wechat_url: String = ""

    /**
     * 员工二维码地址
     */
    open var corp_qr_code: String = ""

    /**
     * 备用号二维码地址
     */
    open var backup_qr_code: String = ""

    /**
     * 备用号名称
     */
    open var backup_seller_name: String = ""

    /**
     * 备用号二维码地址
     */
    open var backup_seller_url: String = ""

    /**
     * 小程序路径（和 dialog 中员工信息保持一致）
     */
    open var mini_program_link: String = ""

    /**
     * 小程序路径（h5 二维码分享 加用户信息用）
     */
    open var mini_program_link_h5: String = ""
}

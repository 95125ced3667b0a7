/*
 * Holds contact data: the URL and QR-code strings default to empty, and seller stays null until
 * set.
 */
package com.garrora.qz.curriculumlibrary.bean

class ContractBean {
    var wechat_url: String = ""
    var corp_qr_code: String = ""
    var backup_qr_code: String = ""
    var seller: SellerBeans? = null
    var mini_program_link: String = ""
    var mini_program_link_h5: String = ""
}

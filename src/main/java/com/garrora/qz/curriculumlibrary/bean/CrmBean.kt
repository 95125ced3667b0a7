/*
 * Holds CRM settings whose numeric fields are typed as Number with a default of 0, and whose text
 * fields default to empty.
 */
package com.garrora.qz.curriculumlibrary.bean

class CrmBean {
    var is_crm: Number = 0
    var crm_product_id: Number = 0
    var rules: String = ""
    var kf_id: Number = 0
    var temp_id: Number = 0
    var apply_type: Number = 0
    var goods_id: Number = 0
    var guide_jump_url: String = ""
}

/*
 * Holds one follow record: its id, the followed object's id and type, a follow flag, timestamps
 * and tenant data. All setters are private, so outside code can only read them.
 */
package com.example.qzplatformhome.bean

class PlatFormConcernedTenantListBean {
    var id = 0
        private set
    var obj_id: String? = null
        private set
    var obj_type = 0
        private set
    var is_follow = 0
        private set
    var created_at: String? = null
        private set
    var updated_at: String? = null
        private set
    var tenant: PlatFormTenantDataBean? = null
        private set

}

/*
 * One major in a listing, with counts, code, name, type and rank, plus a parent link that leads
 * through MajorParentBean to MajorChildrenBean.
 */
package com.example.qzplatformuni.bean

class MajorListBean {
    var exam_num = 0
        private set
    var follow_num = 0
        private set
    /**
     * id is a nullable String here, while the parent beans use Long and Int ids.
     */
    var id: String? = null
        private set
    var is_tech = 0
        private set
    var major_code: String? = null
        private set
    var major_name: String? = null
        private set
    var major_type: String? = null
        private set
    var parent: MajorParentBean? = null
        private set
    var rank = 0
        private set
    var school_num = 0
        private set
    var week_exam_num = 0
        private set
}

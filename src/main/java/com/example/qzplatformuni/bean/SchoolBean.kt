/*
 * Holds one school's profile. Every property has a private setter, so outside code can only read
 * it, and nothing in this class assigns any of them after creation.
 */
package com.example.qzplatformuni.bean

class SchoolBean {
    var school_id = 0
        private set
    var school_code = 0
        private set
    var school_name: String? = null
        private set
    var follow_num = 0
        private set
    var exam_num = 0
        private set
    var week_exam_num = 0
        private set
    var school_type = 0
        private set
    var province_id = 0
        private set
    var province_name: String? = null
        private set
    var badge: String? = null
        private set
    /**
     * The flags from is_985 through is_other are Int values that start at 0, and this class gives
     * no meaning to any other value.
     */
    var is_985 = 0
        private set
    var is_211 = 0
        private set
    var is_first_class = 0
        private set
    var is_edu = 0
        private set
    var is_score = 0
        private set
    var is_center = 0
        private set
    var is_local = 0
        private set
    var is_other = 0
        private set
    /**
     * departments, like school_name, province_name and badge, starts null, while the numeric
     * fields start at 0.
     */
    var departments: List<String>? = null
        private set
    var bbs_id = 0
        private set
}

/*
 * Holds one senior's profile, school, major, contact and payment details, tags and scores. Every
 * property has a private setter and nothing in the class assigns them after initialization, so
 * outside code can only read them.
 */
package com.example.qzplatformuni.bean

class SchoolSeniorBean {
    var achievement: String? = null
        private set
    var banknum: String? = null
        private set
    var collect_name: String? = null
        private set
    var ctime: String? = null
        private set
    var has_experience: String? = null
        private set
    var hides: String? = null
        private set
    var idcard: String? = null
        private set
    var introduce: String? = null
        private set
    /**
     * The four Int fields (this one, score, sell_tag and source_type) default to 0 rather than
     * null, so a real 0 looks the same as a value never set.
     */
    var new_source_type = 0
        private set
    var outside_name: String? = null
        private set
    var phone: String? = null
        private set
    var putaway_state: String? = null
        private set
    var qq: String? = null
        private set
    var realname: String? = null
        private set
    var recename: String? = null
        private set
    var recephone: String? = null
        private set
    var schid: String? = null
        private set
    var schname: String? = null
        private set
    var score = 0
        private set
    var sell_tag = 0
        private set
    var sex: String? = null
        private set
    var source_type = 0
        private set
    var speid: String? = null
        private set
    var spename: String? = null
        private set
    /**
     * Both lists may be null as well as empty, and readers must handle each case.
     */
    var status: List<String>? = null
        private set
    var tags: List<String>? = null
        private set
    var tips: String? = null
        private set
    var uicon: String? = null
        private set
    var uid: String? = null
        private set
    var year: String? = null
        private  set
    var zup: String? = null
        private set
}

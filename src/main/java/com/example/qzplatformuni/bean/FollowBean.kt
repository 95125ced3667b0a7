/*
 * Holds one follow record that extends SampleEntity, with optional nested major and school beans
 * plus ids, state, passport_id and timestamp strings.
 */
package com.example.qzplatformuni.bean

class FollowBean:SampleEntity() {
    var id: Long = 0
    var major: FollowMajorBean? = null
    var school: FollowSchoolBean? = null
    var major_id: String = ""
    var school_id = 0
    var state = 0
    var create_at: String = ""
    var updated_at: String = ""
    var passport_id = 0

    /**
     * Lists each field declared here, and major and school appear through their own toString or as
     * null.
     */
    override fun toString(): String {
        return "FollowBean(id=$id, major=$major, state=$state, school=$school, major_id='$major_id', school_id=$school_id, create_at='$create_at', updated_at='$updated_at', passport_id=$passport_id)"
    }

}

/*
 * Extends MajorModel with a tech string and nullable first- and second-level major entries.
 */
package com.example.qzplatformuni.bean

import com.melrinia.kyuserinfo.model.MajorModel

class MajorBean : MajorModel() {
    var tech = ""

    var first_major: MajorChildren? = null
    var second_major: MajorChildren? = null
}

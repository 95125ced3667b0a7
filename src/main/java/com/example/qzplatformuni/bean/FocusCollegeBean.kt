/*
 * Holds one school's rank, integer flags, name and icon as an entry for a multi-item list.
 */
package com.example.qzplatformuni.bean

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity

class FocusCollegeBean : MultiItemEntity {
    var school_id = 0
    var rank = 0
    var is985 = 0
    var is211 = 0
    var is_score = 0
    var type = 0
    var school_name: String = ""
    var icon: String = ""
    /**
     * The list's view type is the type field, which is 0 unless it is set.
     */
    override fun getItemType(): Int {
        return type
    }
}

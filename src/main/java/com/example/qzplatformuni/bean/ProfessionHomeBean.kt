/*
 * Mutable holder grouping a major's information with three lists that start empty but may still be
 * set to null.
 */
package com.example.qzplatformuni.bean

import com.example.qzplatformbase.bean.KingKongPositionBean
import java.util.ArrayList

class ProfessionHomeBean {
    var major_info: MajorInformationBean? = null
    var king: ArrayList<KingKongPositionBean>? = arrayListOf()
    var schools: ArrayList<FocusCollegeBean>? = arrayListOf()
    var professional_data: ArrayList<ProfessionalProfileBean>? = arrayListOf()
}

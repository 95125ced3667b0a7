/*
 * Response envelope carrying a nullable experience-list page in res.
 */
package com.melrinia.kyforum.bean

import com.melrinia.kyforum.model.httpinterface.InterfaceResponseBase

class SeniorExperienceListServerBean : InterfaceResponseBase() {
    var res: SeniorExperienceListBean? = null
}

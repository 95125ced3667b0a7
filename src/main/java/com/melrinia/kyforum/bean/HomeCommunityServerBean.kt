/*
 * Response envelope that adds the community home payload as nullable res.
 */
package com.melrinia.kyforum.bean

import com.melrinia.kyforum.model.httpinterface.InterfaceResponseBase

/**
 * 说明：社区首页数据bean
 */

class HomeCommunityServerBean : InterfaceResponseBase() {
    var res: HomeCommunityBean? = null
}

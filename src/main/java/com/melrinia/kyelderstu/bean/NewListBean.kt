package com.melrinia.kyelderstu.bean

/**
 * The "newest" section of a CollegesInformationBean: the school's latest news, null when not sent.
 */
class NewListBean {
    var list: MutableList<NewListItemBean>? = null
}

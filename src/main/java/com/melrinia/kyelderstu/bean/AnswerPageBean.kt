/*
 * Holds one page of answer items, starting empty, plus paging values that are mostly kept as
 * strings.
 */
package com.melrinia.kyelderstu.bean

class AnswerPageBean {
    var data = ArrayList<AnswerItemBean>()

    var total = "0"

    var current_page = 0

    var last_page = "0"

    var per_page = "0"

}

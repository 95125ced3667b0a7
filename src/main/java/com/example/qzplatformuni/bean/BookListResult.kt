/*
 * Wraps one page of book entries with a page number and a total count.
 */
package com.example.qzplatformuni.bean

class BookListResult {
    var items: ArrayList<BookItemBean> = arrayListOf()
    var page: Int = 0
    var total: Int = 0
}

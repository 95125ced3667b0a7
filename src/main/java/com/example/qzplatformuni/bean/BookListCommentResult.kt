/*
 * Wraps one page of comments with page and total, both defaulting to zero.
 */
package com.example.qzplatformuni.bean

class BookListCommentResult {
    var items: ArrayList<BookItemCommentBean> = arrayListOf()
    var page: Int = 0
    var total: Int = 0
}

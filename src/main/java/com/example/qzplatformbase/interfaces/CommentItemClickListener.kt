/*
 * Reports a clicked comment's position and the target comment's id and name.
 */
package com.example.qzplatformbase.interfaces

interface CommentItemClickListener {
    fun commentItemClickListener(
        position: Int,
        toCommentId: Int,
        toCommentName: String
    )
}

/*
 * Callback for comment item clicks, carrying objId, objType, content and toCommentId.
 */
package com.example.qzplatformhome.interfaces

interface CommetItemClickListener {
    fun commetItemClickListener(objId:String,objType:String,content:String,toCommentId:String)
}

package com.example.qzplatformbase.bean

import java.util.ArrayList

/**
 * Equality and hashCode cover all fields, including the nested reply_data lists.
 */
data class PlatFormCommentItem (
    var comment_id: Int =0,//评论ID
    var content: String ="",//评论内容
    var format_date: String ="",//时间
    var like_num: Int =0,//点赞数量
    var reply_data: ArrayList<PlatFormCommentItem> =ArrayList(),//回复数据
    var reply_num: Int=0, //回复数量
    var to_comment: ToComment? = null,//被回复的评论
    var to_comment_id: String ="",//被回复的评论id
    var top_comment_id: String ="",//顶层评论id
    var user_icon_url: String ="",//用户头像
    var user_id: String ="",//用户ID
    var user_identity: Int=0,//用户身份
    var user_name: String ="",//用户名称
    var is_like: Int =0,//是否已赞
    var is_delete:Int = 0,//是否删除
    var audit_status: Int=0,//审核状态
    var create_time: Long=0,//评论时间
    var ip_area: String =""//IP属地

)

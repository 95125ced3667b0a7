package com.example.qzplatformbase.bean

import java.util.ArrayList

// 用于显示分页的评论列表
 data class PlatFormCommentBean(
    var is_more: Int =0,//是否有更多
    var last_id: String ="",//分页使用的id
    var list: ArrayList<PlatFormCommentItem> = ArrayList(),//评论数据
    var updateData: Boolean =false//是否更新整个数据
)

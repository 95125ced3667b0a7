package com.melrinia.kylearn.model

/**
 * All four fields default to empty strings, never null, on construction.
 */
class RankingTypeBean {
    var schName="" //学校名称
    var schID ="" //学校id
    var speName ="" //专业名称
    var speID = ""   //专业id

    fun RankingTypeBean() {}
}

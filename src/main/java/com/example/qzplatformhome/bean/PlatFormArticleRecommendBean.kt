/*
 * Holds one page of recommended FlowViewItemBean articles with paging counters, plus like,
 * collect, comment and follow state, an ad string, contact cards and two nested experience beans.
 */
package com.example.qzplatformhome.bean

import com.example.qzplatformbase.bean.ContactCard
import com.example.qzplatformbase.bean.FlowViewItemBean

import java.util.ArrayList

class PlatFormArticleRecommendBean {
    var current_page = 0
    var per_page = 0
    var total = 0
    var last_page = 0
    /**
     * data and contact_card start null and need null checks, while senior_hot and one_to_one start
     * as fresh instances of non-null types.
     */
    var data: ArrayList<FlowViewItemBean>? = null
    var like = false
    var like_num = 0
    var unlike = false
    var collect = false
    var collect_num = 0
    var comment_num = 0
    var is_follow = "0"
    var ad //广告内容
            : String? = null
    var senior_one_url = ""
    var contact_card: ArrayList<ContactCard>? = null
    var senior_hot: StuExperienceResItemhotBean = StuExperienceResItemhotBean()
    var one_to_one: StuExperienceResItem1v1Bean = StuExperienceResItem1v1Bean()
}

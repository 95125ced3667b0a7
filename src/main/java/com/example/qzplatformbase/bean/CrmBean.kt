package com.example.qzplatformbase.bean

/**
 * Every Int defaults to 0, which is outside the values listed for temp_id, apply_type and
 * code_source.
 */
class CrmBean {
    /**是否开启crm申请表 0：不开启 1: 开启*/
    open var is_crm: Int = 0

    /** 申请表样式（目前阶段有1、2、3三个类型）*/
    open var temp_id: Int = 0

    /** 课程对应的crm的id */
    open var crm_product_id: String = ""

    /** 类型1     1=板块，2=资讯
     *      * code_source
     * 类型为1  1=咨询，3=申请，4=预约
     * 类型为2   监管板块：
     * 1=咨询,
     * 3=报名,
     * 4=申请,
     * 5=预约
     * 招生板块：
     * 3=申请,
     * 4=预约
     * 招聘板块：
     * 3=报名 */
    open var apply_type: Int = 0

    /** 替换对应要替换的字段 */
    open var rules: String = ""

    /**产品类型来源
     * 招生板块：4
     * 招聘板块：6
     * 监管板块：7
     * 毕业生就业板块：8
     * 学校官网二次开发：9   */
    open var code_source: Int = 0

    /**邀请关注指引跳转链接 */
    open var guide_jump_url: String = ""

}

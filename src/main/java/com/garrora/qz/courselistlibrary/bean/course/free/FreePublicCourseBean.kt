/*
 * Models one free public course entry as listed in FreeCoursePageBean.item. It holds catalogue
 * data (site, type, subject and their display strings), prices as strings, time values as Long, an
 * optional nested FreeCoursePublicBean and an optional list of FreeManyTeacher. Because it is
 * Serializable, every object it references must be Serializable too: FreeCoursePublicBean,
 * FreeManyTeacher and ArrayList all are. The two nullable fields start as null, so readers must
 * null-check before use.
 */
package com.garrora.qz.courselistlibrary.bean.course.free

import java.io.Serializable

//"id":"37155" ---
// "site":"1" --- 校区
// "type":"7" ---  课程类型
// "year":"0" ---- 年度
// "etime":"1501603199"---  结束时间
// "price":"0" ---- 课程价格
// "stime":"0" ---- 开始时间
// "title":"自招起跑线2-7月班"---课程名称
// "banner"---课程封面图
// "tenant":"1"---租户
// "buy_num":"0"---购买人数
// "site_cn":"大学公开课"--- site的展示值
// "subject":"94"---科目id
// "goods_id":"0"---商品id
// "view_url"
//  / "buy_limit":"0"---购买限制
// "stop_time":"0"---课程结束时间
//  "apply_type":"1"---申请类型
// "banner_wap"--- 课程封面图
// "subject_cn":"高考政治"--科目的展示值
//  "valid_time":"0"---有效时间
//  "course_type":"0"---课程类型,
//  "course_public"---公开课对象
// "course_user_id":"1142121"---课程的teacherId
// "original_price":"0"--- 课程原价
// "course_public_id":"37155"---公开课id
// "has_many_teacher"
public class FreePublicCourseBean : Serializable {
    public var id :Int = 0
    public var site :Int= 0
    public var  type :Int= 0
    public var  year :Int= 0
    public var  etime :Long= 0
    /**
     * Price values are Strings, like original_price, so callers must parse them before doing any
     * arithmetic.
     */
    public var  price :String = ""
    public var  stime :Long= 0
    public var  title :String = ""
    public var  banner :String = ""
    public var  tenant :Int= 0
    public var  buy_num :Int= 0
    public var  site_cn :String= ""
    public var  subject :Int= 0
    public var  goods_id :Int = 0
    public var  subtitle :String= ""
    public var  view_url :String= ""
    public var  buy_limit :Int= 0
    public var  stop_time :Long= 0
    public var  apply_type :Int= 0
    public var  banner_wap :String= ""
    public var  subject_cn :String= ""
    public var  valid_time :Long= 0
    /**
     * Unlike type, course_type is a String even though the sample value is numeric.
     */
    public var  course_type : String = ""
    public var  course_public : FreeCoursePublicBean? = null
    public var  course_user_id :String= ""
    public var  original_price :String = ""
    public var  course_public_id :Int = 0
    public var  has_many_teacher : ArrayList<FreeManyTeacher>? = null
    public var  sub_channel_encode_str :String = ""
    /**
     * Defaults to 1, while FreeCoursePageBean.page defaults to 0, so an entry whose page is never
     * set reads as page 1.
     */
    public var  page:Int = 1
    /**
     * course_public is printed through its own toString override. Each FreeManyTeacher in
     * has_many_teacher has no override, so it shows as its class name and hash, and a null list
     * prints as null.
     */
    override fun toString(): String {
        return "FreePublicCourseBean(id=$id, site=$site, type=$type, year=$year, etime=${etime}, price='$price', stime=${stime}, title='$title', banner='$banner', tenant=$tenant, buy_num=$buy_num, site_cn='$site_cn', subject=$subject, goods_id=$goods_id, subtitle='$subtitle', view_url='$view_url', buy_limit=$buy_limit, stop_time=${stop_time}, apply_type=$apply_type, banner_wap='$banner_wap', subject_cn='$subject_cn', valid_time=${valid_time}, course_type='$course_type', course_public=$course_public, course_user_id='$course_user_id', original_price='$original_price', course_public_id=$course_public_id, has_many_teacher=$has_many_teacher, sub_channel_encode_str='$sub_channel_encode_str', page=$page)"
    }


}

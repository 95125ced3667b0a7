package com.garrora.qz.curriculumlibrary.bean

/**
 * 课程首页  课程资料  课件信息数据
 */

class CurriculumCourseInformationBean{
    //课程名字
    var courseName:String = ""
    //课程id
    var courseId:Int = 0
    //直播数
    var liveNum:Int = 0
    //课件学习单元
    var kyClassUnit:String = ""
    //课件学习单元数
    var kyClassNum:Int = 0
    //课后作业数
    var practiceNum:Int = 0
    //视频数
    var videoNum:Int = 0
    //资料数
    var fileNum:Int = 0
}

package com.example.qzplatformuni.bean

class SubjectInfo {
    var name: String = ""//名称
    /**
     * A missing score reads as 0, the same as a real 0.
     */
    var school_score = 0//学校分数
    var diff = 0//分差
    var national_score:Int = 0//全国分数
}

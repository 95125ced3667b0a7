/*
 * Holds one study direction's type and per-subject scores; score may be null.
 */
package com.example.qzplatformuni.bean

import java.util.ArrayList

/**
 * @Description: 分数信息
 */
class ScoreInfo {
    var direction_id = 0
    var direction_name = ""
    var study_type = 0
    var score: ArrayList<SubjectInfo>? = null
}

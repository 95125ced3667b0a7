/*
 * Describes one tag category by id, seq, tag_name and alias, with an optional list of ChildTagBean
 * children from qzplatformbase.
 */
package com.example.qzplatformuni.bean

import com.example.qzplatformbase.bean.ChildTagBean
import java.util.ArrayList

class ExamNoticesCategoryBean {
    var id = 0
    var seq = 0
    var tag_name: String = ""
    var alias: String = ""
    var child_tag: ArrayList<ChildTagBean>? = null
}

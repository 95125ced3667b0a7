package com.garrora.qz.curriculumlibrary.bean

/**
 * An entry of the course page's icon row, parsed by Gson from the "icon" array: type 1 opens the
 * lecture list, type 2 opens [target], type 3 asks for the course's contact.
 */
class CurriculumIconBean {
    var name: String? = ""
    var type: Int = 0
    var target: String? = ""
}

/*
 * Minimal major entry of id, code and name, which MajorBean and MajorParent reuse.
 */
package com.example.qzplatformuni.bean

class MajorChildren {
    var id: Long = 0
    var major_code = ""
    var major_name = ""
}

/*
 * Mutable follow record for a school and major, built from four required constructor values and
 * printable through toString.
 */
package com.example.qzplatformuni.bean

class SchoolMajorFollowBean(name:String,school_id:String,major_id:String,type:Int)  {

       var name: String =""
       var school_id: String=""
       var major_id: String=""
       var type: Int=0

       /**
        * Runs after the property defaults, so the passed arguments overwrite them.
        */
       init {
           this.name=name
           this.school_id=school_id
           this.major_id=major_id
           this.type=type
       }

       override fun toString(): String {
              return "SchoolMajorFollowBean(name='$name', school_id='$school_id', major_id='$major_id', type=$type)"
       }


}

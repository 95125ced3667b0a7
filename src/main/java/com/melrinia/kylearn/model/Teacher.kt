/*
 * Teacher with an id settable only inside the class and a read-only name.
 */
package com.melrinia.kylearn.model

class Teacher{
    var id:Int=0
        private set
    val name:String = ""
}

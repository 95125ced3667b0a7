/*
 * Pairs one question string with its answer string, both initially empty.
 */
package com.melrinia.kyelderstu.model

class ElderInforDetailQuestion {
    var question : String = ""
    var answer : String = ""
    fun ElderInforDetailQuestion() {}
}

/*
 * Mutable holder for a single pdf string, empty until assigned.
 */
package com.example.qzplatformuni.bean

class SyllabusBean {
    var pdf: String = ""
}

/*
 * Holds one content string, empty by default; its type is inferred from that initializer.
 */
package com.example.qzplatformuni.bean

class ConditionsBean {
    var content = ""
}

/*
 * Home list row kinds, each carrying a numeric value: LIVE 1, LEARN 2.
 */
package com.melrinia.kylearn.model

enum class StudyRoomHomeListType(val value: Int) {
    LIVE(1),
    LEARN(2)
}

/*
 * Keeps id and name private with no accessors, so outside code cannot read them.
 */
package com.example.qzplatformuni.bean

class Tags(
) {
    private var id = 0
    private var name: String? = null
}

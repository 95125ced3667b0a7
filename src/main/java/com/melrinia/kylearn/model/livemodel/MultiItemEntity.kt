/*
 * Lets list items expose an Int itemType that callers can branch on.
 */
package com.melrinia.kylearn.model.livemodel

interface MultiItemEntity {

    val itemType: Int
}

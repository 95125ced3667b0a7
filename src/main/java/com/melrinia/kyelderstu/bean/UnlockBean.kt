/*
 * Carries an unlock flag, a list position and order details that start empty, not null.
 */
package com.melrinia.kyelderstu.bean

class UnlockBean {
    var unlock_order_info = UnlockOrderInfo()
    var is_unlock = 0
    var position = 0
}

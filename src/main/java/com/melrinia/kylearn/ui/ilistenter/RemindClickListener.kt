/*
 * Two-button callback with okClick and cancleClick, neither taking arguments.
 */
package com.melrinia.kylearn.ui.ilistenter

interface RemindClickListener {
    fun okClick()

    fun cancleClick();
}

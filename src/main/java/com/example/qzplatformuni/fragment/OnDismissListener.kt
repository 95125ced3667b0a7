/*
 * Receives DirectionFragment results: onDismiss gets the saved position, and onCancel signals
 * closing.
 */
package com.example.qzplatformuni.fragment

import android.content.DialogInterface

interface OnDismissListener {
    /**
     * 回调函数
     *
     * @param dialog 对话框
     */
    fun onDismiss(dialog: DialogInterface?, position: Int)
    fun onCancel()
}

package com.dorlerio.kmf.servicegrouplibrary.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment

/**
 * Base of the library's dialog fragments: the subclass names its layout and may set the dialog
 * style, the window attributes and whether a tap outside or Back cancels it.
 */
abstract class CommonDialogFragment : DialogFragment() {

    abstract fun getLayoutId(): Int

    /** Style of the dialog; 0 keeps the theme's. */
    open fun getDialogStyle(): Int = 0

    open fun setWindowAttributes(window: Window?) {}

    open fun canCancel(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getDialogStyle() != 0) {
            setStyle(STYLE_NO_TITLE, getDialogStyle())
        }
        isCancelable = canCancel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onStart() {
        super.onStart()
        setWindowAttributes(dialog?.window)
    }
}

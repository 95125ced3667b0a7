/*
 * Callback for a request that returns a list of strings. The list is ignored on success, and on
 * failure the server's error text is shown as a short toast.
 */
package com.example.qzplatformhome.fragment

import android.widget.Toast
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.melrinia.kywidgetlib.CustomToast

internal class ImageListStatus : ResponseStatus<ArrayList<String>> {
    override fun onSuccess(result: String, data: ArrayList<String>) {
    }

    override fun onFailure(errorInfo: String) {
        CustomToast.makeText(errorInfo,  Toast.LENGTH_SHORT)
    }
}

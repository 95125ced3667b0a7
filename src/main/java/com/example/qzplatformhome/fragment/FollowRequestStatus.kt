/*
 * Handles the reply to a follow request. Success does nothing. Failure sets the tenant back to not
 * followed, redraws the fragment's top follow control and shows a short error toast.
 */
package com.example.qzplatformhome.fragment

import android.widget.Toast
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.melrinia.kywidgetlib.CustomToast

internal class FollowRequestStatus(
    private val ten: FlowViewItemBean.Tenant,
    private val fragment: PlatFormArticleDetailImageTextFragment
) : ResponseStatus<Any> {
    override fun onSuccess(result: String, data: Any) {
    }

    override fun onFailure(errorInfo: String) {
        // The flag is reset before changeTopFollow so that the redrawn control reads the reverted
        // value.
        ten.is_follow = "0"
        fragment.changeTopFollow(ten)
        CustomToast.makeText("关注失败",  Toast.LENGTH_SHORT)
    }
}

/*
 * Handles the reply to an unfollow request. Success does nothing. Failure marks the tenant as
 * followed again, redraws the top follow control and shows a short toast.
 */
package com.example.qzplatformhome.fragment

import android.widget.Toast
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.melrinia.kywidgetlib.CustomToast

internal class UnfollowRequestStatus(
    private val ten: FlowViewItemBean.Tenant,
    private val fragment: PlatFormArticleDetailImageTextFragment
) : ResponseStatus<Any> {
    override fun onSuccess(result: String, data: Any) {
    }

    override fun onFailure(errorInfo: String) {
        // Undoes the early "0" that UnfollowDialogListener set before sending the request.
        ten.is_follow = "1"
        fragment.changeTopFollow(ten)
        CustomToast.makeText("取消关注失败",  Toast.LENGTH_SHORT)
    }
}

/*
 * Confirms an unfollow from the dialog. It updates the UI first, then posts the undo request,
 * whose failure handler restores the follow state.
 */
package com.example.qzplatformhome.fragment

import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.helper.SyncDataHelper
import com.daldaza.widget.CommonDialog

internal class UnfollowDialogListener(
    private val ten: FlowViewItemBean.Tenant,
    private val fragment: PlatFormArticleDetailImageTextFragment
) : CommonDialog.CommonDialogBtnListener {
    override fun onCommitClick() {
        // The flag changes before the request is sent, so the control updates at once, and
        // UnfollowRequestStatus sets it back to "1" on failure.
        ten.is_follow = "0"
        fragment.changeTopFollow(ten)
        val bean = fragment.flowViewItemBean
        // The id comes from the fragment's bean, not from ten, and a null id is sent as the text
        // "null".
        val id = bean?.tenant?.id
        SyncDataHelper.instance
            .postMineConcernedUndo(id.toString(), UnfollowRequestStatus(ten, fragment))
    }

    override fun onCancelClick() {
    }
}

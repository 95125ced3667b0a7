/*
 * Callback that passes the clicked MemberRight to its implementer.
 */
package com.melrinia.kymcenter.listener;

import com.melrinia.kymcenter.model.MemberRight;

public interface MemberRightAdapterListener {

    void onRightItemClick(MemberRight right);
}

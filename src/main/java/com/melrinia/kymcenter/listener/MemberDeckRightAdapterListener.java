/*
 * Callback that passes the clicked MemberDeck to its implementer.
 */
package com.melrinia.kymcenter.listener;

import com.melrinia.kymcenter.model.MemberDeck;

public interface MemberDeckRightAdapterListener {

    void onRightItemClick(MemberDeck deck);
}

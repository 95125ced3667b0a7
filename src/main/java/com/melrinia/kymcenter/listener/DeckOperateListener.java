/*
 * Callback with two events: saving a MemberDeck and a buy action.
 */
package com.melrinia.kymcenter.listener;

import com.melrinia.kymcenter.model.MemberDeck;

public interface DeckOperateListener {

    void onDeckSave(MemberDeck memberDeck);

    void onBuy();

}

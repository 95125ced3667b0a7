/*
 * Callback for a tap on a PeriodicalItem and for a go-buy action.
 */
package com.melrinia.kymcenter.listener;

import com.melrinia.kymcenter.model.PeriodicalItem;

public interface PeriodicalNoPermitListener {
    void onMoreItemClick(PeriodicalItem periodicalItem);

    void onGoBuyClick();
}

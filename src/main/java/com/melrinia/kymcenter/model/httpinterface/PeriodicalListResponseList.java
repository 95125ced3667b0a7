/*
 * Paged payload pairing a list of PeriodicalItem entries with the inherited skip, total and psize
 * strings.
 */
package com.melrinia.kymcenter.model.httpinterface;

import com.melrinia.kymcenter.model.PeriodicalItem;

import java.util.ArrayList;

public class PeriodicalListResponseList extends InterfaceResponseListBase {
    public ArrayList<PeriodicalItem> list;
}

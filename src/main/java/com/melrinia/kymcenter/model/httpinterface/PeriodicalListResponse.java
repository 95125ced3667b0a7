/*
 * Response whose res is a bare list of PeriodicalItem entries, with no skip, total or psize paging
 * fields.
 */
package com.melrinia.kymcenter.model.httpinterface;

import com.melrinia.kymcenter.model.PeriodicalItem;

import java.util.ArrayList;

public class PeriodicalListResponse extends InterfaceResponseBase {
    public ArrayList<PeriodicalItem> res;
}

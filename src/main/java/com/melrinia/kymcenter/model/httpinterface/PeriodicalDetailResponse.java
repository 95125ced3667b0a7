/*
 * Response whose res is one PeriodicalDetailModel, plus the inherited status fields.
 */
package com.melrinia.kymcenter.model.httpinterface;

import com.melrinia.kymcenter.model.PeriodicalDetailModel;

public class PeriodicalDetailResponse extends InterfaceResponseBase {
    public PeriodicalDetailModel res;
}

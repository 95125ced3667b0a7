/*
 * Response whose res is an unpaged list of PeriodicalSubject entries, plus the inherited status
 * fields.
 */
package com.melrinia.kymcenter.model.httpinterface;

import com.melrinia.kymcenter.model.PeriodicalSubject;

import java.util.ArrayList;

public class PeriodicalSubjectResponse extends InterfaceResponseBase{
    public ArrayList<PeriodicalSubject> res;
}

/*
 * Mutable holder that pairs an EnglishPeriodicalShowEnum kind with the detail model and one part,
 * explanation or word object. All fields are public and are set directly.
 */
package com.melrinia.kymcenter.model;

public class EnglishPeriodicalShowModel{

    public EnglishPeriodicalShowEnum showEnum;

    /**
     * This field has the same name as its type, so where an expression is expected inside this
     * class, the bare name refers to the field and not the class.
     */
    public PeriodicalDetailModel PeriodicalDetailModel;
    public PeriodicalDetailPart mDetailPart;
    public PeriodicalDetailExplain mExplain;
    public PeriodicalDetailWord mWord;

    public boolean isFirst;

    @Override
    public String toString() {
        return "EnglishPeriodicalShowModel{" +
                "showEnum=" + showEnum +
                ", PeriodicalDetailModel=" + PeriodicalDetailModel +
                ", mDetailPart=" + mDetailPart +
                ", mExplain=" + mExplain +
                ", mWord=" + mWord +
                ", isFirst=" + isFirst +
                '}';
    }
}

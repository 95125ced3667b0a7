/*
 * Mutable holder that pairs a PolitPeriodicalShowEnum kind with the detail model and one content
 * block; toString prints all three.
 */
package com.melrinia.kymcenter.model;

public class PolitPeriodicalShowModel {

    public PolitPeriodicalShowEnum showEnum;

    /**
     * This field has the same name as its type, so inside this class the bare name means the field
     * where an expression is expected.
     */
    public PeriodicalDetailModel PeriodicalDetailModel;
    public PeriodicalDetailContent mContent;

    @Override
    public String toString() {
        return "PolitPeriodicalShowModel{" +
                "showEnum=" + showEnum +
                ", PeriodicalDetailModel=" + PeriodicalDetailModel +
                ", mContent=" + mContent +
                '}';
    }
}

/*
 * Groups two detail objects for one activity status, an SGActivityStatusDetail and an
 * SGActivityStatusEnrollDetail, under one holder. Both references start null and change only
 * through their setters, so either getter may return null.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

public class SGActivityStatusDetial {

    private SGActivityStatusDetail sgActivityStatusDetail;
    private SGActivityStatusEnrollDetail sgActivityStatusEnrollDetail;

    public SGActivityStatusDetail getSgActivityStatusDetail() {
        return sgActivityStatusDetail;
    }

    public void setSgActivityStatusDetail(SGActivityStatusDetail sgActivityStatusDetail) {
        this.sgActivityStatusDetail = sgActivityStatusDetail;
    }

    public SGActivityStatusEnrollDetail getSgActivityStatusEnrollDetail() {
        return sgActivityStatusEnrollDetail;
    }

    public void setSgActivityStatusEnrollDetail(SGActivityStatusEnrollDetail sgActivityStatusEnrollDetail) {
        this.sgActivityStatusEnrollDetail = sgActivityStatusEnrollDetail;
    }
}

/*
 * Response envelope whose res field carries a paged list of QaInfo records.
 */
package com.melrinia.kyucenter.model.httpinterface;

public class QAInfoResponse extends InterfaceResponseBase {
    public QAInfoResponseList res;
}

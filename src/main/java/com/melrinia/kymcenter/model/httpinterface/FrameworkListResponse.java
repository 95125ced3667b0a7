/*
 * Response whose res holds a paged list of framework groups. Its toString shows only res, not the
 * inherited status fields.
 */
package com.melrinia.kymcenter.model.httpinterface;

public class FrameworkListResponse extends InterfaceResponseBase {
    public FrameworkListResponseList res;

    @Override
    public String toString() {
        return "FrameworkListResponse{" +
                "res=" + res +
                '}';
    }
}

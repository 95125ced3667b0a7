/*
 * Response wrapper whose res holds the hot-word list; toString prints only res and leaves out the
 * inherited status fields.
 */
package com.melrinia.kysearch.model.httpinterface;

public class GlobalSearchHotWordResponse extends InterfaceResponseBase {

    public GlobalSearchHotWordResponseList res;

    @Override
    public String toString() {
        return "GlobalSearchHotWordResponse{" + "res=" + res + '}';
    }
}

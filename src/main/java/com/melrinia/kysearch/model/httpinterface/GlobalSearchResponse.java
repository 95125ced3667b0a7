/*
 * Search response wrapper whose res holds the result lists; toString prints only res and leaves
 * out the inherited status fields.
 */
package com.melrinia.kysearch.model.httpinterface;

public class GlobalSearchResponse extends InterfaceResponseBase {
    public GlobalSearchResponseList res;

    @Override
    public String toString() {
        return "GlobalSearchResponse{" +
                "res=" + res +
                '}';
    }
}

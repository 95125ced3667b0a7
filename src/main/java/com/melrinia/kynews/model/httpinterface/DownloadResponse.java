/*
 * Shared status fields with one Download object as the res payload.
 */
package com.melrinia.kynews.model.httpinterface;

import com.melrinia.kynews.model.Download;

public class DownloadResponse extends InterfaceResponseBase {
    public Download res;

    /**
     * Shows res through its own toString; the inherited status fields do not appear in the text.
     */
    @Override
    public String toString() {
        return "DownloadResponse{" +
                "res=" + res +
                '}';
    }
}

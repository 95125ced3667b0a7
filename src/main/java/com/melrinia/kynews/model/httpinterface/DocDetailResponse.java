/*
 * Shared status fields with one DownloadModel as the res payload.
 */
package com.melrinia.kynews.model.httpinterface;

import com.melrinia.kynews.model.DownloadModel;

public class DocDetailResponse extends InterfaceResponseBase {
    public DownloadModel res;
}

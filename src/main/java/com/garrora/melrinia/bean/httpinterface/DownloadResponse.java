package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.Download;

/**
 * Extends InterfaceResponseBase with a single Download payload held in res.
 */
public class DownloadResponse extends InterfaceResponseBase{
	public Download res;
}

/*
 * Envelope carrying one ForumDetailInfoModel in res; its toString prints only res, not the
 * inherited errcode or errmsg.
 */
package com.melrinia.kyforum.model.httpinterface;

import com.melrinia.kyforum.model.ForumDetailInfoModel;

public class ForumDetailInfoResponse extends InterfaceResponseBase {
	public ForumDetailInfoModel res;

	@Override
	public String toString() {
		return "ForumDetailInfoResponse [res=" + res + "]";
	}

}

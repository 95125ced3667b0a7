/*
 * Response envelope whose res field holds an AuditThreadsResponseList; this toString prints only
 * res, without the inherited status fields.
 */
package com.melrinia.kyforum.model.httpinterface;

public class AuditThreadsResponse extends InterfaceResponseBase {
	public AuditThreadsResponseList res;

	@Override
	public String toString() {
		return "AuditThreadsResponse{" +
				"res=" + res +
				'}';
	}
}

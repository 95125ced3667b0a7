/*
 * Envelope whose res field holds a ThreadResponseList page of threads.
 */
package com.melrinia.kyforum.model.httpinterface;

public class ThreadResponse extends InterfaceResponseBase {
	public ThreadResponseList res;
}

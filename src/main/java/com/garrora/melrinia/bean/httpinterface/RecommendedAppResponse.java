/*
 * Envelope carrying a RecommendedAppResponseList as res in the shared response envelope.
 */
package com.garrora.melrinia.bean.httpinterface;

public class RecommendedAppResponse  extends InterfaceResponseBase {
	public RecommendedAppResponseList res;
}

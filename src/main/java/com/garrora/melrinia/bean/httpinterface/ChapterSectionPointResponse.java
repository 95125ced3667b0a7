/*
 * Wraps a ChapterSectionPointResponseList payload in the base response; toString prints only that
 * payload.
 */
package com.garrora.melrinia.bean.httpinterface;

public class ChapterSectionPointResponse extends InterfaceResponseBase {
	public ChapterSectionPointResponseList res;

	@Override
	public String toString() {
		return "ChapterSectionPointResponse [res=" + res + "]";
	}
}

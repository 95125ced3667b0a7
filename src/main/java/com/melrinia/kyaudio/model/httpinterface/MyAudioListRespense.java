/*
 * Response envelope for the user's audio list request. The payload is in res.
 */
package com.melrinia.kyaudio.model.httpinterface;

public class MyAudioListRespense extends InterfaceResponseBase {
	public MyAudioListRespenseList res;
}

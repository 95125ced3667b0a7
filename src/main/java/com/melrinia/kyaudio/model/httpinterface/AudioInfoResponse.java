/*
 * Response envelope for the audio info request. The payload is in res.
 */
package com.melrinia.kyaudio.model.httpinterface;

public class AudioInfoResponse extends InterfaceResponseBase {
	public AudioInfoResponseList res;
}

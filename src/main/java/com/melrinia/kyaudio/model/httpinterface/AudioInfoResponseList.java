/*
 * Payload of the audio info response: the lesson in info and its track list in channel, plus the
 * inherited paging fields.
 */
package com.melrinia.kyaudio.model.httpinterface;

import com.melrinia.kyaudio.model.AudioItemModel;
import com.melrinia.kyaudio.model.AudioModel;

import java.util.ArrayList;

public class AudioInfoResponseList extends InterfaceResponseListBase {
	public AudioModel info;
	public ArrayList<AudioItemModel> channel;
}

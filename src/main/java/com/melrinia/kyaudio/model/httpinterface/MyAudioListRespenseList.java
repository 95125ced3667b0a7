/*
 * One page of the user's audio lessons, plus the inherited paging fields.
 */
package com.melrinia.kyaudio.model.httpinterface;

import com.melrinia.kyaudio.model.AudioModel;

import java.util.ArrayList;

public class MyAudioListRespenseList extends InterfaceResponseListBase {
	public ArrayList<AudioModel> list;
}

/*
 * Serves the audio module's IAudioService interface to other modules by reading local play
 * history.
 */
package com.melrinia.kyaudio.aservice;

import android.content.Context;

import com.melrinia.kyaudio.db.AudioOperate;
import com.melrinia.kyaudio.model.AudioPlayRecord;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.IAudioService;

public class AudioService implements IAudioService {
	@Override
	public void init(Context pContext) {

	}

	@Override
	public String[] getLastPlayRecord(String pLessonid) {
		// Looks up the newest play record for the logged-in user's UID and the given lesson.
		AudioPlayRecord audioPlayRecord= AudioOperate.getLastPlayRecord(ArouterTurn.getLoginService().getUID(),pLessonid);
		if(audioPlayRecord==null)
			return null;
		// Returns the record's timers as a string in slot 0 and the track title in slot 1. It
		// returns null when no record exists.
		String arr[] = new String[2];
		arr[0]=""+audioPlayRecord.getTimers();
		arr[1]=audioPlayRecord.getTitle();
		return arr;
	}
}

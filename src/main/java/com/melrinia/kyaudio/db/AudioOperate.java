/*
 * Static helpers over LitePal's DataSupport that store per-user praise marks and play records in
 * the local database. Each query is filtered by user id and lesson id. Every exception is printed
 * and swallowed, so a failed read acts like a missing row and a failed write is lost silently.
 */
package com.melrinia.kyaudio.db;

import com.melrinia.kyaudio.model.AudioPlayRecord;
import com.melrinia.kyaudio.model.AudioUpRecord;

import org.litepal.crud.DataSupport;

public class AudioOperate {

    /**
     * Returns true only if a row with this uid and lesson id exists. A query error also counts as
     * not praised.
     */
    public static boolean getIsAudioUp(String pUid, String pId) {
        AudioUpRecord audioUpRecord = null;
        try {
            audioUpRecord = DataSupport.where(" uid=? and lessonid=? ",pUid,pId).findFirst(AudioUpRecord.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(audioUpRecord==null)
            return false;
        else
            return true;
    }

    /**
     * saveOrUpdate uses the same uid and lesson id conditions, so calling this again updates the
     * matching row rather than adding another.
     */
    public static void insertAudioUp(String pUid, String pId) {
        AudioUpRecord audioUpRecord = new AudioUpRecord();
        audioUpRecord.setUid(pUid);
        audioUpRecord.setLessonid(pId);
        try {
            audioUpRecord.saveOrUpdate(" uid= ? and lessonid=? ",pUid,pId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The key is uid, lesson id and audio id together, so each track of a lesson keeps one row.
     * That row is overwritten with the latest position and ctime.
     */
    public static void insertAudioPlayRecord(AudioPlayRecord pAudioPlayRecord) {
        try {
            pAudioPlayRecord.saveOrUpdate(" uid=? and lessonid=? and audioid=? ",pAudioPlayRecord.getUid(),pAudioPlayRecord.getLessonid(),pAudioPlayRecord.getAudioid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorting by ctime descending picks the most recently saved track of the lesson, whichever
     * track that is.
     */
    public static AudioPlayRecord getLastPlayRecord(String pUid,String pLessonid) {
        AudioPlayRecord audioPlayRecord = null;
        try {
            audioPlayRecord = DataSupport.where(" uid=? and lessonid=? ",pUid,pLessonid)
                    .order(" ctime desc ").limit(1).findFirst(AudioPlayRecord.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return audioPlayRecord;
    }
}

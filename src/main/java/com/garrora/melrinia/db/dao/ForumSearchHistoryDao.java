/*
 * Keeps search words. Saving drops any row with the same text before inserting, so each word
 * appears once.
 */
package com.garrora.melrinia.db.dao;

import com.garrora.melrinia.bean.ForumSearchHisWord;

import java.util.Collections;
import java.util.List;

public class ForumSearchHistoryDao {
	public static List<ForumSearchHisWord> searchHistoryWords(String keyWord){
		List<ForumSearchHisWord> result=null;
		try {
			// Returns up to five words that contain keyWord, highest id first. For "ab" the
			// pattern is "%ab%", and a failed query gives an empty list.
			result=ForumSearchHisWord.where(" hisword like ? ", "%"+keyWord+"%").order("id desc").limit(5).offset(0).find(ForumSearchHisWord.class);
		} catch (Exception e) {
			e.printStackTrace();
			result=Collections.emptyList();
		}
		return result;
	}
	
	public static void saveSearchWord(ForumSearchHisWord model){
		if (model!=null) {
			try {
				ForumSearchHisWord.deleteAll(ForumSearchHisWord.class, " hisword=? ", model.getHisword());
				model.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void clearSearchHistory(){
		try {
			ForumSearchHisWord.deleteAll(ForumSearchHisWord.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

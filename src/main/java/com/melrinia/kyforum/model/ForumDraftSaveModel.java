/*
 * Draft row persisted through LitePal: DataSupport supplies the save and query methods, drafType
 * selects the draft kind from the constants below, and drafContent holds the draft text.
 */
package com.melrinia.kyforum.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class ForumDraftSaveModel extends DataSupport{
	
	/**
	 * Draft kind codes stored in drafType: 20 for a reply draft, and 30 to 32 for plain, vote and
	 * reward thread drafts.
	 */
	public static final int DRAFT_POST_REPLY = 20;
	public static final int DRAFT_CREATE_THREAD = 30;
	public static final int DRAFT_CREATE_VOTE = 31;
	public static final int DRAFT_CREATE_REWARD= 32;
	
	/**
	 * Annotation with source retention and no members; the compiler discards it, so it exists only
	 * as a marker in the source.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface SaveDrafType
	{
	}
	
	/**
	 * The column is unique and non-null, so the table holds at most one draft row for each draft
	 * kind.
	 */
	@Column(unique = true, nullable = false)
	private int drafType;
	private String drafContent;
	public int getDrafType() {
		return drafType;
	}
	public void setDrafType(int drafType) {
		this.drafType = drafType;
	}
	public String getDrafContent() {
		return drafContent;
	}
	public void setDrafContent(String drafContent) {
		this.drafContent = drafContent;
	}
}

/*
 * Maps the search context codes "1", "2" and "3" to FORUM, CREATETHREAD and REPLYPOST, with a
 * reverse lookup by code.
 */
package com.melrinia.kyforum.model;

public enum ForumSearchTypeEnum {

	FORUM("1"),
	CREATETHREAD("2"),
	REPLYPOST("3");
	
	String value;
	private ForumSearchTypeEnum(String value){
		this.value = value;
	}
	
	public String getValue(){
		return value;
	}
	
	/**
	 * Does a linear scan over the constants and returns null for an unknown or null code. For
	 * example, "4" gives null, so callers must check the result.
	 */
	public static ForumSearchTypeEnum getSearchType(String type){
		
		for(ForumSearchTypeEnum fste : ForumSearchTypeEnum.values()){
			if(fste.getValue().equals(type))
				return fste;
		}
		return null;
		
	}
	
}

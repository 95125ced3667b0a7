package com.melrinia.kyforum.model;

import java.util.LinkedList;

/**
 * Titled group of forums; contentList may be null when the server sends none.
 */
public class MyForumBlockModel extends BaseDataProvider{

	public String title;
	public LinkedList<ForumModel> contentList;
	
}

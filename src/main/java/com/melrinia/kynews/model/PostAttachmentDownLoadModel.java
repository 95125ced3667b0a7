/*
 * Data holder for a post attachment's download link and its credits, both kept as strings.
 */
package com.melrinia.kynews.model;

public class PostAttachmentDownLoadModel extends BaseDataProvider {

	public String down_link;
	public String   credits;
}

/*
 * Data holder for one entry with a name, a picture and a link.
 */
package com.melrinia.kynews.model;

	public class NewsTutorModel extends BaseDataProvider {

	public String name;
	public String onpic;
	public String url;
}

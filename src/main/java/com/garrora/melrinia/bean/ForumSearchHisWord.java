/*
 * Stores one forum search keyword as a LitePal row; each saved instance is one history entry.
 */
package com.garrora.melrinia.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class ForumSearchHisWord extends DataSupport implements Serializable {

	private String hisword; //关键字

	public String getHisword() {
		return hisword;
	}

	public void setHisword(String hisword) {
		this.hisword = hisword;
	}
}

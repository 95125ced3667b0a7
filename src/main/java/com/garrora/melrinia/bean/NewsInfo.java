/*
 * News item data. It has two lookups that read target in different ways: getType gives a list item
 * type with a fixed fallback, while getTurnTarget gives an enum or null.
 */
package com.garrora.melrinia.bean;

import android.text.TextUtils;

import com.melrinia.kynews.ui.adapter.NewsPagerListAdapter;

import java.util.ArrayList;

/**
 * 新闻详情
 */
public class NewsInfo extends BaseDataProvider {

	public String id;
	public String sid;
	public String cid;
	public String title;
	public String intro;
	public String copyfrom;
	public String hits;
	public String ctime;
	public String isbook;
	public String onpic;
	public String content;
	public int coll_state;
	public String comments;
	public String cname;
	public NewsExtendModel extend;
	public String target;
	public String url;
	public String schid;
	public String icon;
	public String schname;
	public String publish;
	public String author;
	public int index;

	public ArrayList<NewsRelatedModel> related;

	/**
	 * isbook, schid, icon, schname, publish, author and index are not printed.
	 */
	@Override
	public String toString() {
		return "NewsInfo [id=" + id + ", sid=" + sid + ", cid=" + cid
				+ ", title=" + title + ", intro=" + intro + ", copyfrom="
				+ copyfrom + ", hits=" + hits + ", ctime=" + ctime + ", onpic="
				+ onpic + ", content=" + content + ", coll_state=" + coll_state
				+ ", comments=" + comments + ", cname=" + cname + ", target="
				+ target + ", url=" + url + ", extend=" + extend + ", related="
				+ related + "]";
	}

	@NewsPagerListAdapter.NEWSPAGE_ITEM_TYPE
	public int getType() {
		// TextUtils.equals tolerates null. Target "11" gives 11, "99" gives 99 and "1001" gives
		// 1001, and anything else, null included, gives 1000.
		return TextUtils.equals(target, "11") ? 11
				: TextUtils.equals(target,"99")?99:TextUtils.equals(target,String.valueOf(1001))?1001:1000;
	}

	public enum NewsTargetEnum {
		NEWSINFO("1"), SUBJECT("2");

		private String value;

		private NewsTargetEnum(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Returns null for any target except "1" or "2". For example, target "11" gives getType 11 but
	 * a null here, so callers must check for null.
	 */
	public NewsTargetEnum getTurnTarget() {
		for (NewsTargetEnum nte : NewsTargetEnum.values()) {
			if (nte.getValue().equals(target))
				return nte;
		}
		return null;
	}

}

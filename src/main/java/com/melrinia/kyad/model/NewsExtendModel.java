/*
 * News or ad item model, Java-serializable, whose id, area and url feed AdUtility's statistics and
 * click handling. It may carry a nested ad payload in qingzhou_advertise.
 */
package com.melrinia.kyad.model;

import android.text.TextUtils;

import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsExtendModel implements Serializable {
	public AdvertEntity advertEntity;

	public String area;

	private ArrayList<String> allImgList;

	public String comments;

	public String ctime;

	public String id;

	public String img = "";

	public String intro;

	public String name;

	public NewsExtendKmfModel qingzhou_advertise;

	public String showtime = "";

	public String title;

	public String type;

	public String url = "";

	@Override
	public String toString() {
		return "NewsExtendModel{id='" + this.id + '\'' + ", area='" + this.area + '\'' + ", type='" + this.type + '\'' + ", img='" + this.img + '\'' + ", title='" + this.title + '\'' + ", intro='" + this.intro + '\'' + ", url='" + this.url + '\'' + ", name='" + this.name + '\'' + ", ctime='" + this.ctime + '\'' + ", comments='" + this.comments + '\'' + ", showtime='" + this.showtime + '\'' + ", advertEntity=" + this.advertEntity + ", qingzhou_advertise=" + this.qingzhou_advertise + ", allImgList=" + this.allImgList + '}';
	}

	/**
	 * Lazily builds the list from img on first use and caches it. For example, img "a.jpg" yields
	 * ["a.jpg"]. A null or empty img returns null and is retried on the next call. Once the list
	 * is built, later changes to img are ignored.
	 */
	public ArrayList<String> getAllImgList() {
		if (this.allImgList == null) {
			if (!TextUtils.isEmpty(this.img)) {
				this.allImgList = new ArrayList<>();
				this.allImgList.add(this.img);
			}
		}
		return this.allImgList;
	}
}

/*
 * Response body for a download listing: regular items, senior entries and an encyclopedia block.
 */
package com.melrinia.kynews.model;

import com.melrinia.kynews.model.httpinterface.InterfaceResponseListBase;

import java.util.ArrayList;
import java.util.List;

public class Download extends InterfaceResponseListBase {

	public ArrayList<DownloadElderDatum> seniorlist;

	/**
	 * The summary prints only these three fields.
	 */
	@Override
	public String toString() {
		return "Download{" +
				"list=" + list +
				", baike=" + baike +
				", seniorlist=" + seniorlist +
				'}';
	}

	public List<DownloadModel> list;
	/**
	 * 百科其他信息
	 */
	public DownloadBaike baike;

}

/*
 * Base response whose res is the top-level list of download items, each possibly nested through
 * sub.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class VideoCacheResponseBean extends BaseResponseBean {

	public ArrayList<VideoCacheListBean> res;

	@Override
	public String toString() {
		return "VideoCacheResponseBean{" +
				"res=" + res +
				'}';
	}
}

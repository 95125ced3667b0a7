/*
 * Thread page payload that combines PostModel entries with activity details, a list of vote
 * details and a ThreadInfoModel header, each held in its own field.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.PostActivityModel;
import com.garrora.melrinia.bean.PostModel;
import com.garrora.melrinia.bean.PostVoteDetailModel;
import com.garrora.melrinia.bean.ThreadInfoModel;

import java.util.ArrayList;

public class PostResponseList extends InterfaceResponseListBase {

	public ArrayList<PostModel> list;
	public PostActivityModel activity;
	public ArrayList<PostVoteDetailModel> vote;
	public ThreadInfoModel info;

}

/*
 * Callbacks for actions on a thread detail item: replying, adding a vote with the chosen option
 * and its item, marking a reply best, and deleting a reply.
 */
package com.melrinia.kyforum.listener;

import com.melrinia.kyforum.model.PostItemModel;
import com.melrinia.kyforum.model.PostVoteDetailModel;

public interface ThreadDetailOperateListener {
	
	public void onReply(PostItemModel postItemModel);
	public void onVoteAdd(PostVoteDetailModel postVoteDetailModel,PostItemModel postItemModel);
	public void onReplyBest(PostItemModel postItemModel);
	public void onReplyDel(PostItemModel postItemModel);
	
}

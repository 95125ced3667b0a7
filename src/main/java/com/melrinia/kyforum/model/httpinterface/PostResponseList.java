/*
 * Post page that combines the thread's info model, vote detail entries, an activity model and the
 * list of post models with the inherited paging fields.
 */
package com.melrinia.kyforum.model.httpinterface;

import com.melrinia.kyforum.model.PostActivityModel;
import com.melrinia.kyforum.model.PostModel;
import com.melrinia.kyforum.model.PostVoteDetailModel;
import com.melrinia.kyforum.model.ThreadInfoModel;

import java.util.ArrayList;

public class PostResponseList extends InterfaceResponseListBase {
    public ThreadInfoModel info;
    public ArrayList<PostVoteDetailModel> vote;
    public PostActivityModel activity;
    public ArrayList<PostModel> list;
}

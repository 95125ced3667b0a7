/*
 * Page of ForumModel entries added to the inherited skip, total and psize fields.
 */
package com.melrinia.kyforum.model.httpinterface;

import com.melrinia.kyforum.model.ForumModel;

import java.util.ArrayList;

public class HotForumResponseList extends InterfaceResponseListBase {
    public ArrayList<ForumModel> list;
}

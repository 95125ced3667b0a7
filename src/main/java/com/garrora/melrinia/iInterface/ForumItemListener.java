package com.garrora.melrinia.iInterface;

import com.garrora.melrinia.bean.ForumModel;

/** Tap on a forum row (MyForumItemView). */
public interface ForumItemListener {
    void onForumClick(ForumModel forum);
}

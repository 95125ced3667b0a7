package com.garrora.melrinia.iInterface;

import com.garrora.melrinia.bean.ForumModel;

/** Following a forum from its header (ForumDetailHeaderView). */
public interface ForumListener {
    void onLoadStart();

    void onLoadEnd();

    void onForumSelected(ForumModel forum);
}

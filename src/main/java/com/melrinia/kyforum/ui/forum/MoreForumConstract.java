/*
 * Pairs the board list screen with its presenter. The presenter receives parameters and user
 * actions, such as retries, board taps and the start and end of a follow. The view shows the
 * status, builds the grouped adapter and opens a board's threads.
 */
package com.melrinia.kyforum.ui.forum;

import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.ui.BasePresenter;
import com.melrinia.kyforum.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 全部版块列表界面
 */

interface MoreForumConstract {
    interface Presenter extends BasePresenter{
        /**
         * Takes the group type and title, and returns whether they are usable.
         */
        boolean initParams(String type,String title);
        void onEmptyClick();
        void onForumListItemClick(ForumModel forumModel);
        String getTitleValue();
        void onDoFollowStart();
        void onDoFollowEnd();
    }
    interface View extends BaseView<Presenter>{
        void showStatusContent(StatusLayout.STATUS status,String nothingTip,String errorTip);
        /**
         * Receives a list of strings and a map from strings to forum model lists, which together
         * feed the grouped adapter.
         */
        void createForumAdapter(LinkedList<String> fieldsList,HashMap<String,ArrayList<ForumModel>> dateMap);
        void notifyDatasetChange();
        void goForumThreadList(ForumModel forumModel);
    }
}

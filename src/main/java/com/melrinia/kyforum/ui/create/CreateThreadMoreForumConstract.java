/*
 * Package-private contract between the more-forum fragment and its presenter. The presenter hands
 * the view a list of group names and a map from name to forums once, through createForumAdapter.
 * After that it mutates those collections and calls notifyDatasetChange. A picked forum goes back
 * through setResultAndFinish.
 */
package com.melrinia.kyforum.ui.create;

import android.content.Intent;

import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.ui.BasePresenter;
import com.melrinia.kyforum.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

interface CreateThreadMoreForumConstract {

    interface View extends BaseView<Presenter> {

        void createForumAdapter(LinkedList<String> groupData, HashMap<String, ArrayList<ForumModel>> childData);

        void notifyDatasetChange();

        void setResultAndFinish(Intent intent);

        void showStatusContent(StatusLayout.STATUS status,String nothingTip, String errorTip);
    }


    interface Presenter extends BasePresenter {

        boolean initParams(String fieldType, String name);

        void onForumListItemClick(ForumModel item);

        void onEmptyClick();

        String getTitleValue();
    }

}

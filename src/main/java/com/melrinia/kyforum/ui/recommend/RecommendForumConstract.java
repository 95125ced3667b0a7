/*
 * Declares the contract between the recommended-forum screen and its presenter. The presenter
 * parses the forum list, follows forums and handles commit, and the view hosts and refreshes the
 * list adapter and closes itself.
 */
package com.melrinia.kyforum.ui.recommend;

import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.ui.BasePresenter;
import com.melrinia.kyforum.ui.BaseView;

import java.util.ArrayList;

/**
 <p>模块描述：推荐版块相关接口 </p>
 */

public interface RecommendForumConstract {
    interface Presenter extends BasePresenter{
        void doCollection(ForumModel forumModelEntity);
        void onCommitClick();

        void onFollowChangeEvent(ForumModel forumModel);

        boolean onInitParams(String stringExtra);
    }
    interface View extends BaseView<Presenter>{
        void createAdapter(ArrayList<ForumModel> dataList);

        void doFinish();

        void notifyDataSet();
    }
}

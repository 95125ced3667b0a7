/*
 * Defines the contract between the forum-selection screen and its presenter. The presenter
 * receives user events and the screen's activity results; the view offers the redraw, navigation
 * and finish calls the presenter drives. Every position passed in either direction is an index
 * into the presenter's forum list, not a ListView position; the view converts between the two.
 */
package com.melrinia.kyforum.ui.create;

import android.content.Intent;

import com.melrinia.kyforum.model.CommonListType;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.ui.BasePresenter;
import com.melrinia.kyforum.ui.BaseView;
import com.melrinia.kyforum.ui.view.CreateThreadSubTypeView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;

interface CreateThreadSelectForumConstract {
    interface Presenter extends BasePresenter {
        void onListItemSelected(int position);

        void onListRefresh(boolean fromTop);

        void onCommitClick();

        void emptyClick();

        void onActivityResult(int requestCod, int resultCode, Intent data);

        void onMoreForumClick();

        /**
         * These keys name the returned forum and subtype. The activity writes its result under the
         * same literal strings, and the presenter reads a picked forum back with the first one.
         */
        String SELECTED_FORUM_MODEL="SELECTED_FORUM_MODEL";

        String SELECTED_FORUM_SUBTYPE_MODEL="SELECTED_FORUM_SUBTYPE_MODEL";

    }

    interface View extends BaseView<Presenter> {
        void createAdapter(ArrayList<ForumModel> forumModels);

        void notifyAdapter();

        void setSelectedInfo(int possition,String typeName);

        void stopListRefreshStatus();

        void doActivityResult(ForumModel selectedForumModel,CommonListType selectedSubType);

        void showSubTypes(ArrayList<CommonListType> subTypes, CreateThreadSubTypeView.CreateThreadSubTypeSelectedListener listener);

        void hideSubTypes();

        /**
         * The presenter passes its own request code here and matches it again in onActivityResult.
         */
        void goMoreForumsView(int GO_MORE_FORUM_REQUESTCODE);

        void showStatusContent(StatusLayout.STATUS status,String nothingContent,String errorContent);

        boolean isSubTypeViewVisiable();

        void doFinish();

        void setListViewCheckPositon(int positon);

        void startRefresh();

        void disableListRefresh();

        void clearListCheckState();
    }
}

/*
 * Declares the two interfaces that connect the thread detail screen to its presenter. View lists
 * what a presenter can ask of the screen: building and refreshing the post list, showing dialogs
 * and popup windows, driving the page selector and the title bar, and moving to other screens.
 * Presenter lists what the screen reports back, from clicks, radio checks and page wheel moves to
 * list refreshes and incoming login, attachment download and thread creation events. Only method
 * signatures appear here, so any order of calls is set by the implementing classes.
 */
package com.melrinia.kyforum.ui.thread;

import android.app.Activity;

import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kyforum.model.CreateThreadEvent;
import com.melrinia.kyforum.model.DownLoadAttachmentsEvent;
import com.melrinia.kyforum.model.PostItemModel;
import com.melrinia.kyforum.model.PostVoteDetailModel;
import com.melrinia.kyforum.model.ThreadInfoModel;
import com.melrinia.kyforum.ui.BasePresenter;
import com.melrinia.kyforum.ui.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 帖子详情详情页面接口
 */

interface ThreadDetailConstract {

    /**
     * BaseView is parameterised with the Presenter declared below, so a view of this screen is
     * typed against this presenter and no other.
     */
    interface View extends BaseView<Presenter> {

        int getListViewHeaderCount();

        void showLoginTipDialog(String msg);

        void destoryLoginTipDialog();

        void goPushHisActivity();

        void showBigImg(String currentUrl, ArrayList<String> allImg);

        void goCreatePost(PostItemModel post);

        void showNoCoinWindow();

        void showCreateReplySuccessDialog(String tip_title, String tip_msg);

        void setDownloadNeedCoinTip(String msg, String coinNum);

        void setDownloadNotNeedCoinTip(String msg);

        /**
         * The posts come as a LinkedList, and the view receives that list object itself to build
         * its adapter around.
         */
        void createListAdapter(LinkedList<PostItemModel> list);

        void notifyDatasetChange();

        void hidePageLayout();

        void showPageLayout();

        boolean isPageSelectLayoutVisibale();

        void hideSelectPopwindow();

        boolean isSelectPopWindowVisiable();

        void setAppTitleRightVisiable(boolean isShow);

        void setAppTitleStr(String tip);

        void setPageNumText(String tip);

        void setPageSelectEditContent(String str);

        void setPageWheelAdapter(int suggestPage, int totalMax);

        void stopListViewRefreshStatus();

        void setListViewPullLabel(String tip, boolean isTop);

        void setListViewRefreshingTipMsg(String msg, boolean isShowHead);

        void setListViewSelection(int position);

        boolean isBtnLayoutVisiable();

        void goLogin();

        void makeListRefresh();

        void hideBtnLayout();

        void showBtnLayout();

        boolean isManageWindowVisiable();

        void showManageSelectWindow();

        void showManageWindow(boolean isContainDel, ThreadInfoModel threadInfo);

        void hideManageWindow();

        /**
         * Activity is the only Android framework type in these signatures; the rest are model
         * classes, strings and collections.
         */
        Activity getActivity();

        void doFinish();

        /**
         * These two methods return int IDs rather than view objects, so code behind the presenter
         * can compare the checked radio button and the commit button by ID alone.
         */
        int getTypeBtnRadioCheckedID();

        int getSelectPageNumCommitBtnID();

        String getPageNumEditContent();

        void replyInCheckTip();

        void setCollectionImg(boolean isCollected);

        void showCollectionGuid();

        void performClickPageSelectCommit();

    }

    /**
     * The presenter's general lifecycle methods come from BasePresenter; only the calls specific
     * to this screen are declared here.
     */
    interface Presenter extends BasePresenter {

        void onReceiveLoginChangeEvent(OnLoginChangedEvent event);

        String getThreadID();

        boolean initParams(String threadID, String itemID, int showPageNum, boolean enableTiePush);

        void goTrunSelfFloor(String turnFloor);


        void goStartLoad();

        void onShowBigImg(String currentUrl);

        void onPostReplyClick(PostItemModel model);

        void onReplyDelete(PostItemModel model);


        void onReceiveDownloadAttchmentEvent(DownLoadAttachmentsEvent attachmentsEvent);

        void onThreadManageWindowCommit(boolean isDel, HashMap<String, String> checkStatus);

        void onShowTypeDescInfoChecked();

        void onShowTypeAllInfoChecked();

        void onShowTypeOnlyMasterChecked();

        void onTypeRadioBtnCheckFinish();

        void onLoginTipCommitClick();

        void onPageLeftClick();

        void onPageRightClick();

        void onPageTitleClick();

        void onPageTitleRight();

        void onPageSelectedWheelClick(int selectPage);

        void onPageSelectedWheelChange(int selectPage);

        boolean onPageContentClicked(int keyCode);

        void onPageNumCommitClick();

        void onPageEditContentChanged(String afterString);

        void onPageNumCancelClick();

        void onListViewTouch();

        void onPageNumLayoutClick();

        void onListRefresh(boolean isPullLabel);

        void onVoteAdd(PostVoteDetailModel postVoteDetailModel, PostItemModel model);

        void onCreateCommentClick();

        void onCollectionClick();

        void onShareBtnClick();

        void onManageDelClick();

        void onManageMagClick();

        void onCollectionGuidFinish();

        void onReplyBest(PostItemModel model);

        void onReceiveCreateThreadEvent(CreateThreadEvent event);
    }

}

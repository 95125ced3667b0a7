/*
 * Declares the presenter and view pair for the score line page. The activity implements View and
 * only renders, while the Presenter receives user actions, events and page results and decides
 * what to show. initParams has to accept the intent data before the activity starts the presenter.
 * Several View callbacks depend on setCommentAdapter having run first. The two int constants are
 * the request types passed where the source-only SchoolScoreLineType marker appears.
 */
package com.melrinia.kynews.ui.school;

import android.content.Intent;

import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent;
import com.melrinia.kynews.model.CommentInfo;
import com.melrinia.kynews.model.CommentSuccessEvent;
import com.melrinia.kynews.model.MajorModel;
import com.melrinia.kynews.model.NewsReportModel;
import com.melrinia.kynews.model.SchoolScoreLineUserModel;
import com.melrinia.kynews.model.ScoreLineModel;
import com.melrinia.kynews.model.UniversityModel;
import com.melrinia.kynews.ui.BasePresenter;
import com.melrinia.kynews.ui.BaseView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface SchoolScoreLineConstract {
    interface Presenter extends BasePresenter{

        /**
         * Retained only in source, so it documents the expected values and carries nothing at
         * runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface SchoolScoreLineType{ }
        /**
         * SCORE_TYPE_LINE is also the default the activity uses when the intent has no type.
         */
        int SCORE_TYPE_LINE = 1;
        int SCORE_TYPE_PERSENT = 2;

        /**
         * 初始化专业和学校数据
         * @param schoolModel
         * @param type 参考 @SchoolScoreLineType
         * @return 校验失败，参数错误，返回false
         */
        boolean initParams(UniversityModel schoolModel, @SchoolScoreLineType int type);

        /**
         * 点击重选专业
         */
        void onMajorClick();

        /**
         * 选择专业成功消息通知
         * @param event
         */
        void onReceiveMajorEvent(OnSelectMajorEvent event);

        /**
         * 加载最新评论列表
         * @param isRefresh true 刷新最新评论，false加载更多评论
         */
        void refreshListView(boolean isRefresh);

        /**
         * 评论成功通知
         * @param event
         */
        void onReceiveCommentSuccess(CommentSuccessEvent event);

        /**
         * 创建评论
         */
        void onCreateCommentClick();

        /**
         * 点击反馈
         */
        void onFeedbackClick();

        /**
         * 处理页面返回的数据
         * @param requestCode
         * @param resultCode
         * @param data
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * 点击顶部分数线中某个点
         * @param headerIndex 头部点击的index
         */
        void onSchoolScoreLineClick(int headerIndex);

        /**
         * 点击分享
         */
        void shareClick();
    }

    interface View extends BaseView<Presenter>{
        /**
         * 关闭当前页面
         */
        void doFinish();

        void showSchoolScoreLine(ScoreLineModel model);

        /**
         * 设置页面标题中的学校名称
         * @param schoolName
         */
        void setAppTitle(String schoolName);

        /**
         * 显示当前的专业名称
         * @param majorText
         */
        void setMajorText(String majorText);

        /**
         * 设置评论列表的adapter
         * @param group
         * @param child
         */
        void setCommentAdapter(ArrayList<String> group, HashMap<String, ArrayList<CommentInfo>> child);

        /**
         * The position counts list headers too; see getListHeaderCount.
         */
        void setListViewSelectedPosition(int position);

        void setUniversityMajorInfo(UniversityModel schoolModel, MajorModel specModel, String schoolAndSpecNote);

        void notifyDatasetChange();

        /**
         * Ends the pull-to-refresh indicator after a pull-down or pull-up load.
         */
        void stopListStatus();

        void goSelectMajor(String schoolId, String specId, int focusItem);

        void doShare(String url, String title, String summary, String icon_url, ShearEnum.ShareContentTypeEnum
                shareContentType, ShearEnum.SharePlatType shareType);

        void goFeecback(String url,String lable);

        void goCreateComment(boolean isSchoolComment, String schoolID, String specID, String schType, String pid, String atid, String aID, String atname);


        /**
         * A null user shows nothing.
         */
        void showScoreUserDialog(SchoolScoreLineUserModel user);

        void setIsHeaderLayoutVisiable(boolean layoutVisiable);

        int getListHeaderCount();

        void setIsHeaderEmptyVisiable(boolean emptyVisiable);

        /**
         * Clears the header content so that the next showSchoolScoreLine or setNewsReports call
         * starts empty.
         */
        void removeAllHeaderItems();

        void makeListRefresh();

        /**
         * Appends one row per report below the header note; null is ignored.
         */
        void setNewsReports(List<NewsReportModel> reportModels);
    }
}

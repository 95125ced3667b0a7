/*
 * Drives a school page that shows either score-line data (type 1) or applicant and admission
 * numbers (type 2) for one university and major, followed by a grouped comment list. initParams
 * must run before onStart, because onStart reads mType and every load builds its URL from the
 * university id. onStart creates the shared mGroups list and mChilds map, hands them to the view's
 * adapter, and starts the first load. doRefresh fetches one page; when the server's skip is "0"
 * its listener rebuilds the header chart or table and the groups, and it always appends comments
 * to the newest-comments group. A major change or a matching new comment clears the lists and
 * reloads, while a reply is inserted into its parent comment in place.
 */
package com.melrinia.kynews.ui.school;

import android.content.Intent;
import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.CommentInfo;
import com.melrinia.kynews.model.CommentReplyInfo;
import com.melrinia.kynews.model.CommentSuccessEvent;
import com.melrinia.kynews.model.MajorModel;
import com.melrinia.kynews.model.NewsReportModel;
import com.melrinia.kynews.model.SchoolScoreLineUserModel;
import com.melrinia.kynews.model.SchoolShareModel;
import com.melrinia.kynews.model.ScoreLineModel;
import com.melrinia.kynews.model.UniversityModel;
import com.melrinia.kynews.model.httpinterface.SchoolScoreLineRespense;
import com.melrinia.kywidgetlib.Logger;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class SchoolScoreLinePresenter implements SchoolScoreLineConstract.Presenter {

    /**
     * Tag sent with the request so that onViewDestory can cancel this screen's pending loads by
     * tag.
     */
    private static final String HTTP_TAG = "SCHOOL_SCORE_LINE";
    /**
     * Localized group titles serve both as display rows in mGroups and as keys in mChilds, so the
     * two structures are looked up with the same strings.
     */
    private static final String ALL_ACCEPT_TITLE = BaseApplication.getApplication().getString(R.string.school_comment_title_moreaccept);
    private static final String ALL_NEW_TITLE = BaseApplication.getApplication().getString(R.string.school_comment_title_new);
    private SchoolScoreLineConstract.View mView;
    private String mContentUrl;

    //数据
    private ArrayList<String> mGroups;
    /**
     * Maps each group title to its comments; when there are no comments, the newest group holds
     * one placeholder whose id is "NULL_IDNULL_ID".
     */
    private HashMap<String, ArrayList<CommentInfo>> mChilds;
    private MajorModel mMajorModel;
    private int mType; //分数线类型 报录比 = 2; 分数线 = 1;
    private UniversityModel mUniversity;
    private String shareTitle = "";
    private String shareUrl = ""; //分享地址
    private String imageUrl = "";
    private String shareText = "";
    private String tempImageUrl = ""; //分享图片
    /**
     * Set by the listener's onStart and cleared in onFinish; while set, doRefresh drops new
     * requests.
     */
    private boolean isLoading = false;
    /**
     * Armed by request code 101 and consumed by the next successful load, which then scrolls to
     * the newest comments.
     */
    private boolean mIsScrollToNewComment;
    private SchoolShareModel mShareModel;
    /**
     * Armed by onMajorClick and cleared by the first major event received, so only a selection
     * this screen asked for is applied.
     */
    private boolean isConsumeEvent;
    /**
     * Users from the latest score-line header; positions passed to onSchoolScoreLineClick index
     * into this list.
     */
    private ArrayList<SchoolScoreLineUserModel> mSchoolLineScoreUser;
    private String mPageTitle;
    SchoolScoreLinePresenter(SchoolScoreLineConstract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {
        // These instances go to the adapter once; later code clears and refills them rather than
        // replacing them, so the adapter keeps seeing current data.
        mSchoolLineScoreUser=new ArrayList<>();
        mGroups= new ArrayList<>();
        mChilds= new HashMap<>();
        mView.setCommentAdapter(mGroups, mChilds);
        mMajorModel = new MajorModel();
        // Starts from the logged-in user's major; a later major event overwrites the id and name.
        mMajorModel.id = ArouterTurn.getLoginService().getSpecID() ;

        mMajorModel.name = ArouterTurn.getLoginService().getSpecName();
        mView.setMajorText(String.valueOf(mMajorModel.name));
        mPageTitle= BaseApplication.getApplication().getString(R.string.school_scoreline_title);

        // The score-line title is the default, and type 2 replaces it with the report title.
        if(mType==2){
            mPageTitle= BaseApplication.getApplication().getString(R.string.school_report_title);
        }
        mView.setAppTitle(mPageTitle);

        mView.showProgress();
        resetDataAndReresh();
    }

    @Override
    public void onViewDestory() {
        // Cancelling by tag stops a late response; onSuccess also checks isViewValid before
        // touching the view.
        BaseHttpClient.cancelRequest(null, HTTP_TAG);
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public void onReceiveMajorEvent(OnSelectMajorEvent event) {
        // Only a major chosen from this screen's own request is handled.
        if (!isConsumeEvent) {
            return;
        }
        // Cleared before the null check, so even a null event ends the wait for a selection.
        isConsumeEvent = false;
        if(event==null){
            return;
        }
        mMajorModel.id=event.majorID;
        mMajorModel.name=event.majorName;
        mView.setMajorText(String.valueOf(mMajorModel.name));
        resetDataAndReresh();


    }

    @Override
    public void onReceiveCommentSuccess(CommentSuccessEvent event) {
        //检查是否是来自学校的评论
        if (null == event || !event.isSchool) return;
        //如果是回复
        if (event.replyInfo!=null&&!TextUtils.isEmpty(event.replyInfo.pid)) {
            // When the parent comment is found, the reply is already shown and no reload happens;
            // otherwise execution falls through to the refresh check.
            if(findReplyInfo(event.replyInfo))return;
        }
        // Reloads only for the current school, major and type, with the type compared as text,
        // e.g. mType 2 matches schtype "2".
        if (mUniversity.id.equals(event.schoolid) && mMajorModel.id.equals(event.specid)&&String.valueOf(mType).equals(event.schtype)) {
            //如果是发布新评论,刷新
              resetDataAndReresh();
        }
    }

    /**
     * 查找回复所属的评论并插入回复
     *
     * @param replyInfo 回复对象
     * @return 是否找到所属评论
     */
    private boolean findReplyInfo(CommentReplyInfo replyInfo) {
        // With nothing loaded there is no parent to find, so the caller goes on to its refresh
        // check.
        if (null == mGroups || mChilds.size() == 0) return false;
        Iterator it = mChilds.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            ArrayList<CommentInfo> commentInfos = (ArrayList<CommentInfo>) entry.getValue();
            if (commentInfos == null) continue;
            for (CommentInfo info : commentInfos) {
                // Only the first comment whose id equals the reply's pid is updated: its count
                // rises by one and the reply goes to index 0, so the newest reply is listed first.
                if (info.id.equals(replyInfo.pid)) {
                    info.replys++;
                    if (info.reply == null) {
                        info.reply = new ArrayList<>();
                    }
                    info.reply.add(0, replyInfo);
                    mView.notifyDatasetChange();
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 重置刷新数据
     */
    private void resetDataAndReresh() {
        // The header stays hidden until setHeaderView decides from the new response whether there
        // is data.
        mView.setIsHeaderLayoutVisiable(false);
        mGroups.clear();
        mChilds.clear();
        mView.notifyDatasetChange();
        // Passing true requests skip 0, whose response rebuilds the header and both groups.
        doRefresh(true);
    }

    @Override
    public boolean initParams(UniversityModel universityModel, int type) {
       // Both values are stored even for a null university; a false return tells the caller there
       // is nothing to show.
       mUniversity=universityModel;
       mType=type;
        if(universityModel == null){
            return false;
        }
        return true;
    }

    @Override
    public void onMajorClick() {
        // Arms the flag so the major event returned by the selection screen is accepted.
        isConsumeEvent = true;
        mView.goSelectMajor(mMajorModel.id,mUniversity.id,mType);
    }

    @Override
    public void refreshListView(boolean isFromTop) {
      doRefresh(isFromTop);
    }

    @Override
    public void shareClick() {
        GAHelper.sendEvent(GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_tool_share, mPageTitle);
        doShare();
    }

    private void doShare() {
        if (mShareModel == null) {
            return;
        }
        shareTitle = mShareModel.title;
        shareText = mShareModel.intro;
        // Intros longer than 30 characters are cut to their first 30, e.g. a 45-character intro
        // becomes 30.
        if(!TextUtils.isEmpty(shareText)&&shareText.length()>30){
            shareText=shareText.substring(0,30);
        }
        shareUrl = mShareModel.url;
        tempImageUrl = imageUrl;
        // Falls back to the share service's default image when no image URL is set.
        if (TextUtils.isEmpty(tempImageUrl)) {
            tempImageUrl = ArouterTurn.getShareService().getShareDefaultImgURL();
        }

        mView.doShare(shareText,shareTitle,shareUrl,tempImageUrl, ShearEnum.ShareContentTypeEnum.NEWS,null);
    }

    @Override
    public void onFeedbackClick() {
        String title = null;
        String feedbackUrl = "";
        GAHelper.sendEvent(GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_tool_feedback, mPageTitle);

        // Types other than 1 and 2 leave the title null and the URL empty.
        switch (mType) {
            case 1://分数线
                title = BaseApplication.getApplication().getString(R.string.news_school_scoreline);
                // The pattern is filled with the university id, then the major id.
                feedbackUrl = String.format(new Constant().INTERFACE_URL_SORCELINE ,mUniversity.id,mMajorModel.id);
                break;
            case 2://报录比
                title = BaseApplication.getApplication().getString(R.string.news_school_report);
                feedbackUrl = String.format(new Constant().INTERFACE_URL_REPORT ,mUniversity.id,mMajorModel.id);
                break;
        }
        mView.goFeecback(feedbackUrl,title);
    }

    @Override
    public void onCreateCommentClick() {
        mView.goCreateComment(true,mUniversity.id,mMajorModel.id,String.valueOf(mType), null,null,null,null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 101:
                // Clearing first means the following load starts from skip 0 and marks the list to
                // jump to the newest comments.
                mChilds.clear();
                mGroups.clear();
                mView.notifyDatasetChange();
                mIsScrollToNewComment = true;
                //刷新数据后跳转到最新评论
                mView.makeListRefresh();
                break;
        }
    }

    @Override
    public void onSchoolScoreLineClick(int position) {
        // Builds an analytics label from the university name, the major name and the type word,
        // skipping any model that is null.
        String  gaLable = "";
        if(null!=mUniversity )
        {
            gaLable =gaLable+mUniversity.name;
        }
        if(null!=mMajorModel)
        {
            gaLable =gaLable+mMajorModel.name;
        }
        if (2 == mType) {//报录比
            gaLable=gaLable+"报录比";

        }
        else{
            gaLable=gaLable+"分数线";
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_news,GAHelper.ga_event_action_news_bbs_avatar,gaLable);
        // The position must fall within the users loaded by the last score-line header.
        SchoolScoreLineUserModel model=mSchoolLineScoreUser.get(position);
        if(model==null){
            return;
        }
        mView.showScoreUserDialog(model);
    }

    /**
     * 获取请求链接
     */
    private void getContentURL(int skip) {
        // skip is the number of real comments already loaded; any other type leaves mContentUrl at
        // its previous value.
        switch (mType) {
            case 1: //分数线
                mContentUrl = String.format(new Constant().INTERFACE_URL_GET_SCHOOL_SCORE_LINE, mUniversity.id,mMajorModel.id, skip);
                break;
            case 2: //报录比
                mContentUrl = String.format(new Constant().INTERFACE_URL_GET_SCHOOL_SCORE_PERSENT, mUniversity.id,mMajorModel.id,skip);
                break;

        }
    }

    private void doRefresh(final boolean isFromTop) {
        // The page view is recorded before the isLoading check, so it is sent even when the
        // request is dropped.
        GAHelper.sendView(GAHelper.ga_view_school + GAHelper.ga_screen_separator + mPageTitle + GAHelper.ga_screen_separator + mMajorModel.name);
        if (isLoading) return;
        if (isFromTop) {
            getContentURL(0);
        } else {
            if (mChilds.get(ALL_NEW_TITLE) == null) {
                getContentURL(0);
            } else {
                //如果当前显示的是没有评论的提示
                if (mChilds.get(ALL_NEW_TITLE).get(0) != null && "NULL_IDNULL_ID".equals(mChilds.get(ALL_NEW_TITLE).get(0).id)) {
                    getContentURL(mChilds.get(ALL_NEW_TITLE).size() - 1);
                } else {
                    getContentURL(mChilds.get(ALL_NEW_TITLE).size());
                }
            }
        }
        BaseHttpClient.get(HTTP_TAG, mContentUrl, new HttpLoadListener<SchoolScoreLineRespense>() {
            @Override
            public void onSuccess(int code, SchoolScoreLineRespense response) {
                if (!mView.isViewValid()) return;
                if (response == null) return;
                if (response.res == null) return;
                // A skip of "0" marks the first page, which rebuilds the header and starts both
                // groups afresh.
                if ("0".equals(response.res.skip)) {
                  setHeaderView(response);
                    mGroups.clear();
                    mChilds.clear();
                }
                // The placeholder is removed before new comments are appended, so it never sits
                // among real comments.
                if (mChilds.get(ALL_NEW_TITLE) != null && mChilds.get(ALL_NEW_TITLE).get(0) != null && "NULL_IDNULL_ID".equals(mChilds.get(ALL_NEW_TITLE).get(0).id)) {
                    mChilds.get(ALL_NEW_TITLE).remove(0);
                }

                // A response without a share block keeps the earlier share model.
                if (response.res.share != null) {
                    mShareModel = response.res.share;
                }
                //如果是最新评论,无最新新增到当前字段中
                if ("0".equals(response.res.skip)) {
                    // The most-accepted group is added only when it has items; the newest group is
                    // always added after it, so it is the last group.
                    if (response.res.allagree != null && response.res.allagree.size() > 0) {
                        mGroups.add(ALL_ACCEPT_TITLE);
                        mChilds.put(ALL_ACCEPT_TITLE, response.res.allagree);
                    }
                    mGroups.add(ALL_NEW_TITLE);
                    mChilds.put(ALL_NEW_TITLE, new ArrayList<CommentInfo>());
                }
                // A later page that arrives when no newest group exists is discarded.
                if (mChilds.get(ALL_NEW_TITLE) == null) return;
                mChilds.get(ALL_NEW_TITLE).addAll(response.res.list);
                // An empty newest group gets the placeholder so the list can show a no-comment
                // row.
                if (mChilds.get(ALL_NEW_TITLE).size() == 0) {
                    CommentInfo info = new CommentInfo();
                    info.id = "NULL_IDNULL_ID";
                    mChilds.get(ALL_NEW_TITLE).add(info);
                }
                mView.setUniversityMajorInfo(mUniversity,mMajorModel,String.valueOf(mType));
                mView.notifyDatasetChange();
                //如果是自己生成直接跳转到第一条未采纳评论
                if (mIsScrollToNewComment) {
                    mIsScrollToNewComment = false;
                    if (mChilds.containsKey(ALL_ACCEPT_TITLE)) {
                        // Target row = accepted count + header count + 1; e.g. 3 accepted comments
                        // and 1 header give position 5.
                        mView.setListViewSelectedPosition(mChilds.get(ALL_ACCEPT_TITLE).size() + mView.getListHeaderCount() + 1);
                    }
                }
            }

            @Override
            public void onStart() {
                isLoading = true;
            }

            @Override
            public void onFinish() {
                // Ends the progress display and the list's loading state, and lets doRefresh
                // accept requests again.
                mView.hideProgress();
                isLoading = false;
                mView.stopListStatus();
            }
        });
    }

    /**
     * 根据返回数据设置头部视图
     */
    private void setHeaderView(SchoolScoreLineRespense response) {
        // Starts from the empty-header state; only a branch that finds data switches to the filled
        // layout.
        mView.setIsHeaderEmptyVisiable( true);
        mView.setIsHeaderLayoutVisiable(false);
        mView.removeAllHeaderItems();
        switch (mType) {
            case 1://分数线
                // Clearing the users even when the data is missing keeps old users from being
                // matched to new click positions.
                mSchoolLineScoreUser.clear();
                if (response.res.fenshuxian == null || response.res.fenshuxian.size() == 0) break;
                ScoreLineModel model = response.res.fenshuxian.get(0);
                if(model.fenshu==null||model.fenshu.length==0){
                    break;
                }
                Logger.e(model.toString());
                Map<String, Float> valuesMap =   new HashMap<String, Float>() ;
                // Pairs each score with the x label at the same index; a repeated label keeps its
                // last score.
                for(int i=0;i<model.fenshu.length;i++){
                    valuesMap.put(model.lineX[i],model.fenshu[i]);
                }
                if(model.users!=null){
                    mSchoolLineScoreUser.addAll(model.users);
                    String[] icons=new String[model.users.size()];
                    ArrayList<SchoolScoreLineUserModel> users=model.users;
                    // Icons stay null for null users, so the icon array keeps the same indices as
                    // the user list.
                    for(int i=0;i<icons.length;i++){
                        if(users.get(i)!=null){
                            icons[i]=users.get(i).icon;
                        }
                    }
                    model.userIcons=icons;
                }
                model.map=valuesMap;
                 mView.showSchoolScoreLine(model);
                mView.setIsHeaderEmptyVisiable( false);
                mView.setIsHeaderLayoutVisiable(true);
                break;
            case 2://报录比
                if (response.res.baolubi == null || response.res.baolubi.size() == 0) break;
                // Puts a heading row at the front unless the first row is already that heading, so
                // the heading is not added twice.
                if (!TextUtils.equals(response.res.baolubi.getFirst().year, "年份")) {
                    NewsReportModel reportModel = new NewsReportModel();
                    reportModel.year = "年份";
                    reportModel.regnum = "报名人数";
                    reportModel.sucnum = "录取人数";
                    response.res.baolubi.addFirst(reportModel);
                }
                mView.setNewsReports(response.res.baolubi);
                mView.setIsHeaderEmptyVisiable( false);
                mView.setIsHeaderLayoutVisiable(true);
                break;
        }

    }
}

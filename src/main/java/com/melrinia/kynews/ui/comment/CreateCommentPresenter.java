/*
 * Holds the logic of the comment editor. It stores the target IDs from the intent, fills the view
 * on start, and reacts to emoji, keyboard, back and send events. Sending checks login, empty input
 * and the news length limit, then posts the form tagged with the class name. On success it
 * broadcasts a CommentSuccessEvent, deletes the stored draft and closes the view. The draft is a
 * single record of type 10, read on start and written on back press or from the draft button.
 */
package com.melrinia.kynews.ui.comment;

import android.app.Activity;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.db.NewsDraftSaveInfoOperate;
import com.melrinia.kynews.model.CommentReplyInfo;
import com.melrinia.kynews.model.CommentSuccessEvent;
import com.melrinia.kynews.model.NewsDraftSaveModel;
import com.melrinia.kynews.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.Helper;
import com.daldaza.BaseApplication;
import com.daldaza.expression.ChatExprItemModel;
import com.daldaza.expression.ChatExprUtils;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import org.greenrobot.eventbus.EventBus;

class CreateCommentPresenter implements CreateCommentConstract.Presenter {

    private boolean           mIsSchool;//是否是学校评论
    private String            mSchoolID;
    private String            mSpecID;
    private String            mSchType;
    private String          mAtID;//被评论的评论ID
    private String          mPID;//评论的父级评论ID
    private String            mAID;//资讯的aID
    private String            mATName;//我回的人的名字
    private CreateCommentConstract.View    mView;
    /**
     * True from the moment a post is issued until the request finishes or fails; further send
     * clicks are ignored meanwhile.
     */
    private boolean isOprDoSending;

    CreateCommentPresenter(CreateCommentConstract.View view){
        this.mView = view;
    }

    @Override
    public void onStart() {
        // The emoji list is set first, then the reply hint when a reply name is present, and then
        // any saved draft replaces the editor text.
        mView.setExprList(ChatExprUtils.getLocalExpr(false));
        if(!TextUtils.isEmpty(mATName)){
            mView.setEditHint(BaseApplication.getApplication().getString(R.string.news_comment_at_hint,mATName));
        }
        setDrafText();
    }

    @Override
    public void onViewDestory() {
        // Cancels requests posted under this class's simple name, which is the tag sendComment
        // uses.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        // A non-empty, changed draft is saved before closing. Passing false suppresses the toast
        // only when the content is unchanged.
        saveDraf(false);
        mView.doFinish();
    }

    @Override
    public void onSoftPop() {
        mView.showKeyBoard();
    }

    @Override
    public void onExprClick(ChatExprItemModel chatExprModel) {
        mView.setChatExprToEdit(chatExprModel);
    }

    @Override
    public void onCommitClick(Activity activity) {
        // Sending goes ahead only when the user service reports a bound phone for this activity.
        if (ArouterTurn.getUserInfoService().checkIsHaveBindPhone(activity)) {
            sendComment();
        }
    }

    @Override
    public void onAddEmojiClick() {
        mView.showExprLayout();
    }

    /******** 设置评论时的所有ID ********/
    @Override
    public boolean setInitParams(boolean isSchool,String schoolID,String specID,String schType,String pID,String commentID,String aID,String commentName){
        // mPID is stored before validation so it can stand in for missing target IDs. The reply ID
        // and name are kept only when validation passes.
        mIsSchool = isSchool;
        mPID = pID;
        if(isSchool){
            mSchoolID = schoolID;
            mSpecID = specID;
            mSchType = schType;
            // Example: schoolID "5", specID "", schType "1" and an empty pID fails; the same
            // values with pID "9" pass.
            boolean isSchoolParamsValid = !TextUtils.isEmpty(schoolID) && !TextUtils.isEmpty(mSpecID) && !TextUtils.isEmpty(mSchType);
            if(!isSchoolParamsValid && TextUtils.isEmpty(mPID))//学校所创建的评论，要么ID完整，要么PID有值。
                return false;
        }else {
            mAID = aID;
            if(TextUtils.isEmpty(aID) && TextUtils.isEmpty(mPID)){
                return false;
            }
        }
        mAtID = commentID;
        mATName = commentName;
        return true;
    }

    @Override
    public void onKeyBoardClick() {
        mView.showSoftInput();
    }

    @Override
    public void onSaveDraftClick() {
        saveDraf(true);
    }

//----------------------------------------私有方法----------------------------------

    private void setDrafText(){
        //获取草稿箱
        NewsDraftSaveModel draftInfo = NewsDraftSaveInfoOperate.getDraftSaveInfo(10);
        // Type 10 holds the one saved draft. A missing or empty draft leaves the editor untouched;
        // otherwise emoji codes are turned into spans before the editor is filled.
        String drafStr = "";
        if(draftInfo!= null)
            drafStr = draftInfo.getDrafContent();
        if(TextUtils.isEmpty(drafStr))
            return ;
        Spannable drafText = ChatExprUtils.getSmiledText(BaseApplication.getContext(), drafStr);
        mView.setEditText(drafText, TextView.BufferType.SPANNABLE);
    }

    //网络请求
    private void sendComment(){
        // Checks run in this order: login, empty trimmed text, then the 140-character limit, which
        // applies only to news comments and counts Java chars.
        if(!ArouterTurn.getLoginService().isUserLogin()) {//用户未登录时提示登录
            mView.showNoLoginTip();
            return ;
        }
        String comment = mView.getEidtContent();
        if(TextUtils.isEmpty(comment)){
            CustomToast.makeText(R.string.news_comment_null_tip,1000);
            return ;
        }
        if(!mIsSchool && comment.length() > 140){//资讯评论只允许140字
            CustomToast.makeText(R.string.news_comment_length_tip,1000);
            return ;
        }
        // A send already in flight makes this call a no-op.
        if(isOprDoSending)
            return ;
        isOprDoSending = true;
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("content", comment);
        // atid and pid may be null when commenting directly rather than replying.
        params.put("atid", mAtID);//这个ID为回复人的id
        params.put("pid", mPID);
        String url = "";
        if(!mIsSchool){
            params.put("aid", mAID);
            // For news, the MD5 of aID, the comment text and the user ID, concatenated, is handed
            // to the app service together with the params map.
            String key = mAID + comment + ArouterTurn.getLoginService().getUID();
            ArouterTurn.getAppService().setPostSpeciaKeyParam(Helper.md5(key),params);
            url = new Constant().INTERFACE_URL_COMMENT_COMMIT;
        }else {
            params.put("type", mSchType);
            params.put("speid", mSpecID);
            params.put("schid", mSchoolID);
            url = new Constant().INTERFACE_URL_POST_SCHOOL_COMMENT;
        }

        mView.showProgress();
        // The class simple name is the request tag, so onViewDestory can cancel this request.
        BaseHttpClient.post(getClass().getSimpleName(),
                url, params, new HttpLoadListener<InterfaceResponseBase>() {
                    @Override
                    public void onFinish() {
                        // Runs after either outcome, clearing the progress and the in-flight flag.
                        super.onFinish();
                        mView.hideProgress();
                        isOprDoSending = false;
                    }

                    @Override
                    public void onFailure(String key, String message) {
                        super.onFailure(key, message);
                        if(isOprDoSending)
                            isOprDoSending = false;
                    }

                    @Override
                    public void onSuccess(int code, InterfaceResponseBase responseBase) {
                        // The response is ignored if the body is missing or the screen is
                        // finishing.
                        if(responseBase == null || mView.isViewValid() == false)
                            return ;
                        int state = 0;
                        // A non-numeric state stays 0 and falls into the error branch, which shows
                        // errmsg.
                        try{
                            state = Integer.parseInt(responseBase.state);
                        }catch (Exception e){

                        }
                        if (state > 0) {// 提交评论成功
                            CustomToast.makeText("评论成功", 1000);
                            CommentSuccessEvent event = new CommentSuccessEvent();
                            event.isSchool = mIsSchool;
                            if(mIsSchool){//学校评论
                                event.schoolid = mSchoolID;
                                event.specid = mSpecID;
                                event.schtype = mSchType;
                            }else{
                                event.aid = mAID;
                            }

                            //构造回复信息
                            ILoginService loginService = ArouterTurn.getLoginService();
                            CommentReplyInfo replyInfo = new CommentReplyInfo();
                            replyInfo.atid = mAtID;
                            replyInfo.pid = mPID;
                            replyInfo.content = comment;
                            // The positive state string doubles as the new comment's ID.
                            replyInfo.id = responseBase.state;
                            replyInfo.uid = loginService.getUID();
                            replyInfo.uname = loginService.getUName();
                            replyInfo.vip = loginService.getVIP();
                            replyInfo.replyname = mATName;
                            event.replyInfo = replyInfo;
                            event.isSuccess = true;
                            //发送评论事件出去
                            EventBus.getDefault().post(event);
                            //删除草稿箱的草稿
                            NewsDraftSaveInfoOperate.deleteDraft(10);
                            // After the stored draft is deleted, the editor is emptied and the
                            // view closes.
                            mView.setEditText("", TextView.BufferType.SPANNABLE);
                            mView.doFinish();
                        } else {
                            mView.showToastTip(responseBase.errmsg);
                        }
                    }

                });
    }

    /**
     * Empty trimmed input saves nothing and shows nothing. Unchanged content skips the write and
     * shows the toast only when isShowMsg is true. Changed content is written to the type 10
     * record, which is created if missing, and the toast is always shown.
     */
    private void saveDraf(boolean isShowMsg){
        String drafInfo = mView.getEidtContent();
        if(TextUtils.isEmpty(drafInfo))//没有输入任何评论内容
            return ;
        //查询出是否已经存在在草稿中了
        NewsDraftSaveModel draft = NewsDraftSaveInfoOperate.getDraftSaveInfo(10);
        if(draft == null){
            draft = new NewsDraftSaveModel();
            draft.setDrafType(10);
        }
        if(drafInfo.equals(draft.getDrafContent())){
            if(isShowMsg)
                mView.showToastTip(BaseApplication.getApplication().getString(R.string.info_notice_draft_success));//保存成功
            return;
        }
        draft.setDrafContent(drafInfo);
        NewsDraftSaveInfoOperate.saveDraftInfo(draft);
        mView.showToastTip(BaseApplication.getApplication().getString(R.string.info_notice_draft_success));//保存成功
    }

}

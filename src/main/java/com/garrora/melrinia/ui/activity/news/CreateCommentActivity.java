/*
 * Builds and sends a comment or reply on either a news item or a school/specialty page, depending
 * on the isSchool flag passed through the launch intent. launch and shouldContinue check the same
 * extras before any view is shown. initViews, initData and initListeners then bind the input box,
 * expression panel and title bar and load the stored draft. The send button runs sendComment,
 * which posts to one of two endpoints. On success it broadcasts a CommentSuccessEvent, clears the
 * draft and closes the page. Leaving with Back saves any typed text as a draft, and a single draft
 * slot is shared by both comment kinds.
 */
package com.garrora.melrinia.ui.activity.news;

import com.garrora.melrinia.utils.AppCommonUtil;
import com.daldaza.util.Md5Utils;
import com.daldaza.util.KeyboardUtil;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.SimpleArrayMap;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.daldaza.util.CommonUtils;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.daldaza.expression.ChatExprItemModel;
import com.garrora.melrinia.bean.CommentReplyInfo;
import com.garrora.melrinia.bean.CommentSuccessEvent;
import com.garrora.melrinia.bean.DraftSaveModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.daldaza.expression.ChatExprListener;
import com.daldaza.expression.ChatExprUtils;
import com.garrora.melrinia.db.dao.DraftSaveDao;
import com.daldaza.expression.ChatExprLayout;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.SoftKeyboardSizeWatchLayout;
import com.garrora.melrinia.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建评论 （无论学校 还是 新闻都在这里创建）
 */
public class CreateCommentActivity extends NewBaseActivity {

    /**
     * Title bar configured in initTitleBar; its right button triggers sendComment.
     */
    private MyAppTitle appTitle;

    private String newsAid; //新闻ID
    /**
     * Passed through unchanged both as request parameters and into the CommentReplyInfo posted on
     * success; they may be null when not replying.
     */
    private String replyAtId; //回复AT的id
    private String parentId; //回复的父ID

    private String schoolId; //学校ID
    private String specId; //专业ID
    private String schoolType; //学校类型

    private String replyAtName; //At提示的名字
    /**
     * Selects which id extras are read, which endpoint is used, whether the request is signed and
     * whether the 140-character limit applies.
     */
    private boolean isSchool; //是否学校评论


    private EditText contentEditText;
    private ChatExprLayout exprLayout;
    private SoftKeyboardSizeWatchLayout rootLayout;
    private ImageView addEmojiButton, keyboardButton,draftButton;
    /**
     * Stops a second request while one is in flight; set just before the request and cleared in
     * onFinish and onFailure.
     */
    private boolean isSending;

    /**
     * 启动页面
     */
    public static void launch(Context context, boolean isSchool, String schoolId,String specId,
                                       String schoolType, String parentId,String replyAtId, String newsAid, String replyAtName) {
        // Bad input shows a toast and returns without starting anything, so callers get no error
        // value.
        if (context == null)return;
        // A news comment needs either its newsAid or a parentId to reply under.
        if(!isSchool&&TextUtils.isEmpty(parentId)&&TextUtils.isEmpty(newsAid)){
            ToastUtil.show(R.string.info_intent_params_error,1000);
            return;
        }
        if(isSchool){
            // A school comment needs all three of school, specialty and type ids, unless a
            // parentId is given.
            if((TextUtils.isEmpty(schoolId)||TextUtils.isEmpty(specId)||
                    TextUtils.isEmpty(schoolType))&&TextUtils.isEmpty(parentId)){
                ToastUtil.show(R.string.info_intent_params_error,1000);
                return;
            }
        }

        Intent intent = new Intent(context, CreateCommentActivity.class);
        intent.putExtra("COMMENT_ISSCHOOL", isSchool);
        // Only the extras for the chosen kind are put, so the other kind's ids are absent from the
        // intent.
        if (isSchool) {
            intent.putExtra("COMMENT_SCHOOL_ID", schoolId);
            intent.putExtra("COMMENT_SPEC_ID", specId);
            intent.putExtra("COMMENT_SCH_TYPE", schoolType);
        } else {
            intent.putExtra("COMMENT_NEWS_AID", newsAid);
        }
        intent.putExtra("COMMENT_COMMENT_ATID", replyAtId);
        intent.putExtra("COMMENT_COMMENT_ATNAME", replyAtName);
        intent.putExtra("COMMENT_COMMENT_PID", parentId);
        // A failure to start the activity is only printed, not reported to the caller.
        try{
            context.startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected boolean shouldContinue() {
        // The checks from launch are repeated here because an intent built elsewhere would skip
        // them; on failure the page finishes and returning false stops the rest of setup.
        isSchool = getIntent().getBooleanExtra("COMMENT_ISSCHOOL", false);
        parentId = getIntent().getStringExtra("COMMENT_COMMENT_PID");
        if (isSchool) {
            schoolId = getIntent().getStringExtra("COMMENT_SCHOOL_ID");
            specId = getIntent().getStringExtra("COMMENT_SPEC_ID");
            schoolType = getIntent().getStringExtra("COMMENT_SCH_TYPE");

            if((TextUtils.isEmpty(schoolId)||TextUtils.isEmpty(specId)||
                    TextUtils.isEmpty(schoolType))&&TextUtils.isEmpty(parentId)){
                ToastUtil.show(R.string.info_intent_params_error,1000);
                finish();
                return false;
            }
        } else {
            newsAid = getIntent().getStringExtra("COMMENT_NEWS_AID");
            if(TextUtils.isEmpty(newsAid)&&TextUtils.isEmpty(parentId)){
                ToastUtil.show(R.string.info_intent_params_error,1000);
                finish();
                return false;
            }
        }

        // Read for both kinds and may be null; replyAtName only changes the hint and is copied
        // into the success event.
        replyAtId = getIntent().getStringExtra("COMMENT_COMMENT_ATID");
        replyAtName = getIntent().getStringExtra("COMMENT_COMMENT_ATNAME");
        return true;
    }

    @Override
    protected String getPageName() {
        return getString(R.string.news_comment_create_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_createt_newscomment;
    }

    @Override
    protected void initViews() {
        contentEditText= (EditText) findView(R.id.create_comment_content_edittext);
        exprLayout= (ChatExprLayout) findView(R.id.create_comment_expr_layout);
        rootLayout= (SoftKeyboardSizeWatchLayout) findView(R.id.create_comment_root_layout);
        addEmojiButton= (ImageView) findView(R.id.create_comment_addemoji);
        keyboardButton= (ImageView) findView(R.id.create_comment_keyboard);
        draftButton= (ImageView) findView(R.id.create_comment_draft);
        initTitleBar();
    }

    @Override
    protected void initData() {
        getLoadingLayout().setLoadingBackground(R.color.transparent);

        // Fills the expression panel with the local expression list before the draft is restored,
        // since restored text may contain expressions.
        exprLayout.setDataList(ChatExprUtils.getLocalExpr(false));
        // The hint shows the reply target's name only when one was passed.
        if(!TextUtils.isEmpty(replyAtName)){
            contentEditText.setHint(getString(R.string.news_comment_at_hint,replyAtName));
        }

        // Runs after initViews, which must have bound contentEditText first.
        restoreDraft();
    }

    @Override
    protected void initListeners() {
        draftButton.setOnClickListener(this);
        addEmojiButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);

        rootLayout.addKeyboardListener(new SoftKeyboardSizeWatchLayout.KeyboardStateListener() {
            @Override
            public void onKeyboardShown(int i) {
                // Any time the soft keyboard appears, the expression panel is hidden and the
                // buttons flip back, so both never show together.
                switchToTextInput();
            }

            @Override
            public void onKeyboardHidden() {

            }
        });
        exprLayout.setExprListener(new ChatExprListener() {
            @Override
            public void onExprItemClick(ChatExprItemModel chatExprItemModel) {
                // ChatExprUtils inserts the chosen expression into contentEditText.
                ChatExprUtils.handleExprInputInfo(CreateCommentActivity.this,chatExprItemModel, contentEditText);
            }
        });
    }
    /**
     * Inverse of showExpressionPanel: shows the emoji button, hides the keyboard button and the
     * panel.
     */
    public void switchToTextInput(){
        keyboardButton.setVisibility(View.GONE);
        addEmojiButton.setVisibility(View.VISIBLE);
        exprLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // The whole title setup is inside one try, so an exception part-way leaves the later
        // buttons without listeners.
        try {
            appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            appTitle.initViewsVisible(true, false, true, false, true);
            appTitle.setLeftButton(0, "");
            appTitle.setAppTitle(getString(R.string.news_comment_create_title));
            appTitle.setRightButtonTitleOrImage(true, getString(R.string.news_comment_create_send), 0);

            appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    // Routed through onBackPressed so the draft is saved on this exit too.
                    onBackPressed();
                }
            });
            appTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                @Override
                public void OnRightButtonClick(View view) {
                    sendComment();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving too soon after a previous one are dropped.
        if(TimeUtil.isFastClick())return;
        switch (v.getId()){
            case R.id.create_comment_keyboard:
                showKeyboard(contentEditText);
                break;
            case R.id.create_comment_addemoji:
                showExpressionPanel();
                break;
            case R.id.create_comment_draft:
                saveDraft(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // tip=false only suppresses the toast when the text is unchanged; a changed draft still
        // shows the saved toast.
        saveDraft(false);
        super.onBackPressed();
    }

    /**
     * 保存草稿
     */
    private void saveDraft(boolean tip){
        // Trimmed text is compared and stored; blank text returns at once and leaves any older
        // stored draft untouched.
        String string = contentEditText.getEditableText().toString().trim();
        if(TextUtils.isEmpty(string))return;

        //保存草稿
        DraftSaveModel draft = DraftSaveDao.findDraftByType(10);
        if(draft == null){
            draft = new DraftSaveModel();
            draft.setDrafType(10);
        }

        // Example: stored "abc" and typed "abc  " trim to the same string, so nothing is written;
        // the toast appears only on an explicit draft click.
        if(string.equals(draft.getDrafContent())){
            if(tip){
                ToastUtil.show(R.string.info_notice_draft_success, 1000);
            }
            return;
        }
        draft.setDrafContent(string);
        DraftSaveDao.saveDraft(draft);
        ToastUtil.show(R.string.info_notice_draft_success, 1000);
    }

    /**
     * 恢复草稿
     */
    private void restoreDraft(){
        // Starts empty so a missing draft or empty stored content leaves the box as it is.
        String content="";
        DraftSaveModel draft = DraftSaveDao.findDraftByType(10);
        if(draft != null){
            content = draft.getDrafContent();
        }
        if(TextUtils.isEmpty(content))return;

        // The stored plain text is run through ChatExprUtils.getSmiledText before display, and the
        // caret is then moved to the end.
        Spannable spannable = ChatExprUtils.getSmiledText(this, content);
        contentEditText.setText(spannable, TextView.BufferType.SPANNABLE);
        contentEditText.setSelection(content.length());
    }



    /**
     * 显示表情
     */
    private void showExpressionPanel(){
        // The keyboard is hidden first.
        KeyboardUtil.setSoftInputVisible(contentEditText, false, 0);

        addEmojiButton.setVisibility(View.GONE);
        keyboardButton.setVisibility(View.VISIBLE);

        if (exprLayout.getVisibility() != View.VISIBLE) {
            // The panel appears after 150 ms, giving the keyboard time to hide; the delayed show
            // is only posted when the panel is not already visible.
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exprLayout.setVisibility(View.VISIBLE);
                }
            }, 150);

        }
    }



    /**
     * 显示键盘
     */
    protected void showKeyboard(View v) {
        // Hides the panel before asking for the keyboard so the two never overlap.
        exprLayout.setVisibility(View.GONE);
        if (v != null) {
            // The view is made focusable in touch mode before requestFocus, and showSoftInput is
            // called on the input_method service.
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            ((InputMethodManager) getSystemService("input_method")).showSoftInput(v, 0);
        }
    }

    /**
     * 发送评论
     */
    private void sendComment(){
        // A true result from the login check stops sending here.
        if(new AppCommonUtil().checkLoginOrShowDialog(this,"登录后发表评论"))return;
        final String content = contentEditText.getEditableText().toString().trim();
        if(TextUtils.isEmpty(content)){
            ToastUtil.show(R.string.news_comment_null_tip,1000);
            return;
        }
        // Length is counted on the trimmed text and only for news: 141 characters are refused with
        // a toast, 140 pass; school comments have no limit here.
        if(!isSchool&&content.length()>140){
            ToastUtil.show(R.string.news_comment_length_tip,1000);
            return;
        }

        // Checked after validation so rejected input never sets the flag.
        if(isSending)return;
        isSending=true;

        SimpleArrayMap<String, String> params = new SimpleArrayMap<String, String>();
        params.put("content", content);
        params.put("atid", replyAtId);
        params.put("pid", parentId);
        String interfaceUrl;
        if (!isSchool) {
            // 如果是新闻评论
            interfaceUrl=new UrlConfig().commentAddUrl;
            params.put("", newsAid);

            // Only news comments are signed: the MD5 of newsAid, content and the user's uid joined
            // with no separator.
            AppCommonUtil.putSignParams(Md5Utils.md5(newsAid+content+UserInfoStore.getUserInfo().uid),
                    params);

        } else {
            // School comments go to their own endpoint with type, specialty and school ids and no
            // signature.
            interfaceUrl=new UrlConfig().schoolCommentAddUrl;
            // 如果是学校评论
            params.put("type", schoolType);
            params.put("speid", specId);
            params.put("schid", schoolId);
        }
        // The progress shown here is hidden in onFinish.
        getLoadingLayout().showProgress();
        HttpClient.request(getClass().getSimpleName(), interfaceUrl, params, new HttpResponseCallback<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int i, InterfaceResponseBase o) {
                handleResponse(i, o);
            }

            @Override
            public void onFinish() {
                // Clears both the progress and the send guard whatever the outcome.
                super.onFinish();
                getLoadingLayout().hideProgress();
                isSending=false;
            }
            @Override
            public void onFailure(String s, String s2) {
                super.onFailure(s, s2);
                // Also clears the guard in case onFailure is called without onFinish.
                if(isSending){
                    isSending=false;
                }
            }

            public void handleResponse(int i,InterfaceResponseBase responseBase){

                // Nothing is shown or changed for a missing response or a closing page, though
                // onFinish still clears the guard.
                if (responseBase == null || isFinishing()) {
                    // 如果没请求到数据或者页面已关闭，则不处理
                    return;
                }
                // state holds the new comment id when positive; non-numeric text fails to parse,
                // leaving 0, so it falls to the error branch with errmsg.
                int id = 0;
                try {
                    id=Integer.parseInt(responseBase.state);
                } catch (Exception e) {
                }

                if (id > 0) {
                    ToastUtil.show("", 1000);
                    //成功回复
                    CommentSuccessEvent successEvent = new CommentSuccessEvent();
                    successEvent.isSchool = isSchool;
                    if (isSchool) {
                        successEvent.schoolid = schoolId;
                        successEvent.specid = specId;
                        successEvent.schtype = schoolType;
                    } else {
                        successEvent.aid = newsAid;
                    }

                    // The reply is built locally from the sent content and the current user, with
                    // the server's state string as its id.
                    CommentReplyInfo replyInfo = new CommentReplyInfo();
                    replyInfo.atid=replyAtId;
                    replyInfo.pid=parentId;
                    replyInfo.content=content;
                    replyInfo.id=responseBase.state;
                    replyInfo.uid=UserInfoStore.getUserInfo().uid;
                    replyInfo.uname= UserInfoStore.getUserInfo().uname;
                    replyInfo.vip=UserInfoStore.getUserInfo().vip;
                    replyInfo.replyname=replyAtName;

                    successEvent.replyInfo=replyInfo;
                    successEvent.isSuccess=true;

                    EventBus.getDefault().post(successEvent);
                    //删除草稿
                    DraftSaveDao.deleteDraftByType(10);
                    contentEditText.setText("");
                    onBackPressed();
                } else {
                    // Any non-positive state shows the server's errmsg and keeps the page open
                    // with the text intact.
                    ToastUtil.show(responseBase.errmsg, 1000);
                }
            }
        });

    }


}

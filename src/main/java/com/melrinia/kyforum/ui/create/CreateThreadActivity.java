/*
 * Screen for writing a new forum thread (common, vote or reward type) or a reply to a post, acting
 * as the passive view of a presenter that holds all decisions. The two static launchers pack
 * Intent extras; during creation checkIntentParams hands every extra to the presenter, and the
 * page closes if the presenter rejects them. After that, listeners forward clicks, text, radio and
 * keyboard events to the presenter. The presenter calls back into the View methods to toggle
 * sections, fill fields, add or remove image thumbnails, and read the entered title, content,
 * reward, vote items and image list. Presenter teardown is tied to finish(), not to onDestroy.
 */
package com.melrinia.kyforum.ui.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.CommonListType;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.model.PostItemModel;
import com.melrinia.kyforum.ui.forum.ForumThreadListActivity;
import com.melrinia.kyforum.ui.view.CreateThreadSelectImgView;
import com.melrinia.kyforum.ui.view.CreateThreadSubTypeView;
import com.melrinia.kyforum.ui.view.VoteCreateItemView;
import com.melrinia.kyforum.ui.view.VoteCreateView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.Helper;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.expression.ChatExprItemModel;
import com.daldaza.expression.ChatExprLayout;
import com.daldaza.expression.ChatExprListener;
import com.daldaza.expression.ChatExprModel;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.widget.CommonDialog;
import com.daldaza.widget.SoftKeyboardSizeWatchLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class CreateThreadActivity extends KyBaseActivity implements CreateThreadConstract.View {


    /**
     * Intent extra keys. The launchers below write them, and checkIntentParams reads them back
     * under the same names, so a rename must change both sides.
     */
    private static final String IS_CREATE_THREAD = "IS_CREATE_THREAD";
    private static final String CREATE_THREAD_FORUMID = "CREATE_THREAD_FORUMID";
    private static final String CREATE_THREAD_DEFAULT_TYPEID = "CREATE_THREAD_DEFAULT_TYPEID";
    private static final String CREATE_THREAD_DEFAULT_TYPENAME = "CREATE_THREAD_DEFAULT_TYPENAME";
    private static final String FORUM_THREAD_SUBTYPE_LIST = "FORUM_THREAD_SUBTYPE_LIST";
    private static final String FORUM_THREAD_CRATETHERAD_TYPE = "FORUM_THREAD_CRATETHERAD_TYPE";
    private static final String CREATE_POST_POSTENTITY = "CREATE_POST_POSTENTITY";
    private static final String CREATE_POST_THREADID = "CREATE_POST_THREADID";
    private static final String CREATE_POST_FORUMID = "CREATE_POST_FORUMID";

    /**
     * Created in onCreate and used by nearly every callback here; setPresenter does not replace
     * it.
     */
    private CreateThreadConstract.Presenter mPresenter;

    //页面的根布局
    private SoftKeyboardSizeWatchLayout mRootView;

    //表情键盘/软键盘
    private FrameLayout mExprOrKBLayout;

    //帖子标题布局
    private LinearLayout mThreadTitleLayout;

    //帖子标题
    private EditText mThreadTitleEditText;

    //回帖内容/内容输入框
    private EditText mContentEditText;

    //选择帖子类型布局
    private FrameLayout mSelectLayout;

    //选择帖子类型的 类型布局显示title
    private TextView mTitleText;

    //帖子类型：普通、投票、悬赏
    private RadioGroup mRadioGroup;

    //帖子选择类型的背景
    private View mSelectBack;

    //插入图片布局
    private LinearLayout mImagesLayout;

    //表情icon
    private ImageView mExpr;

    //键盘切换icon
    private ImageView mKeyBoard;

    //投票布局
    private LinearLayout mCreateVoteLayout;

    //表情列表
    private ChatExprLayout mExprLayout;

    //投票创建视图
    private VoteCreateView voteCreateView;

    //悬赏积分布局
    private View mRewardLayout;

    //悬赏积分输入
    private EditText mRewardInput;
    //{用户名}共有积分
    private TextView mRewardTotalTip;

    //子板块分类列表的view
    private CreateThreadSubTypeView mSubTypeView;

    /**
     * Passed to the VoteCreateView built in initViews, so focus changes on the vote option inputs
     * reach the presenter.
     */
    private VoteCreateItemView.OnFocusCallBack callBack = new VoteCreateItemView.OnFocusCallBack() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            mPresenter.onVoteItemFocusChange(hasFocus);
        }
    };


    /**
     * 去创建主题
     *
     * @param context
     * @param forumModel          发帖板块，不为null时传入其id
     * @param threadTypeDataList  所有子板块分类的集合
     * @param defaultSubModel     不为null时传入默认分类的id和名字
     * @param isNewTask
     * @param createThraedType    创建主题类型 (普通/投票/悬赏)  1.普通 ；2.投票；3.悬赏
     */
    public static void openCreateThread(Context context, ForumModel forumModel, ArrayList<CommonListType> threadTypeDataList,
                                        CommonListType defaultSubModel, boolean isNewTask, int createThraedType) {
        // A null context gets an error toast and no Activity is started.
        if (context == null) {
            CustomToast.makeText("数据错误", 1000);
            return;
        }
        Intent intent = new Intent(context, CreateThreadActivity.class);
        // true marks new-thread mode; checkIntentParams reads the extra with a default of false,
        // so a missing extra means reply mode.
        intent.putExtra(IS_CREATE_THREAD, true);
        // With no forum, no forum id extra is written, and getStringExtra later yields null for
        // it.
        if (forumModel != null) {
            intent.putExtra(CREATE_THREAD_FORUMID, forumModel.id);
        }
        if (defaultSubModel != null) {
            intent.putExtra(CREATE_THREAD_DEFAULT_TYPEID, defaultSubModel.id);
            intent.putExtra(CREATE_THREAD_DEFAULT_TYPENAME, defaultSubModel.name);
        }
        // Written even when null; checkIntentParams then receives a null list.
        intent.putExtra(FORUM_THREAD_SUBTYPE_LIST, threadTypeDataList);
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any type outside 1..3 becomes 1 (common). For example, 0 or 4 is sent as 1, while 2
        // (vote) is sent unchanged.
        if (createThraedType < 1 || createThraedType > 3) {
            createThraedType = 1;
        }
        intent.putExtra(FORUM_THREAD_CRATETHERAD_TYPE, createThraedType);
        context.startActivity(intent);
    }

    /**
     * 回帖/回复别人的评论
     *
     * @param context           上下文
     * @param postItemModel     回复的评论的对象model
     * @param isNewTask         是否新任务栈
     */
    public static void openReplyPost(Context context, PostItemModel postItemModel, boolean isNewTask) {
        // Both arguments are required. Either one null gives the error toast and nothing is
        // launched.
        if (context == null || postItemModel == null) {
            CustomToast.makeText("数据错误", 1000);
            return;
        }
        // Reply mode sends only the post model; the forum, type and subtype extras are left out
        // and are read back as their defaults.
        Intent intent = new Intent(context, CreateThreadActivity.class);
        intent.putExtra(IS_CREATE_THREAD, false);
        intent.putExtra(CREATE_POST_POSTENTITY, postItemModel);
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate, so the overridden hooks below (checkIntentParams,
        // setUmengAnalyze), which all dereference mPresenter, find it set if the base class calls
        // them from there.
        mPresenter = new CreateThreadPresenter(this);
        super.onCreate(savedInstanceState);
        // If intent checking failed, the page is already finishing, so the presenter is neither
        // started nor given saved state.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        // onStart runs before the saved Bundle is handed over, so any restored state is applied
        // after the presenter's own start-up.
        mPresenter.onStart();
        mPresenter.onSaveInstanceStateOnCreate(savedInstanceState);
    }


    @Override
    protected boolean checkIntentParams() {
        // Every extra goes to the presenter in one call, including the two reply ids that neither
        // launcher writes (those arrive as null). Defaults are false for the mode and 1 for the
        // thread type.
        if (!mPresenter.initParams(getIntent().getBooleanExtra(IS_CREATE_THREAD, false),
                getIntent().getStringExtra(CREATE_THREAD_FORUMID),
                getIntent().getStringExtra(CREATE_THREAD_DEFAULT_TYPEID),
                getIntent().getStringExtra(CREATE_THREAD_DEFAULT_TYPENAME),
                (ArrayList<CommonListType>) getIntent().getSerializableExtra(FORUM_THREAD_SUBTYPE_LIST),
                getIntent().getIntExtra(FORUM_THREAD_CRATETHERAD_TYPE, 1),
                (PostItemModel) getIntent().getSerializableExtra(CREATE_POST_POSTENTITY),
                getIntent().getStringExtra(CREATE_POST_THREADID),
                getIntent().getStringExtra(CREATE_POST_FORUMID))) {
            // On rejection the page shows an error toast, finishes, and returns false so the
            // caller can stop initialisation.
            CustomToast.makeText("数据错误", 1000);
            CreateThreadActivity.this.finish();
            return false;
        }
        return true;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_createthread;
    }

    @Override
    protected void initViews() {
        mExprOrKBLayout = (FrameLayout) findView(R.id.createthread_keyboardorexpr);
        mTitleText = (TextView) findView(R.id.createthread_title_Title);
        mRootView = (SoftKeyboardSizeWatchLayout) findView(R.id.createthread_root_layout);
        mThreadTitleLayout = (LinearLayout) findView(R.id.createthread_title_layout);
        mThreadTitleEditText = (EditText) findView(R.id.createthread_title_edittext);
        mContentEditText = (EditText) findView(R.id.createthread_content_edittext);

        mSelectLayout = (FrameLayout) findView(R.id.createthread_select_layout);
        mRadioGroup = (RadioGroup) findView(R.id.createthread_select_topradiogroup);
        mSelectBack = findView(R.id.createthread_select_back);
        mImagesLayout = (LinearLayout) findView(R.id.createthread_insertimg_imgslayout);

        mExpr = (ImageView) findView(R.id.createthread_addemoji);
        mKeyBoard = (ImageView) findView(R.id.createthread_keyboard);
        mCreateVoteLayout = (LinearLayout) findView(R.id.createthread_cratevote_layout);
        mExprLayout = (ChatExprLayout) findView(R.id.groupchat_expr_layout);

        // Drawable alpha runs from 0 to 255, so 165 leaves the dim background about 65% opaque.
        mSelectBack.getBackground().setAlpha(165);

        mRewardLayout = findView(R.id.createthread_reward_layout);
        mRewardInput = (EditText) findView(R.id.createthread_reward_num);
        mRewardTotalTip = (TextView) findView(R.id.createthread_reward_total);
        mSubTypeView = (CreateThreadSubTypeView) findView(R.id.createthread_subtype);
        // The loading indicator gets a transparent backing, so the form stays visible behind it.
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        // The vote editor is created in code, not inflated, and is placed into the vote container;
        // its visibility then follows setIsVoteLayoutVisiable.
        voteCreateView = new VoteCreateView(CreateThreadActivity.this,
                null, callBack);
        mCreateVoteLayout.addView(voteCreateView);
    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected String setUmengAnalyze() {
        return mPresenter.getUMTitle();
    }

    @Override
    protected void initListener() {
        // The Activity itself is the click listener; every view registered here is routed by id in
        // onClick.
        mTitleText.setOnClickListener(this);
        // A TextView does not take clicks by default, so it is made clickable to act as the
        // type-selector trigger.
        mTitleText.setClickable(true);
        findView(R.id.createthread_camera).setOnClickListener(this);
        mRootView.setOnClickListener(this);
        findView(R.id.createthread_title_backlayout).setOnClickListener(this);
        findView(R.id.createthread_title_leftbutton_image).setOnClickListener(this);
        findView(R.id.createthread_title_sendlayout).setOnClickListener(this);
        findView(R.id.createthread_title_send).setOnClickListener(this);
        mExpr.setOnClickListener(this);
        mKeyBoard.setOnClickListener(this);
        findView(R.id.createthread_draft).setOnClickListener(this);
        mSelectLayout.setOnClickListener(this);
        mSelectBack.setOnClickListener(this);

        mThreadTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after each edit with the whole current title, not just the changed span.
                mPresenter.onThreadTitleTextChange(s.toString());
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each checked id maps to one presenter callback. RadioGroup.check(), as used by
                // initCreateThreadPage, also triggers this listener, so programmatic selection
                // takes the same path as a user tap.
                if (checkedId == R.id.createthread_select_vote) {
                    mPresenter.onVoteTypeChecked();
                }
                if (checkedId == R.id.createthread_select_thread) {
                    mPresenter.onCommonTypeChecked();
                }
                if (checkedId == R.id.createthread_select_reward) {
                    mPresenter.onRewardTypeChecked();
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        mRootView.addOnResizeListener(new SoftKeyboardSizeWatchLayout.OnResizeListener() {
            @Override
            public void OnSoftPop(int softKeyboardHeight) {
                // Only the keyboard opening is reported; closing is ignored.
                mPresenter.onRootSoftPop();
            }

            @Override
            public void OnSoftClose() {

            }
        });
        //表情列表的监听
        mExprLayout.setExprListener(new ChatExprListener() {
            @Override
            public void onExprItemClick(ChatExprItemModel expModel) {
                mPresenter.onExprItemClick(expModel);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the page directly; the presenter
        // decides, for example through doFinish.
        mPresenter.onBackPress();
    }


    @Override
    protected void onPause() {
        // The presenter is told before the base pause work runs.
        mPresenter.onViewPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super runs first so the view hierarchy state is saved; the presenter then adds its own
        // entries to the same Bundle, which onCreate passes back later.
        super.onSaveInstanceState(outState);
        mPresenter.onViewSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden on every click, including ones later dropped as double taps.
        hideSoftInput();
        // A fast repeat tap is still tracked for analytics but does nothing else.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The checks are separate ifs, not else-ifs. Each pair of ids lets both a layout and its
        // inner view trigger the same action, and any one id matches only one branch.
        if (v.getId() == R.id.createthread_title_backlayout || v.getId() == R.id.createthread_title_leftbutton_image) {//返回按钮
            mPresenter.onPageBackClick();
        }
        if (v.getId() == R.id.createthread_title_send || v.getId() == R.id.createthread_title_sendlayout) {//发送
            // Send gets the Activity as context; the presenter reads the form back through the
            // getters below.
            mPresenter.onPageSendClick(CreateThreadActivity.this);
        }
        if (v.getId() == R.id.createthread_select_layout || v.getId() == R.id.createthread_select_back) {//点击帖子类型选择的背景
            mPresenter.onThreadTypeRadioBgClick();
        }
        if (v.getId() == R.id.createthread_title_Title) {//帖子类型选择点击
            mPresenter.onPageTitleClick();
        }
        if (v.getId() == R.id.createthread_camera) {//点击添加图片
            mPresenter.onCameraBtnClick();
        }
        if (v.getId() == R.id.createthread_draft) {//点击草稿箱
            mPresenter.onDraftBtnClick();
        }
        if (v.getId() == R.id.createthread_addemoji) {//点击表情按钮
            mPresenter.onEmojiBtnClick();
        }
        if (v.getId() == R.id.createthread_keyboard) {//点击键盘按钮
            mPresenter.onKeyBoardClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // finish() can run before the presenter exists or twice (back, doFinish, failed params),
        // so the null check guards the teardown call.
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, including the forum chosen after goSelectForum, with the original
        // request code.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Left empty on purpose: the presenter is built directly in onCreate and is not replaced here.
     */
    @Override
    public void setPresenter(CreateThreadConstract.Presenter presenter) {

    }

    @Override
    public void showProgress() {
        getStatusTip().showProgress();
    }

    @Override
    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public boolean isViewValid() {
        // The presenter can check this before updating views, since it turns false as soon as
        // finish() starts.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String toastString) {
        toast(toastString);
    }

    @Override
    public void doFinish() {
        CreateThreadActivity.this.finish();
    }

    @Override
    public void setExprData(ArrayList<ChatExprModel> dataList) {
        mExprLayout.setDataList(dataList);
    }

    @Override
    public void setContentEditHint(String hint) {
        mContentEditText.setHint(hint);
    }

    @Override
    public void setContentEditStr(String str) {
        mContentEditText.setText(str);
    }

    @Override
    public void setContentEditStrSpan(Spannable spanStr, TextView.BufferType bufferType) {
        mContentEditText.setText(spanStr, bufferType);
    }

    @Override
    public void setContentEditRequestFocus() {
        mContentEditText.requestFocus();
        // Moves the cursor to the end of the existing text instead of the start.
        mContentEditText.setSelection(mContentEditText.getText().length());
    }

    @Override
    public void setPageTitleDrawable(Drawable drawable) {
        // setCompoundDrawables uses the drawable's current bounds, so the caller must call
        // setBounds first or the icon will not show.
        mTitleText.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void initCreateThreadPage(int threadType) {
        // Maps the type code to a radio button: 3 selects reward, 2 selects vote, and any other
        // value (1 included) selects common.
        switch (threadType) {
            case 3://悬赏
                mRadioGroup.check(R.id.createthread_select_reward);
                break;
            case 2://投票
                mRadioGroup.check(R.id.createthread_select_vote);
                break;
            default://普通
                mRadioGroup.check(R.id.createthread_select_thread);
                break;
        }
    }

    @Override
    public void setIsRewardCheckVisiable(boolean isRewardVisiable) {
        // GONE, not INVISIBLE, so the other type buttons close up when reward is not offered.
        findView(R.id.createthread_select_reward).setVisibility(isRewardVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRewardInputHint(String hintStr) {
        mRewardInput.setHint(hintStr);
    }

    @Override
    public void setRewardTotalTip(String totalTip) {
        mRewardTotalTip.setText(totalTip);
    }

    @Override
    public void setIsVoteLayoutVisiable(boolean isVisiable) {
        mCreateVoteLayout.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsRewardLayoutVisiable(boolean isVisiable) {
        mRewardLayout.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsThreadTitleVisibale(boolean isVisiable) {
        mThreadTitleLayout.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPageTitleText(String titleString) {
        mTitleText.setText(titleString);
    }

    @Override
    public void setIsImageLayoutVisiable(boolean isVisiable) {
        mImagesLayout.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setThreadTitleStr(String str) {
        mThreadTitleEditText.setText(str);
        // The cursor goes to the end only when there is text. An empty title keeps the default
        // position.
        if (!TextUtils.isEmpty(str)) {
            mThreadTitleEditText.setSelection(str.length());
        }
    }

    @Override
    public boolean isExprLayoutVisiable() {
        return mExprLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setIsExprLayoutVisiable(boolean isVisiable) {
        mExprLayout.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setExprItemIntoEditContent(ChatExprItemModel emojiModel) {
        ChatExprUtils.handleExprInputInfo(CreateThreadActivity.this, emojiModel, mContentEditText);
    }

    @Override
    public void setIsKeyboardVisiable(boolean isVisiable) {
        mKeyBoard.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsExprImgVisiable(boolean isVisiable) {
        mExpr.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsKeyboardOrExprLayoutVisiable(boolean isVisiable) {
        mExprOrKBLayout.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void removeIamge(String imageUrls) {
        // A non-empty key removes only the first thumbnail whose url matches, then stops. The loop
        // uses childCount taken before removal, so it must break right after removing. If nothing
        // matches, nothing changes.
        if (!TextUtils.isEmpty(imageUrls)) {
            int childCount = mImagesLayout.getChildCount();
            View view;
            for (int i = 0; i < childCount; i++) {
                view = mImagesLayout.getChildAt(i);
                if (view != null && view instanceof CreateThreadSelectImgView) {
                    CreateThreadSelectImgView selectView = (CreateThreadSelectImgView) view;
                    if (imageUrls.equals(selectView.getImageUrls())) {
                        mImagesLayout.removeView(selectView);
                        break;
                    }
                }
            }
            return;
        }
        // An empty or null key clears every thumbnail.
        mImagesLayout.removeAllViews();
    }

    @Override
    public void createImageView(String imagePath) {
        // Each new thumbnail goes to the end of the row, so getImageList returns images in the
        // order they were added.
        CreateThreadSelectImgView createThreadSelectImgView = new CreateThreadSelectImgView(CreateThreadActivity.this, null);
        createThreadSelectImgView.setImage(imagePath);
        mImagesLayout.addView(createThreadSelectImgView);
        createThreadSelectImgView.setCreateThreadSelectImageListener(new CreateThreadSelectImgView.CreateThreadSelectImageListener() {
            @Override
            public void onImageDelClick(CreateThreadSelectImgView imgView) {
                // Deletion goes through the presenter with this thumbnail's url, and the presenter
                // can then call removeIamge with it.
                mPresenter.onImageDelClick(imgView.getImageUrls());
            }

            @Override
            public void onImageAddClick(CreateThreadSelectImgView imgView) {
                mPresenter.onImageAddClick();
            }

            @Override
            public void onIamgeSetFinish() {
                mPresenter.onImageSetFinish();
            }

            @Override
            public void onImageSetFail() {
                // Load failures are handled here with a toast and are not reported to the
                // presenter.
                toast("选取图片失败");
            }
        });

    }

    @Override
    public ArrayList<String> getImageList() {
        // Walks the thumbnail row in order and keeps only non-empty urls. With no images it
        // returns an empty list, never null.
        ArrayList<String> imagesList = new ArrayList<>();
        int childCount = mImagesLayout.getChildCount();
        View view;
        for (int i = 0; i < childCount; i++) {
            view = mImagesLayout.getChildAt(i);
            if (view != null && view instanceof CreateThreadSelectImgView) {
                CreateThreadSelectImgView selectView = (CreateThreadSelectImgView) view;
                if (!TextUtils.isEmpty(selectView.getImageUrls())) {
                    imagesList.add(selectView.getImageUrls());
                }
            }
        }
        return imagesList;
    }

    @Override
    public void showCreateThreadTypeDialog() {
        // Acts as a toggle: if the type picker is already showing, this call hides it.
        if (mSelectLayout.getVisibility() == View.VISIBLE) {
            hideCreateThreadTypeDialog();
            return;
        }
        // Slides the radio group down from one group-height above its resting place over 400 ms,
        // using pixel offsets (ABSOLUTE).
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, -mRadioGroup.getHeight(),
                TranslateAnimation.ABSOLUTE, 0f);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(400);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mSelectLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Made visible before the animation starts so it actually runs on a shown view. The
        // listener sets it again when the animation starts.
        mSelectLayout.setVisibility(View.VISIBLE);
        mRadioGroup.startAnimation(translateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(400);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The dim back view animates over the same 400 ms, and fillAfter keeps its final alpha
        // after the animation ends.
        mSelectBack.startAnimation(alphaAnimation);
    }

    @Override
    public void hideCreateThreadTypeDialog() {
        // Does nothing when the picker is already hidden, so repeated hide calls have no effect.
        if (mSelectLayout.getVisibility() != View.VISIBLE) return;
        // Slides the radio group up by the whole picker's height, then hides the picker only when
        // the animation ends, so the motion stays visible.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, -mSelectLayout.getHeight());
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(400);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mSelectLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRadioGroup.startAnimation(translateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(400);
        alphaAnimation.setFillAfter(true);
        mSelectBack.startAnimation(alphaAnimation);
    }

    @Override
    public boolean isContentEditHaveFocus() {
        return mContentEditText.hasFocus();
    }

    @Override
    public void hideSoftInput() {
        // Always uses the content field as the anchor for closing the keyboard, whichever field
        // has focus.
        Helper.setSoftInputVisible(mContentEditText, false, 0);
    }

    @Override
    public void showSoftInput() {
        // Focus is enabled and requested before asking the input manager, because it only shows a
        // keyboard for a focused view.
        mContentEditText.setFocusable(true);
        mContentEditText.setFocusableInTouchMode(true);
        mContentEditText.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mContentEditText, 0);
    }

    @Override
    public String getRewardInputText() {
        // The getters return trimmed text, so an input of only spaces reads as empty.
        return mRewardInput.getText().toString().trim();
    }

    @Override
    public String[] getVoteItems() {
        return voteCreateView.getVoteItem();
    }

    @Override
    public String getContentEditText() {
        return mContentEditText.getText().toString().trim();
    }

    @Override
    public String getThreadTitleStr() {
        return mThreadTitleEditText.getText().toString().trim();
    }

    @Override
    public void setRewardInputTextStr(String str) {
        mRewardInput.setText(str);
    }

    @Override
    public void setVoteInfo(ArrayList<String> voteList) {
        // Guard for a call made before initViews has built the vote editor.
        if (voteCreateView == null) return;
        voteCreateView.initVotesItems(voteList);
    }

    @Override
    public void showContentLimitTipDialog(String tipStr) {
        // Both buttons are no-ops; the dialog only shows the message and closes.
        CommonDialog commonDialog = new CommonDialog(CreateThreadActivity.this, true,
                new CommonDialog.CommonDialogBtnListener() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onCommitClick() {

                    }
                });
        commonDialog.setHideTitleLine();
        commonDialog.showMessage(tipStr);
        commonDialog.show();
    }

    @Override
    public void showSubTypes(ArrayList<CommonListType> threadTypeDatas, CreateThreadSubTypeView.CreateThreadSubTypeSelectedListener selectedListener) {
        mSubTypeView.showSubTypes(threadTypeDatas, selectedListener);
    }

    @Override
    public boolean isSubViewVisiable() {
        return mSubTypeView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideSubTypeView() {
        mSubTypeView.hideSubTypeView();
    }

    @Override
    public void goForumThreadList(ForumModel model) {
        Intent intent = new Intent(CreateThreadActivity.this, ForumThreadListActivity.class);
        // The target list screen reads these two literal keys; model must be non-null.
        intent.putExtra("FORUM_INFO_ID", model.id);
        intent.putExtra("FORUM_INFO_TYPEID", model.typeid);
        startActivity(intent);
    }

    @Override
    public void goSelectForum(int requestCode) {
        Intent intent = new Intent(CreateThreadActivity.this, CreateThreadSelectForumActivity.class);
        // The chosen forum comes back through onActivityResult, which passes the same request code
        // to the presenter.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public Activity getAcitivity() {
        // Gives the presenter this Activity for calls that need an Activity, not just a View.
        return CreateThreadActivity.this;
    }
}

/*
 * Screen for writing a comment on a news item or a school, or a reply to another comment, acting
 * as the passive view of a presenter. A static launcher checks the IDs and packs them into the
 * intent. On creation the presenter is built first and receives the intent extras through
 * checkIntentParams; its onStart then fills the emoji list, the hint and any saved draft. Clicks,
 * keyboard pops, emoji picks and title-bar buttons go to the presenter, which calls back into the
 * view to swap the keyboard and emoji panel, show progress or finish. Every finish tells the
 * presenter to cancel its requests.
 */
package com.melrinia.kynews.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.R;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.Helper;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.expression.ChatExprItemModel;
import com.daldaza.expression.ChatExprLayout;
import com.daldaza.expression.ChatExprListener;
import com.daldaza.expression.ChatExprModel;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.widget.SoftKeyboardSizeWatchLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 用户评论页面
 */
public class CreateCommentActivity extends KyBaseActivity implements CreateCommentConstract.View{


	/**
	 * Intent extra keys; checkIntentParams reads each one back under the same name.
	 */
	private static final String COMMENT_ISSCHOOL = "COMMENT_ISSCHOOL";
	private static final String COMMENT_SCHOOL_ID = "COMMENT_SCHOOL_ID";
	private static final String COMMENT_SPEC_ID = "COMMENT_SPEC_ID";
	private static final String COMMENT_SCH_TYPE = "COMMENT_SCH_TYPE";
	/******评论的ID**/
	private static final String COMMENT_COMMENT_ATID = "COMMENT_COMMENT_ATID";
	/**
	 * Parent comment ID; on both the news and the school path a non-empty value can stand in for
	 * missing target IDs.
	 */
	private static final String COMMENT_COMMENT_PID = "COMMENT_COMMENT_PID";
	private static final String COMMENT_NEWS_AID = "COMMENT_NEWS_AID";
	private static final String COMMENT_COMMENT_ATNAME = "COMMENT_COMMENT_ATNAME";

	private EditText       commentEdit;
	private ChatExprLayout mExprLayout;//表情
	private SoftKeyboardSizeWatchLayout mRootView;
	private ImageView   mExprIv;
	private ImageView   mKeyboardIv;
	private ImageView   mDrafIv;
	private MyAppTitle mNewAppTitle;
	/**
	 * Created in onCreate rather than through setPresenter, which ignores its argument.
	 */
	private CreateCommentConstract.Presenter mPresenter;


	/**
	 * Validates the target before launching, using the same rules the presenter applies in
	 * setInitParams. A news comment needs aID or pID. A school comment needs schoolID, specID and
	 * schType all non-empty, or else pID. Example: isSchool true, schoolID "5", an empty specID
	 * and an empty pID shows the parameter error toast and starts nothing. A null context returns
	 * silently.
	 */
	public static void startCreateCommentActivity(Context context,boolean isSchool,String schoolID,String specID , String schType,String pID,String commentID,String aID,String commentName){
		if(context == null)
			return ;
		if(!isSchool && TextUtils.isEmpty(pID) && TextUtils.isEmpty(aID)){//资讯评论时aid与pid不能同时为空
			CustomToast.makeText(R.string.info_intent_params_error,1000);
			return ;
		}
		//学校评论时候，如果学校所有相关ID有为空，并且评论pid为空时候
		boolean isHasSchoolParams = !TextUtils.isEmpty(schoolID) && !TextUtils.isEmpty(specID) && !TextUtils.isEmpty(schType);
		if (isSchool && !isHasSchoolParams) {
			if(TextUtils.isEmpty(pID)){
				CustomToast.makeText(R.string.info_intent_params_error,1000);
				return ;
			}
		}
		Intent intent = new Intent(context, CreateCommentActivity.class);
		intent.putExtra(COMMENT_ISSCHOOL,isSchool);
		// Only the extras for the chosen target type are written; the others stay absent and read
		// back as null.
		if(isSchool){//学校评论
			intent.putExtra(COMMENT_SCHOOL_ID,schoolID);
			intent.putExtra(COMMENT_SPEC_ID,specID);
			intent.putExtra(COMMENT_SCH_TYPE,schType);
		}else{
			intent.putExtra(COMMENT_NEWS_AID,aID);
		}
		//如果是回复评论
		intent.putExtra(COMMENT_COMMENT_ATID,commentID);
		intent.putExtra(COMMENT_COMMENT_ATNAME,commentName);
		intent.putExtra(COMMENT_COMMENT_PID,pID);
		// A failure to start is only printed, so the caller gets no signal that the screen did not
		// open.
		try{
			context.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	@Override
	protected String setUmengAnalyze() {
		return getString(R.string.news_comment_create_title);
	}

	@Override
	protected int setLayoutId() {
		return R.layout.activity_createt_newscomment;
	}

	@Override
	public void setPresenter(CreateCommentConstract.Presenter presenter) {
		//Presenter 在 onCreate 中创建
	}

	@Override
	protected void initViews() {
		commentEdit = findView(R.id.create_comment_content_edittext);
		mExprLayout = findView(R.id.create_comment_expr_layout);//表情
		mRootView = findView(R.id.create_comment_root_layout);
		mExprIv = findView(R.id.create_comment_addemoji);
		mKeyboardIv = findView(R.id.create_comment_keyboard);
		mDrafIv = findView(R.id.create_comment_draft);
		getStatusTip().setLoadingBackground(R.color.transparent);
		setMyAppTitle();


	}

	@Override
	protected void initListener() {
		mDrafIv.setOnClickListener(this);
		mExprIv.setOnClickListener(this);
		mKeyboardIv.setOnClickListener(this);
		// When the soft keyboard pops up, the presenter answers with showKeyBoard, which hides the
		// emoji panel and brings back the emoji button. Closing the keyboard changes nothing.
		mRootView.addOnResizeListener(new SoftKeyboardSizeWatchLayout.OnResizeListener() {
			@Override
			public void OnSoftPop(int keyboardHeight) {
				mPresenter.onSoftPop();
			}

			@Override
			public void OnSoftClose() {

			}
		});
		// A tapped emoji passes through the presenter and comes back to setChatExprToEdit, which
		// inserts it into the editor.
		mExprLayout.setExprListener(new ChatExprListener() {
			@Override
			public void onExprItemClick(ChatExprItemModel exprModel) {
				mPresenter.onExprClick(exprModel);
			}
		});


	}



	@Override
	protected void initOthers() {


	}

	//表情与键盘
	private void resetAllInput(){
		hideSoftInput();
		mExprLayout.setVisibility(View.GONE);
	}

	@Override
	public void setEditHint(String hint) {
		commentEdit.setHint(hint);
	}

	@Override
	public void setEditText(CharSequence text, TextView.BufferType type) {
		commentEdit.setText(text, type);
		// Moves the cursor to the end of the new text, so a restored draft continues where it
		// stopped.
		commentEdit.setSelection(commentEdit.getText().toString().length());
	}

	@Override
	public String getEidtContent() {
		// Leading and trailing whitespace is stripped, so input made only of spaces counts as
		// empty for both sending and draft saving.
		return commentEdit.getEditableText().toString().trim();
	}


	@Override
	public void setExprList(ArrayList<ChatExprModel> dataList) {
		mExprLayout.setDataList(dataList);
	}

	@Override
	public void hideSoftInput() {
		// Skipped while finishing or when no view has focus, because the window token comes from
		// the focused view.
		if(!isFinishing() && getCurrentFocus() != null){
			try{
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void showSoftInput() {//显示软件键盘
		// The emoji panel is hidden before the editor takes focus and the keyboard is requested.
		mExprLayout.setVisibility(View.GONE);
		if(commentEdit != null) {
			commentEdit.setFocusable(true);
			commentEdit.setFocusableInTouchMode(true);
			commentEdit.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(commentEdit, 0);
		}
	}

	@Override
	public void showKeyBoard() {//键盘按钮
		// While the keyboard is in use, the emoji button shows and the keyboard button hides.
		mKeyboardIv.setVisibility(View.GONE);
		mExprIv.setVisibility(View.VISIBLE);
		mExprLayout.setVisibility(View.GONE);
	}

	@Override
	public void showExprLayout() {//展示表情布局
		Helper.setSoftInputVisible(commentEdit,false,0);
		mExprIv.setVisibility(View.GONE);
		mKeyboardIv.setVisibility(View.VISIBLE);
		// If the panel is already open, only the icons are swapped. Otherwise the panel appears
		// 150 ms after the keyboard hide request, posted on the root view.
		if(mExprLayout.getVisibility() == View.VISIBLE){
			return ;
		}
		mRootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mExprLayout.setVisibility(View.VISIBLE);
			}
		},150);
	}

	@Override
	public void doFinish() {
		finish();
	}

	@Override
	public void setChatExprToEdit(ChatExprItemModel chatExprItemModel) {
		ChatExprUtils.handleExprInputInfo(this, chatExprItemModel, commentEdit);
	}

	@Override
	public void showNoLoginTip() {
		ArouterTurn.getLoginService().showNoLoginDialog(this, "登录后发表评论");
	}

	

	// 标题栏
	private void setMyAppTitle() {
		// The left title button routes to the same back handling as the system back key, and the
		// right button submits through the presenter. Any failure while wiring the title bar is
		// only printed.
		try {
			mNewAppTitle = (MyAppTitle) this.findViewById(R.id.myNewAppTitle);
			mNewAppTitle.initViewsVisible(true, false, true, false, true);
			mNewAppTitle.setLeftButton(0, "");
			mNewAppTitle.setAppTitle(getString(R.string.news_comment_create_title));
			mNewAppTitle.setRightButtonTitleOrImage(true, getString(R.string.news_comment_create_send), 0);
			mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
				@Override
				public void onLeftButtonClick(View view) {
					mPresenter.onBackPress();
				}
			});
			mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
				@Override
				public void OnRightButtonClick(View view) {
					mPresenter.onCommitClick(CreateCommentActivity.this);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		// A fast repeat tap is still reported to the analytics tracker but triggers no action.
		if(TimeUtil.isFastDoubleClick()){
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
			return;
		}
		// The three IDs are distinct, so at most one branch runs per click.
		if(view.getId() == R.id.create_comment_addemoji){
			mPresenter.onAddEmojiClick();
		}
		if(view.getId() == R.id.create_comment_keyboard){
			mPresenter.onKeyBoardClick();
		}
		if(view.getId() == R.id.create_comment_draft){
			mPresenter.onSaveDraftClick();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}


	@Override
	public void onBackPressed(){
		// Back never reaches the default handling; the presenter saves a draft and then calls
		// doFinish.
		mPresenter.onBackPress();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void finish() {
		// Every finish path, including commit success and a failed intent check, lets the
		// presenter cancel its pending requests. The null check covers a finish before the
		// presenter exists.
		if(mPresenter != null){
			mPresenter.onViewDestory();
		}
		super.finish();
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
		return !isFinishing();
	}

	@Override
	public void showToastTip(String tipStr) {
		toast(tipStr);
	}

	@Override
	protected boolean checkIntentParams() {
		// Hands all extras to the presenter, which keeps them and applies the same validation as
		// the launcher. A bad combination shows the error toast and closes the screen.
		boolean isInitSuccess = mPresenter.setInitParams(getIntent().getBooleanExtra(CreateCommentActivity.COMMENT_ISSCHOOL,false)
				,getIntent().getStringExtra(CreateCommentActivity.COMMENT_SCHOOL_ID),
				getIntent().getStringExtra(CreateCommentActivity.COMMENT_SPEC_ID),
				getIntent().getStringExtra(CreateCommentActivity.COMMENT_SCH_TYPE),
				getIntent().getStringExtra(CreateCommentActivity.COMMENT_COMMENT_PID),
				getIntent().getStringExtra(CreateCommentActivity.COMMENT_COMMENT_ATID),
				getIntent().getStringExtra(CreateCommentActivity.COMMENT_NEWS_AID),
				getIntent().getStringExtra(CreateCommentActivity.COMMENT_COMMENT_ATNAME));
		if(!isInitSuccess){
			CustomToast.makeText(R.string.info_intent_params_error,1000);
			finish();
			return false;
		}
		return true;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Built before super.onCreate so it already exists when checkIntentParams, which
		// dereferences it, is called.
		mPresenter = new CreateCommentPresenter(this);
		super.onCreate(savedInstanceState);
		// onStart, which loads the emojis, the hint and the draft, runs only after a successful
		// parameter check.
		if(!getIsInitParamsSuccess()){
			return ;
		}
		mPresenter.onStart();
	}
}

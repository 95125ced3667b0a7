package com.melrinia.kylearn.ui.flag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinia.kylearn.Constant;
import com.melrinia.kylearn.R;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.util.Helper;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.widget.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FlagEditActivity extends KyBaseActivity implements FlagEditConstract.View {
    private FlagEditConstract.Presenter mPresenter;

    private EditText mEditContent;
    private TextView mEditCount;
    private TextView mSave;
    private LinearLayout mBGView;
    private CommonDialog mCommonDialog;
    private MyAppTitle myAppTitle;

    private static final String FLAG_EDIT_CONTENT = "FLAG_EDIT_CONTENT";

    public static void startFlagEditActivity(Context mContext,String editContent){
        if(mContext==null){
            return;
        }
        if(!(mContext instanceof Activity)){
            return;
        }
        Intent intent=new Intent(mContext, FlagEditActivity.class);
        intent.putExtra(FLAG_EDIT_CONTENT,editContent);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = new FlagEditPresenter(this);
        super.onCreate(savedInstanceState);
        if(!getIsInitParamsSuccess()){
            return;
        }
        mPresenter.onStart();
    }

    @Override
    protected boolean checkIntentParams() {
        Intent intent=getIntent();
        String tmp=intent.getStringExtra(FLAG_EDIT_CONTENT);
        mPresenter.initParams(tmp);
        return true;
    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.kylearn_flagedit_title);
    }

    @Override
    protected int setLayoutId() {
        // Show the soft keyboard and resize the layout for it
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return R.layout.activity_learn_editflag;
    }

    @Override
    protected void initViews() {
        mEditContent = findViewById(R.id.kylearn_editflag_content);
        mEditCount = findViewById(R.id.kylearn_editflag_count);
        mSave = findViewById(R.id.kylearn_editflag_save);
        mBGView=findViewById(R.id.kylearn_editflag_bg);

        myAppTitle = findViewById(R.id.kylearn_editflag_title);
        myAppTitle.initViewsVisible(true, false, true, false, true);
        myAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        myAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                if(mPresenter!=null){
                    mPresenter.onBackPress();
                }

            }
        });
        myAppTitle.setAppTitle(getString(R.string.kylearn_flagedit_title));

        getStatusTip().setBackgroundResource(android.R.color.transparent);

        mEditContent.setFocusable(true);
        mEditContent.setFocusableInTouchMode(true);
        mEditContent.requestFocus();
    }

    @Override
    protected void initListener() {
        mSave.setOnClickListener(this);
        mBGView.setOnClickListener(this);

        mEditContent.addTextChangedListener(new TextWatcher() {
            private int mEmojiStart = -1;
            private int mEmojiEnd = -1;

            @Override
            public void onTextChanged(CharSequence s, int before, int start, int count) {
                if (count - start >= 1) {// 表情符号的字符长度最小为2
                    // 获取到表情符号
                    int selectionEnd = before + start;
                    int selectionStart = before + count;
                    String emoji = s.subSequence(selectionEnd,selectionStart).toString();
                    // 如果是表情符号则删除
                    if (isEmoji(emoji)) {
                        mEmojiStart = selectionEnd;
                        mEmojiEnd = selectionStart;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mEmojiStart >= 0) {
                    int emojiStart = mEmojiStart;
                    int emojiEnd = mEmojiEnd;
                    mEmojiStart = -1;
                    mEmojiEnd = -1;
                    s.delete(emojiStart, emojiEnd);
                }
                //后置动作
                mPresenter.onEditContentChange(s.toString().trim());
            }
        });
    }

    public static boolean isEmoji(String string) {
        Pattern emoji = Pattern.compile("[^\\u0000-\\uFFFF]");
        Matcher matcher = emoji.matcher(string);
        return matcher.find();
    }

    @Override
    public void onClick(View view) {
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if(view.getId()==R.id.kylearn_editflag_save){
            if(mPresenter!=null){
                mPresenter.onSaveClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }else if(view.getId()==R.id.kylearn_editflag_bg){
            if(mPresenter!=null){
                mPresenter.onBGClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }else{
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    @Override
    public void onBackPressed() {
        if(mPresenter!=null){
            mPresenter.onBackPress();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        if(mPresenter!=null){
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    public String getEditContent() {
        Editable tmp=mEditContent.getEditableText();
        return tmp.toString().trim();
    }

    @Override
    public void setEditContent(String text) {
        mEditContent.setText(text);
        if(!TextUtils.isEmpty(text)){
            Editable tmp=mEditContent.getEditableText();
            mEditContent.setSelection(tmp.length());
        }
    }

    @Override
    public void showEditContentCount(String countStr) {
        mEditCount.setText(countStr);
    }

    @Override
    public void showEditSaveTip() {
        showSaveTipDialog();
    }

    @Override
    public void hideSoftInput() {
        Helper.setSoftInputVisible(mEditContent,false,0);
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void setPresenter(FlagEditConstract.Presenter presenter) {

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
    public void showStatusContent(StatusLayout.STATUS status, String tipmsg, String tocastMsg) {

    }

    @Override
    public void showToastTip(String content) {
        CustomToast.makeText(content, Toast.LENGTH_LONG);
    }

    private void showSaveTipDialog(){
        if(mCommonDialog!=null){
            if(mCommonDialog.isShowing()){
                mCommonDialog.dismiss();
            }
            mCommonDialog=null;
        }
        mCommonDialog=new CommonDialog(this,false, new CommonDialog.CommonDialogBtnListener() {
            @Override
            public void onCommitClick() {
                mPresenter.onSaveClick();
            }

            @Override
            public void onCancelClick() {
                mPresenter.onQuitClick();
            }
        },false);
        mCommonDialog.setPositionAndBGRes(Gravity.BOTTOM, R.drawable.kyapp_commondialog_bottom_bg);
        mCommonDialog.setButtonTextBackgroundRes(R.drawable.kyapp_commondialog_rightbtn_bg,R.drawable.kyapp_commondialog_leftbtn_bg);
        mCommonDialog.setButtonTextRes(getString(R.string.kylearn_flagedit_backtip_save),getString(R.string.kylearn_flagedit_backtip_quit));
        mCommonDialog.setButtonTextStyle(R.style.kylearn_flag_edit_dialog_save,R.style.kylearn_flag_edit_dialog_quit);
        mCommonDialog.setTitleStyle(R.style.kylearn_flag_edit_dialog_title);
        mCommonDialog.setHideButtonLine();
        mCommonDialog.setHideTitleLine();
        mCommonDialog.showTitle(R.string.kylearn_flagedit_backtip_title);
        mCommonDialog.showMessage(R.string.kylearn_flagedit_backtip);
        mCommonDialog.setMessageStyle(R.style.kylearn_flag_edit_dialog_content);
        mCommonDialog.show();
    }
}

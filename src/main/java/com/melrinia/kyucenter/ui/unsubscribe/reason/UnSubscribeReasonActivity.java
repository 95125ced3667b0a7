/*
 * Lets the user pick an account-deletion reason from a radio group, optionally type a custom
 * reason, and submit it through UnSubscribeReasonPresenter. Choosing a button stores its label and
 * looks up its numeric id in a label-to-id map. The "其他" choice shows a text box capped at 200
 * characters. The confirm button passes the id and description to the presenter. The presenter
 * then drives the progress indicator, toasts and the final success callback through the View
 * methods implemented here.
 */
package com.melrinia.kyucenter.ui.unsubscribe.reason;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.R;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 注销账号之选择账号注销原因页面
 */
public class UnSubscribeReasonActivity extends KyBaseActivity implements UnSubscribeReasonConstract.View {

    private MyAppTitle mNewAppTitle;
    EditText mInputReasonInput;
    /**
     * Stays empty until a radio button is checked; onClick treats an empty value as "no reason
     * chosen" and refuses to submit.
     */
    String mUnSubscribeReason = "";
    /**
     * Numeric reason id sent to the server, taken from mStringIntegerMap for the checked label; 0
     * until a choice is made.
     */
    int mUnSubscribeId = 0;
    UnSubscribeReasonPresenter mUnSubscribeReasonPresenter;
    /**
     * Maps each reason label, as loaded from string resources, to ids 1 to 6, so the lookup
     * depends on the radio button text matching these resources exactly.
     */
    Map<String,Integer> mStringIntegerMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化参数失败时直接返回
        if (!getIsInitParamsSuccess()) {
            return;
        }
        // The activity passes itself as the View, so every presenter callback lands on the methods
        // at the end of this class.
        mUnSubscribeReasonPresenter = new UnSubscribeReasonPresenter(this);

        // 设置标题栏
        setMyAppTitle();

        getStatusTip().setLoadingBackground(android.R.color.transparent);
        initMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int setLayoutId() {
        getWindow().setBackgroundDrawableResource(R.color.app_common_background_color);
        return R.layout.activity_unsubscribe_reason;
    }

    /**
     * 设置标题栏
     */
    private void setMyAppTitle() {
        // Any exception while configuring the title bar is only printed, so the screen still opens
        // without a working title.
        try {
            mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(true, false, true, false, true);

            // 设置左侧按钮
            mNewAppTitle.setLeftButton(0, "");
            mNewAppTitle.setAppTitle(getString(R.string.activity_unsubscribe_start_title));

            // 设置右侧按钮
            mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);

            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys are localized strings, so the map must be rebuilt from resources rather than
     * hard-coded; onCreate fills it before the user can check anything.
     */
    private void initMap() {
        mStringIntegerMap.put(getResources().getString(R.string.kyuserinfo_reason1), 1);
        mStringIntegerMap.put(getResources().getString(R.string.kyuserinfo_reason2), 2);
        mStringIntegerMap.put(getResources().getString(R.string.kyuserinfo_reason3), 3);
        mStringIntegerMap.put(getResources().getString(R.string.kyuserinfo_reason4), 4);
        mStringIntegerMap.put(getResources().getString(R.string.kyuserinfo_reason5), 5);
        mStringIntegerMap.put(getResources().getString(R.string.kyuserinfo_reason6), 6);

    }

    @Override
    public void initViews() {
        RadioGroup rgCancelReason = (RadioGroup) findViewById(R.id.rg_unsubscribe_reason);
        mInputReasonInput = (EditText) findViewById(R.id.et_unsubscribe_reason_input);
        rgCancelReason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //获取选中的
                RadioButton radioButton = (RadioButton) UnSubscribeReasonActivity.this.findViewById(checkedId);
                Logger.i("你的选择是：" + radioButton.getText());
                mUnSubscribeReason = radioButton.getText().toString();
                mUnSubscribeId = mStringIntegerMap.get(mUnSubscribeReason);
                // Only the "其他" label reveals the free-text box; every other choice hides it and
                // clears it, so typed text from an earlier "其他" selection is not kept.
                if (radioButton.getText().equals("其他")) {
                    mInputReasonInput.setVisibility(View.VISIBLE);
                } else {
                    mInputReasonInput.setVisibility(View.GONE);
                    mInputReasonInput.setText("");
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        // Limits the custom reason to 200 characters by removing text after each edit that pushes
        // the length past the limit.
        mInputReasonInput.addTextChangedListener(new TextWatcher() {

            private int selectionStart;
            private int selectionEnd;
            private CharSequence temp;
            private boolean isEdit = true;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mInputReasonInput.getSelectionStart();
                selectionEnd = mInputReasonInput.getSelectionEnd();
                // Example: with 200 characters, typing one more puts the caret at 201, so
                // delete(200, 201) removes just the new character.
                if (temp.length() > 200) {
                    toast("您输入的的已经超过200个字符");
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    mInputReasonInput.setText(s);
                    mInputReasonInput.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public String setUmengAnalyze() {
        return this.getString(R.string.activity_unsubscribe_start_title);
    }

    @Override
    public void initListener() {
        findView(R.id.btn_unsubscribe_reason_ok).setOnClickListener(this);
        findView(R.id.btn_unsubscribe_reason_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A rapid repeat tap does nothing except record the click, so the request is not sent
        // twice.
        if (TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        // Every branch records the click exactly once before leaving the method.
        if (id == R.id.btn_unsubscribe_reason_ok) {
            if (mUnSubscribeReason.length() <= 0) {
                toast("请选择注销原因");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else {
                String reasonDesc = mUnSubscribeReason;
                // For "其他" the typed text replaces the label as the description, while the id
                // stays the one mapped to "其他".
                if (mUnSubscribeReason.equals("其他")) {
                    reasonDesc = mInputReasonInput.getText().toString();
                }
                mUnSubscribeReasonPresenter.onCommit(mUnSubscribeId, reasonDesc);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (id == R.id.btn_unsubscribe_reason_cancel) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }else {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }

    @Override
    public void initOthers() {

    }

    /**
     * Called by the presenter only after the server accepts the deletion and the logout request
     * succeeds; it opens the home screen on tab index 1.
     */
    @Override
    public void onUnSubscribeSuccess() {
        // 跳转首页
        ArouterTurn.goToHomeTabIndexActivity(1);
        (UnSubscribeReasonActivity.this).toast("注销成功");
    }

    /**
     * Left empty because the presenter already shows the server's error message itself.
     */
    @Override
    public void onUnSubscribeErro() {

    }

    /**
     * The presenter is built directly in onCreate, so this setter stores nothing.
     */
    @Override
    public void setPresenter(UnSubscribeReasonConstract.Presenter presenter) {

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
        // Becomes false once the activity is finishing; the presenter checks it before touching
        // the UI from network callbacks.
        if (this.isFinishing()) {
            return false;
        }
        return true;
    }

    @Override
    public void showToastTip(String tipStr) {
        // Used by the presenter to report a failed logout after a successful deletion.
        UnSubscribeReasonActivity.this.toast(tipStr);
    }
}

/*
 * Collects a feedback message and a contact and posts them, with device, OS, network and app
 * version details, to the feedback URL. On a positive response it stores the returned id locally
 * and opens the reply list. Intent extras shape the screen: IS_MAJORS and IS_SCHOOL prefill the
 * message, while rank changes the title, hint and right button and skips the reply list. The
 * submitting flag and the loading overlay, both driven by the request callbacks, block a second
 * submit and let back cancel the request tagged with this activity's toString().
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.SuggestionItemBean;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.db.dao.SuggestionDao;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AccountPreferences;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.AppUtil;

public class SuggestionActivity extends NewBaseActivity {

    private EditText contentEdit;
    private TextView deviceText;
    private TextView osText;
    private TextView versionText;
    private TextView commitButton;
    private EditText contactEdit;

    private MyAppTitle titleBar;//标题栏

    private AppCommonUtil clientInfo = new AppCommonUtil();
    private AppUtil deviceInfo = new AppUtil();

    private AccountPreferences userInfo;// 保存上次填写的联系方式
    /**
     * True between the request's onStart and onFinish; submitSuggestion returns at once while it
     * is set.
     */
    private boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isValid()) {
            initTitleBar();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_suggestion;
    }

    @Override
    public void initViews() {
        contentEdit = findView(R.id.suggection_say_edittext);//内容
        deviceText = findView(R.id.suggection_say_tvDevice);//设备
        osText = findView(R.id.suggection_say_tvOs);//系统
        versionText = findView(R.id.suggection_say_tvVersion);//版本
        commitButton = findView(R.id.suggection_commit_textview);//提交按钮
        contactEdit = findView(R.id.suggection_contact_edittext);//联系方式
    }

    @Override
    public String getPageName() {
        return getString(R.string.suggestion_title_string);
    }

    @Override
    public void initListeners() {
        commitButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        userInfo = AccountPreferences.getInstance(getApplicationContext());
        deviceText.setText("设备: " + Build.BRAND + " " + Build.MODEL);
        osText.setText("系统: " + Build.VERSION.RELEASE);
        versionText.setText("客户端版本: " + CheckVersion.getVersionName(this));
        // Restores the contact saved by the last submit that had one, even if that request failed.
        contactEdit.setText(userInfo.getSuggestUserContact());

        String areaStr=getString(R.string.suggestion_replay_area);
        // Prefills the area text followed by a major or school template and puts the cursor just
        // after the area part. If both extras are true, the school text overwrites the major one.
        if(getIntent().getBooleanExtra("IS_MAJORS",false)){
            contentEdit.setText(areaStr+getString(R.string.suggestion_replay_major));
            contentEdit.setSelection(areaStr.length());
        }
        if(getIntent().getBooleanExtra("IS_SCHOOL",false)){
            contentEdit.setText(areaStr+getString(R.string.suggestion_replay_school));
            contentEdit.setSelection(areaStr.length());
        }
    }
    /**
     * 初始化标题栏控件
     */

    private void initTitleBar() {

        try {
            titleBar = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            titleBar.initViewsVisible(true, false, true, false, true);
            titleBar.setLeftButton(0, "");
            // In rank mode the title and hint change, and the right button shows only blank
            // padding with no click listener.
            if (getIntent().getBooleanExtra("rank",false)) {
                titleBar.setAppTitle(getString(R.string.actiity_brower_right));
                contentEdit.setHint(getString(R.string.spe_suggestion));
            } else {
                titleBar.setAppTitle(getString(R.string.suggestion_title_string));
            }

            titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

                @Override
                public void onLeftButtonClick(View v) {
                	if(!TimeUtil.isFastClick()){
                		onBackPressed();
                	}
                }
            });
            if (getIntent().getBooleanExtra("rank",false) ){
                titleBar.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
            } else {
                titleBar.setRightButtonTitleOrImage(true, getString(R.string.suggestion_title_mysuggest_string), 0);
                titleBar.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                    @Override
                    public void OnRightButtonClick(View v) {
                    	if(!TimeUtil.isFastClick()){
                    		openReplyList();
                    	}
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openReplyList() {
        startActivity(new Intent(this, SuggestionReplayActicity.class));
    }


    /**
     * 提交意见
     *
     * @param content 意见内容 不可为空
     */
    private void submitSuggestion(String content) {
    	if(submitting){
    		return;
    	}
        UrlConfig appUrls = new UrlConfig();
        String feedbackUrl=appUrls.feedbackAddUrl;
        // Spaces are removed from the network type before it is sent as oswlan, so "a b c" is sent
        // as "abc".
        String networkInfo = deviceInfo.getNetworkType(getApplicationContext()).replaceAll(" ", "");
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("oswlan", networkInfo);
        params.put("ossystem", "android");
        params.put("appversion", CheckVersion.getVersionName(this));
        params.put("osversion", Build.VERSION.RELEASE);
        params.put("content", content);
        params.put("type", UrlConfig.appVersionType);
        // Contact is required. An empty field only shows a toast and sends nothing. A non-empty
        // one is saved to preferences before the request, so it is restored next time whatever the
        // outcome.
        String contact = contactEdit.getEditableText().toString();
        if (TextUtils.isEmpty(contact)) {
            ToastUtil.show("请留下一个联系方式吧", 1000);
        } else {
            params.put("contact", contact);
            userInfo.setSuggestUserContact(contact);
            // Tagged with toString() so onBackPressed can cancel this request through
            // HttpManager.cancelRequests with the same tag.
            HttpManager.postWithParams(toString(),feedbackUrl, params, new RequestCallback() {

                @Override
                public void onSuccess(int statusCode, Object response) {
                    handleResponse(statusCode, (InterfaceResponseBase) response);
                }

                public void handleResponse(int statusCode, InterfaceResponseBase response) {
                    // Only a 200 status with a non-null body is handled; anything else leaves the
                    // screen unchanged with no message.
                    if (statusCode == 200 && response != null) {
                        try {
                            // state doubles as the result. A positive number is the new
                            // suggestion's id, zero or below means rejection with errmsg shown,
                            // and a non-numeric value throws and lands in the JSON error toast.
                            if (Integer.parseInt(response.state) > 0) {
                                SuggestionItemBean item = new SuggestionItemBean();
                                item.setSuggestionid(response.state);
                                item.setStime(System.currentTimeMillis());
                                // Stored locally with the current time as the submit time.
                                SuggestionDao.saveSuggestion(item);
                                ToastUtil.show(getString(R.string.info_suggestion_sccuess), 0);
                                // In rank mode the reply list is not opened; in both modes this
                                // screen then closes.
                                if(!getIntent().getBooleanExtra("rank",false)){
                                    openReplyList();
                                }
                                finish();
                            } else {
                                ToastUtil.show(response.errmsg, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(getString(R.string.info_json_error), 0);
                        }
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The guard is raised here rather than before the call, so it takes effect
                    // once HttpManager reports the start.
                    submitting=true;
                    getLoadingLayout().showProgress();
                }

                @Override
                public void onFinish() {
                    // Clears the progress and the guard so another submit becomes possible.
                    getLoadingLayout().hideProgress();
                    submitting=false;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // While a request is showing progress, back cancels it and hides the overlay but keeps the
        // screen open; a second back then finishes.
        if (getLoadingLayout().isShowing()) {
            HttpManager.cancelRequests(this, toString());
            getLoadingLayout().hideProgress();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
    	if(TimeUtil.isFastClick()){
    		return;
    	}
        switch (v.getId()) {
            case R.id.suggection_commit_textview: {
                String contents = contentEdit.getEditableText().toString();
                // The text is not trimmed before this check, so whitespace-only content passes and
                // is submitted.
                if (TextUtils.isEmpty(contents)){
                    ToastUtil.show(getString(R.string.suggestion_null_message_string), 0);
                } else {
                    submitSuggestion(contents);
                }
                break;
            }
        }
    }
}

/*
 * Collects a WeChat ID for an advertising activity sign-up, checks it as the user types, then
 * submits it in two chained network steps. The text watcher sets isCanSubmit and calls
 * checkoutWeChat, which sets the isFirst and isOther flags and turns the hint line red or neutral.
 * Submitting, by the keyboard Done action or the submit view, rechecks those flags plus a
 * no-space, six-character minimum rule, shows the progress dialog and posts the ID with request
 * code 201 to weixinCallBack. A 200 status there makes checkoutForNet post the sign-up with code
 * 202 to activityCallBack, which stores the time and closes the screen.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager;
import com.dorlerio.kmf.servicegrouplibrary.http.AccountADHttpApi;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGSharedPreferenceUtil;
import com.dorlerio.kmf.servicegrouplibrary.utils.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.qz.network.params.HttpResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 广告组
 * 加微信号页面
 */

public class SGAdvertAlterWeChatActivity extends SGBaseAppCompatActivity implements View.OnClickListener {

    private Context context;
    private ImageView ivBack;//返回图片
    private ScrollView scrollView;//滚动布局
    private EditText tvEdit;//输入文本
    private View hintLine;//提示线
    private TextView tvError;//提示文字
    private TextView tvCheck;//提示文字
    private TextView tvSubmit;//提交按钮

    /**
     * Read from the launching intent's "activityId" extra in onCreate, 0 when the extra is absent;
     * sent with the code 202 sign-up request.
     */
    private int activityId;//活动ID
    /**
     * Read from the "ideaId" intent extra the same way, defaulting to 0, and sent alongside
     * activityId.
     */
    private int ideaId;
    private ProgressDialog progressDialog;

    /**
     * True only while the field holds at least one non-whitespace character; submitting while it
     * is false just reveals the error text.
     */
    private boolean isCanSubmit = false;//微信号是否可以提交

    /*输入的微信号*/
    private String wayval = "";

    /*报名提交回调*/
    private AccountADHttpApi.ActivityCallBack<Integer> activityCallBack = new AccountADHttpApi.ActivityCallBack<Integer>() {
        // Handles the code 202 sign-up response: an empty body only closes the dialog, status 200
        // records the time and finishes, any other status toasts the server message, and a parse
        // error closes the dialog.
        @Override
        public void onSuccess(HttpResponse httpResponse, Integer arg, int requestCode) {
            String result = httpResponse.getResult();
            if(TextUtils.isEmpty(result)) {
                cancelProgressDialog();
                return;
            }

            try {
                JSONObject object = new JSONObject(result);
                int status = JsonUtils.getIntJson("status", object);
                if (status == 200) {//成功
                    // passport_id defaults to 0, so with no stored ID the key becomes
                    // "user_sign_up_contacting_time0"; the stored value is the current epoch
                    // milliseconds.
                    int passportId = SGSharedPreferenceUtil.getInstance(SGAdvertAlterWeChatActivity.this).getInt("passport_id",0);
                    SGSharedPreferenceUtil.getInstance(SGAdvertAlterWeChatActivity.this).putLongValue("user_sign_up_contacting_time"+passportId,System.currentTimeMillis());
                    cancelProgressDialog();
                    finish();
                }else {//显示后端message
                    cancelProgressDialog();
                    ToastUtil.showTextToast(context, JsonUtils.getStringJson("message", object));
                }
            } catch (Exception e) {
                cancelProgressDialog();
                e.printStackTrace();
            }
        }

        // A transport failure closes the dialog and toasts the error text as given.
        @Override
        public void onFailure(String error, String urlTag, int requestCode) {
            cancelProgressDialog();
            ToastUtil.showTextToast(context, error);
            /*错误回调*/
        }
    };

    /**
     * Set by checkoutWeChat: true when the first character is an ASCII letter, or when the whole
     * text matches the 11-digit phone pattern.
     */
    private boolean isFirst = false;//微信号首字母
    /**
     * Reflects only the last character typed (letter, digit, underscore or hyphen), is forced
     * false for a 19-character text starting with wxid_, and forced true for a phone-pattern
     * match.
     */
    private boolean isOther = false;//微信号其它内容

    /**
     * Handles the code 201 check. Status 200 goes on to the sign-up through checkoutForNet(true);
     * any other status, or a failure with code 201, passes the message to checkoutForNet(false),
     * which shows it under the field. Non-empty responses with another request code are ignored.
     */
    private AccountADHttpApi.ActivityCallBack<String> weixinCallBack = new AccountADHttpApi.ActivityCallBack<String>() {
        @Override
        public void onSuccess(HttpResponse httpResponse, String arg, int requestCode) {
            String result = httpResponse.getResult();
            if(TextUtils.isEmpty(result)) {
                cancelProgressDialog();
                return;
            }

            if(requestCode == 201){
                try {
                    JSONObject object = new JSONObject(result);
                    int status = JsonUtils.getIntJson("status", object);
                    if (status == 200) {//成功
                        checkoutForNet(true,"");
                    }else {//显示后端message
                        checkoutForNet(false,JsonUtils.getStringJson("message", object));
                    }
                } catch (Exception e) {
                    cancelProgressDialog();
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(String error, String urlTag, int requestCode) {
            /*错误回调*/
            if(requestCode == 201){
                checkoutForNet(false,error);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sgadvert_alter_we_chat);

        context = this;
        /*通过意图，取得活动ID*/
        activityId = getIntent().getIntExtra("activityId", 0);
        ideaId = getIntent().getIntExtra("ideaId",0);

        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        scrollView = findViewById(R.id.scroll_view);
        tvEdit = findViewById(R.id.tv_edit);
        hintLine = findViewById(R.id.hint_line);
        tvError = findViewById(R.id.tv_error);
        tvCheck = findViewById(R.id.tv_check);
        tvSubmit = findViewById(R.id.tv_submit);

        tvEdit.addTextChangedListener(textWatcher);
        // Single-line text input with a Done key, so onEditorAction below receives
        // IME_ACTION_DONE.
        tvEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        tvEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        tvEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(isCanSubmit) {
                        wayval = String.valueOf(tvEdit.getText());
                        // Same gate as the submit view: "ab_12" fails on length 5, "abc 12" fails
                        // on the space, and "abc123" passes when both flags are true.
                        if (TextUtils.isEmpty(wayval) || wayval.contains(" ") || wayval.length() < 6 || !isFirst || !isOther) {
                            Toast.makeText(SGAdvertAlterWeChatActivity.this, "请输入正确的微信号", Toast.LENGTH_SHORT).show();
                            // Returning false leaves the Done action unconsumed, so the keyboard's
                            // default handling still runs.
                            return false;
                        }
                        buildProgressDialog();
                        AccountADHttpApi.getInstance(SGAdvertAlterWeChatActivity.this).adAJAXJudgeConnectUsedForPost(weixinCallBack, wayval, 201);
                    }else {
                        tvError.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
        ivBack.setOnClickListener(this);
        tvCheck.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        scrollView.scrollTo(0, 0);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_check) {
            KMFSGAdvertisingManager.gotoSGAdvertCheckWeChatActivity(this);
        } else if (v.getId() == R.id.tv_submit) {
            if(isCanSubmit) {
                wayval = String.valueOf(tvEdit.getText());
                if (TextUtils.isEmpty(wayval) || wayval.contains(" ") || wayval.length() < 6 || !isFirst || !isOther) {
                    Toast.makeText(SGAdvertAlterWeChatActivity.this, "请输入正确的微信号", Toast.LENGTH_SHORT).show();
                } else {
                    /*提交信息，并判断连接*/
                    buildProgressDialog();
                    AccountADHttpApi.getInstance(this).adAJAXJudgeConnectUsedForPost(weixinCallBack, wayval, 201);
                }
            }else {
                tvError.setVisibility(View.VISIBLE);
            }
        }
        // Runs for every click, after whichever branch was taken, including after finish().
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Bridges the two requests: true starts the sign-up with the wayval captured at submit time;
     * false closes the dialog and shows the error text with a red hint line.
     */
    private void checkoutForNet(boolean is,String error) {
        if(is) {
            AccountADHttpApi.getInstance(this).getAppApplyForGetNet(activityCallBack, wayval, activityId,ideaId, 202,0);
        }else {
            cancelProgressDialog();
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(error);
            hintLine.setBackgroundResource(R.color.color_db4437);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                if (s.length() > 0) {
                    // Trims the whole text: "   " counts as empty, so isCanSubmit goes false and
                    // checkoutWeChat is skipped, leaving the previous error display unchanged.
                    if(!TextUtils.isEmpty(String.valueOf(s.subSequence(0, s.length())).trim())) {
                        isCanSubmit = true;
                        checkoutWeChat(s.length(), s);
                    }else {
                        isCanSubmit = false;
                    }
                } else {
                    isCanSubmit = false;
                    // Clearing the field hides the error text but does not reset the hint line
                    // colour.
                    tvError.setVisibility(View.GONE);
                }
            } else {
                isCanSubmit = false;
                tvError.setVisibility(View.GONE);
            }
        }
    };

    /*验证微信号*/
    private void checkoutWeChat(int length, Editable s) {
        // Examples: "a12345" gives isFirst true and isOther true (last character a digit); "9abc"
        // gives isFirst false; typing "abc." gives isOther false because '.' is not allowed.
        if (length > 0) {
            /*是否符合首字母*/
            isFirst = matchingTextForLetter(s.subSequence(0, 1));
            /*是否符合其它内容字符*/
            CharSequence charSequence = s.subSequence(length - 1, length);
            if (!matchingTextForLetter(charSequence) && !matchingTextForNumber(charSequence) && !"_".equals(charSequence.toString())&& !"-".equals(charSequence.toString())) {
                isOther = false;
            } else {
                isOther = true;
            }
        }
        /*微信规定wxid_开头为不合法*/
        if(length == 19 && "wxid_".equals(s.subSequence(0, 5)+"")){
            isOther = false;
        }
        // A phone-pattern match such as 13 followed by nine digits passes although its first
        // character is a digit and not a letter.
        if(length == 11 && isChinaPhoneLegal(s.toString())){
            isFirst = true;
            isOther = true;
        }

        if (isFirst && isOther) {
            tvError.setVisibility(View.GONE);
            hintLine.setBackgroundResource(R.color.color_edeeee);
        } else {
            tvError.setVisibility(View.VISIBLE);
            /*红色警戒线*/
            tvError.setText("微信号格式错误，请确认");
            hintLine.setBackgroundResource(R.color.color_db4437);
        }
    }

    /**
     * 只允许字母
     */
    private boolean matchingTextForLetter(CharSequence src_str) {
        // matches() requires the whole sequence to be one ASCII letter, so "ab" returns false;
        // callers pass single characters.
        boolean isDate = false;
        String rexLowerCase = "[a-zA-Z]";
        Pattern pattern = Pattern.compile(rexLowerCase);
        Matcher matcher = pattern.matcher(src_str);
        if (matcher.matches()) {
            isDate = true;
        }
        return isDate;
    }

    /**
     * 只允许数字
     */
    private boolean matchingTextForNumber(CharSequence src_str) {
        // Same whole-input rule as the letter check: true only for exactly one ASCII digit.
        boolean isDate = false;
        String rexLowerCase = "[0-9]";//0~9的数
        Pattern pattern = Pattern.compile(rexLowerCase);
        Matcher matcher = pattern.matcher(src_str);
        if (matcher.matches()) {
            isDate = true;
        }
        return isDate;
    }

    /**
     * 正则表达式：验证手机号
     */
    private boolean isChinaPhoneLegal(String str) {
        // Full-string match: an 11-character string whose first three digits fit one of the listed
        // prefix groups, followed by exactly eight digits; any exception returns false.
        try {
            // 验证手机号码
            String regExp = "^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(14[57]))\\d{8}$";
            Pattern p = Pattern.compile(regExp);
            Matcher m = p.matcher(str);
            return m.matches();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    private void buildProgressDialog() {
        // Created once and reused; later calls only reset the message and show it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        progressDialog.setMessage("提交中...请稍后");
        // Back presses and outside touches cannot dismiss it, so only the callbacks close it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * 取消弹出框
     */
    private void cancelProgressDialog() {
        // Does nothing when the dialog was never built or is already hidden, so every callback
        // path can call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

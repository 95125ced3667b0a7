/*
 * Combines an area-code picker, a formatted phone-number field and a verification-code field into
 * one login input that reports to a PhoneViewListener. Every edit in either field ends in
 * handlePhoneOrCodeInputChange, which tells the listener whether the phone digits match the
 * current PhoneType length and the code has exactly six characters. Picking an area in
 * PhoneTypeChangePopupWindow calls setInputFormatInfo, which swaps mNowPhoneType, reformats the
 * phone field and clears it. The send button works only when the agreement flag is set and the
 * login service reports the agreement valid; sendCode then starts a 60-second countdown and asks
 * the listener to request a code, and onSendCodeError ends the countdown early.
 */
package com.melrinia.kylogin.ui.view.phone;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.TextViewCompat;

import com.dorlerio.kmf.kmfUtils.ToastUtil;
import com.dorlerio.kmf.view.AssemblyWheelView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylogin.R;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.Helper;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;

import me.dkzwm.widget.fet.FormattedEditText;

public class PhoneNewCodeView extends LinearLayout implements View.OnClickListener {

    /**
     * Exact code length required: longer input is cut back to this many characters, and the
     * completeness check needs this exact count.
     */
    private static final int PHONE_CODE_LENGTH_LIMIT = 6;
    /**
     * Countdown length in seconds; it is multiplied by 1000 for CountDownTimer, which ticks once
     * per second.
     */
    private static final int PHONE_CODE_COUNTDOWN_TIME = 60;

    private PhoneViewListener mPhoneViewListener;
    private PhoneTypeChangePopupWindow mPhoneAreaPopWindow;
    private ArrayList<String> mAreaList;
    /**
     * Maps each display name shown in the wheel back to its PhoneType, so the text the wheel
     * reports can be looked up in setInputFormatInfo.
     */
    private HashMap<String,PhoneType> mAreaMap;
    /**
     * Area currently in force, set first by init to the mainland entry; its length limit, mask and
     * area code drive validation, formatting and the values handed to the listener.
     */
    private PhoneType mNowPhoneType;
    private TextView mPhoneArea;
    private FormattedEditText mPhoneInput;
    private EditText mCodeInput;
    private TextView mSendCode;
    private PhoneShowStyleEnum mPhoneShowStyleEnum;

    private LinearLayout mPhoneLayout;
    private LinearLayout mCodeLayout;
    private View mMidDistance;
    private TextView mCountDown;
    /**
     * A new timer is created on each startCountDown; old ones are only cancelled, never restarted.
     */
    private CountDownTimer mCountTimer;
    /**
     * Agreement checkbox state pushed in by setPrivateChecked; while it is false the send button
     * only shows a toast.
     */
    private Boolean isPrivateChecked = false;//协议是否选中

    public PhoneNewCodeView(Context context) {
        this(context, null);
    }

    public PhoneNewCodeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PhoneNewCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters here: the area map must exist before setInputFormatInfo looks a name up, and
     * the views must be bound before listeners are attached and the default format and ALL style
     * are applied.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_phone_new_input_view,this);
        initAreaList();

        mPhoneArea = findViewById(R.id.kylogin_phone_input_phonearea);
        mPhoneInput = findViewById(R.id.kylogin_phone_input_phonenum);
        mCodeInput = findViewById(R.id.kylogin_phone_input_code);
        mSendCode = findViewById(R.id.kylogin_phone_input_codeget);
        mCountDown = findViewById(R.id.kylogin_phone_input_codecountdown);
        mMidDistance = findViewById(R.id.kylogin_phone_input_distance);
        mPhoneLayout = findViewById(R.id.kylogin_phone_input_phonelayout);
        mCodeLayout = findViewById(R.id.kylogin_phone_input_codelayout);

        setListeners();

        // A PhoneType is built here only to get the mainland display name, which is the key used
        // in mAreaMap.
        setInputFormatInfo((new PhoneType(PhoneCodeEnum.CHINA_MAINLAND)).getmShowName());
        setShowStyle(PhoneShowStyleEnum.ALL);
    }

    private void initAreaList() {
        //提前做好格式配置
        mAreaList = new ArrayList<String>();
        mAreaMap = new HashMap<String, PhoneType>();

        // Display names are the map keys, so two entries with the same name would leave only the
        // later one in the map while the list keeps both.
        for(PhoneCodeEnum pce : PhoneCodeEnum.values()) {
            PhoneType tempPhoneType = new PhoneType(pce);
            mAreaMap.put(tempPhoneType.getmShowName(),tempPhoneType);
            mAreaList.add(tempPhoneType.getmShowName());
        }
    }

    private void setListeners() {
        this.mSendCode.setOnClickListener(this);
        this.mPhoneArea.setOnClickListener(this);

        this.mPhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Trimming runs first; when it shortens the text, its setText fires this watcher again
            // with the trimmed value before the outer call reaches handlePhoneOrCodeInputChange.
            @Override
            public void afterTextChanged(Editable s) {
                //每次手机号输入完成的时候，对当前号码输入信息进行筛选
                countInputPhoneInfoIsValid();
                //对手机号码和数字验证码信息是否输入完成进行检测，同一时候告知回调侧
                handlePhoneOrCodeInputChange();
            }
        });

        this.mCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //外部逻辑性数字长度限制
                if(mCodeInput.getText().toString().length() > PHONE_CODE_LENGTH_LIMIT) {
                    mCodeInput.setText(s.toString().substring(0,PHONE_CODE_LENGTH_LIMIT));
                    mCodeInput.setSelection(PHONE_CODE_LENGTH_LIMIT);
                }else {
                    //对手机号码和数字验证码信息是否输入完成进行检测，同一时候告知回调侧
                    handlePhoneOrCodeInputChange();
                }
            }
        });
    }

    /**
     * 对当前输入手机信息进行检测，来进行按钮效果改变
     */
    private void countInputPhoneInfoIsValid() {
        // getRealText gives the number without the spaces the mask inserts, so its length compares
        // directly with mLengthMax.
        String currPhoneEdit = this.mPhoneInput.getRealText();

        // Over-long input, such as 12 digits under the 11-digit mainland type, is cut to 11;
        // setText fires the watcher again, which repaints the button, so this call returns early.
        if(!TextUtils.isEmpty(currPhoneEdit) && currPhoneEdit.length() > this.mNowPhoneType.getmLengthMax()) {
            this.mPhoneInput.setText(currPhoneEdit.substring(0,this.mNowPhoneType.getmLengthMax()));
            return;
        }

        // Only an exact match counts: 10 digits under the mainland type leave the button grey, and
        // 11 light it.
        boolean isPhoneLengthWell = (!TextUtils.isEmpty(currPhoneEdit) &&
                currPhoneEdit.length() == this.mNowPhoneType.getmLengthMax());

        //若当前输入电话长度不符合要求，设置发送按钮样式为灰色
        TextViewCompat.setTextAppearance(mSendCode,
                isPhoneLengthWell ? R.style.kylogin_login_phone_getcode_light : R.style.kylogin_login_phone_getcode_grey);
    }

    /**
     * Reports true only when the code has six characters and, except in ONLY_CODE style, the phone
     * digits equal mLengthMax; with no listener set, nothing is checked.
     */
    private void handlePhoneOrCodeInputChange() {
        if(mPhoneViewListener == null)return;

        if(shouldCheckPhone() &&  mPhoneInput.getRealText().length() != mNowPhoneType.getmLengthMax()) {
            mPhoneViewListener.onPhoneCodeChange(false);
            return;
        }

        if(mCodeInput.getText().length() != PHONE_CODE_LENGTH_LIMIT) {
            mPhoneViewListener.onPhoneCodeChange(false);
            return;
        }

        mPhoneViewListener.onPhoneCodeChange(true);
    }

    /**
     * 根据当前不同情况进行格式及配置设定
     * @param type
     */
    private void setInputFormatInfo(String type) {
        // type must be a display name produced by initAreaList, because it is the key into
        // mAreaMap.
        mNowPhoneType = mAreaMap.get(type);

        //根据当前选择区号进行手机格式的更改设计
        this.mPhoneInput.setFormatStyle(mNowPhoneType.getmFormatString());
        this.mPhoneInput.setMode(1);
        this.mPhoneInput.setPlaceholder(" ");
        //重新设定区域号
        this.mPhoneArea.setText("+" + mNowPhoneType.getPhoneAreaCode());
        // Clearing the number on each area change stops digits typed under one mask from carrying
        // into another; the watcher then reports the form as incomplete.
        this.mPhoneInput.setText("");
        //请求号码可输入合规化修正检测
        countInputPhoneInfoIsValid();
    }

    /**
     * Any earlier popup is dismissed and dropped so that only one is on screen; each time a new
     * one is built from the same mAreaList.
     */
    private void showAreaPop() {
        if(mPhoneAreaPopWindow != null) {
            //关闭已展开的弹窗
            if(mPhoneAreaPopWindow.isShowing()) {
                mPhoneAreaPopWindow.dismiss();
            }
            mPhoneAreaPopWindow = null;
        }

        //展示区号选择弹窗，选择后更新号码格式
        mPhoneAreaPopWindow = new PhoneTypeChangePopupWindow(getContext(),mAreaList);
        // The area is applied both while the wheel scrolls and when it stops, so each stop
        // reformats and clears the phone field at once.
        mPhoneAreaPopWindow.getmAssemblyWheelView().setOnSelectListener(new AssemblyWheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                setInputFormatInfo(text);
            }

            @Override
            public void selecting(int id, String text) {
                setInputFormatInfo(text);
            }
        });
        mPhoneAreaPopWindow.showPopupWindow();
    }


    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored, but the click is still passed to the analytics tracker,
        // as it is on every other path.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v.getId() ==  R.id.kylogin_phone_input_phonearea) {
            //点击区号按钮
            showAreaPop();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v.getId() == R.id.kylogin_phone_input_phoneclear) {
            //点击清空手机号
            mPhoneInput.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // The send flow checks, in order, the agreement flag and then the agreement's validity
        // from the login service; only after both does sendCode check the number length.
        if(v.getId() == R.id.kylogin_phone_input_codeget) {
            //是否已勾选协议
            if(isPrivateChecked) {
                //校验协议是否有效
                if(ArouterTurn.getLoginService().checkTreatyValid()) {
                    sendCode();
                }else {
                    /**
                     * 协议文档失效时，告知外部重新请求
                     */
                    if(mPhoneViewListener != null) {
                        mPhoneViewListener.onRequestFailed();
                    }
                }
            }else {
                //未勾选协议
                View view = LayoutInflater.from(getContext()).inflate(R.layout.kylogin_custom_toast,null);
                TextView mTvToast = view.findViewById(R.id.loginToastTv);
                mTvToast.setText("请先勾选同意下方协议");
                ToastUtil.getInstance().showShortToastCenter(getContext()
                        , "请先勾选同意下方协议", view);
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 关闭验证码倒计时
     */
    private void stopCountDown() {
        // This may run from the timer's own onFinish; the display is reset either way, and the
        // resend label replaces the countdown.
        if (mCountTimer != null) {
            mCountTimer.cancel();
        }

        this.mCountDown.setVisibility(View.GONE);
        this.mSendCode.setText(R.string.kylogin_input_phone_resendcode);
        this.mSendCode.setVisibility(View.VISIBLE);
    }

    /**
     * 开启验证码倒计时
     */
    private void startCountDown() {
        mCountTimer = new CountDownTimer( PHONE_CODE_COUNTDOWN_TIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left followed by a localized suffix; because of integer
                // division, a tick with 59,400 ms left shows 59.
                mCountDown.setText((millisUntilFinished / 1000) + getContext().getString(R.string.kylogin_input_phone_countdown));
            }
            @Override
            public void onFinish() {
                stopCountDown();
            }
        };

        this.mSendCode.setVisibility(View.GONE);
        this.mCountDown.setVisibility(View.VISIBLE);
        this.mCountTimer.start();
    }

    /**
     * Stops the timer when the view leaves the window, so its callbacks no longer update this
     * view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCountTimer != null) {
            stopCountDown();
            mCountTimer = null;
        }
    }

    /**
     * 外部点击请求，内部处理校验逻辑，在达成校验逻辑时，进行数据发送回调
     */
    public void sendCode() {
        //按钮入参需要检测
        if(shouldCheckPhone() && mPhoneInput.getRealText().length() != mNowPhoneType.getmLengthMax()) {
            // Reached when the phone row is in use but the digit count differs from mLengthMax; no
            // countdown starts and the listener is not called.
            CustomToast.makeText("手机号长度不正确",Toast.LENGTH_LONG);
            return;
        }

        //开始倒计时并回调外部请求验证码
        if(mPhoneViewListener != null) {
            // Without a listener, nothing happens, not even the countdown; with one, the button is
            // swapped for the countdown before the listener gets the area code and the unformatted
            // number.
            startCountDown();
            mPhoneViewListener.onRequestPhoneCode(mNowPhoneType.getPhoneAreaCode(),
                    mPhoneInput.getRealText());
        }
    }

    /**
     * In ONLY_CODE style the phone row is hidden, so no phone length is required.
     */
    private boolean shouldCheckPhone() {
        return mPhoneShowStyleEnum != PhoneShowStyleEnum.ONLY_CODE;
    }

    /**
     * Takes the field values as they stand, with no length checks.
     */
    public PhoneInputInfo getPhoneInputInfo() {
        PhoneInputInfo tempInfo = new PhoneInputInfo();

        tempInfo.codeinfo = this.mCodeInput.getText().toString();
        tempInfo.inputPhone = this.mPhoneInput.getRealText();
        tempInfo.phoneArea = mNowPhoneType.getPhoneAreaCode();

        return tempInfo;
    }

    public void setPhoneViewListener(PhoneViewListener phoneViewListener) {
        this.mPhoneViewListener = phoneViewListener;
    }

    /**
     * mid is applied as the spacer's layout height in pixels; the spacer is visible only in ALL
     * style.
     */
    public void setMidDistance(int mid) {
        this.mMidDistance.getLayoutParams().height = mid;
        this.mMidDistance.requestLayout();
    }

    /**
     * Hides all three sections first, then shows what the style needs; ONLY_CODE also forces the
     * lit button style, because no phone length gates sending.
     */
    public void setShowStyle(PhoneShowStyleEnum phoneShowStyleEnum) {
        this.mPhoneShowStyleEnum = phoneShowStyleEnum;

        this.mMidDistance.setVisibility(View.GONE);
        this.mPhoneLayout.setVisibility(View.GONE);
        this.mCodeLayout.setVisibility(View.GONE);

        switch (mPhoneShowStyleEnum) {
            case ALL:
                this.mMidDistance.setVisibility(View.VISIBLE);
                this.mPhoneLayout.setVisibility(View.VISIBLE);
                this.mCodeLayout.setVisibility(View.VISIBLE);
                break;
            case ONLY_CODE:
                this.mCodeLayout.setVisibility(View.VISIBLE);
                //右侧按钮文字样式变化，发送或倒计时
                TextViewCompat.setTextAppearance(mSendCode, R.style.kylogin_login_phone_getcode_light);
                break;
            default:
                break;
        }
    }

    /**
     * Lets the host end the countdown early after a failed request, so the resend button comes
     * back at once.
     */
    public void onSendCodeError() {
        stopCountDown();
    }

    public void hideSoftInput() {
        Helper.setSoftInputVisible(mCodeInput,false,0);
    }

    /**
     * Makes the code field focusable in touch mode before it requests focus, then opens the
     * keyboard for it.
     */
    public void inputRequestFocus() {
        this.mCodeInput.setFocusableInTouchMode(true);
        this.mCodeInput.requestFocus();
        Helper.setSoftInputVisible(mCodeInput,true,0);
    }

    public void setPrivateChecked(Boolean privateChecked) {
        isPrivateChecked = privateChecked;
    }
}

/*
 * A compound Android view that collects a phone number with an area code and a verification code,
 * and requests codes through an optional PhoneViewListener. Inflating the layout in init builds an
 * area table from PhoneCodeEnum, wires the listeners, selects the mainland China entry and shows
 * both rows. Text watchers on each field trim over-long input, restyle the send button and tell
 * the listener whether both values have full length. sendCode starts a 60-second countdown and
 * asks the listener for a code. mNowPhoneType is the shared state behind formatting, length checks
 * and the shown area; the style from setShowStyle decides whether the phone length counts at all.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.TextViewCompat;

import com.melrinia.kylogin.R;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.Helper;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;

import me.dkzwm.widget.fet.FormattedEditText;

/**
 * 信息输入界面
 */
public class PhoneCodeView extends LinearLayout implements View.OnClickListener {
    /**
     * Set by setShowStyle, and init sets it to ALL; with ONLY_CODE the phone length is skipped in
     * handlePhoneOrCodeInputChange and sendCode.
     */
    private PhoneShowStyleEnum mPhoneShowStyleEnum;

    //可以输入的验证码长度最大值
    private static final int PHONE_CODE_LENGTH_LIMIT = 6;
    /**
     * Countdown length in seconds; startCountDown multiplies it by 1000 to get 60000 ms, ticking
     * every second.
     */
    private static final int PHONE_CODE_COUNTDOWN_TIME = 60;

    /**
     * Keyed by each PhoneType's display name, the same strings held in mAreaList, so a popup
     * position maps back to a PhoneType; if two enum values shared a name, the map would keep only
     * the later one.
     */
    private HashMap<String, PhoneType> mAreaMap;
    private ArrayList<String> mAreaList;
    private PhoneAreaPopWindow mPhoneAreaPopWindow;
    /**
     * Used without null checks by the watchers, sendCode and getPhoneInputInfo; setInputFormatInfo
     * assigns it before it sets any text.
     */
    private PhoneType mNowPhoneType;
    /**
     * Null until setPhoneViewListener is called; while null, input changes report nothing and
     * sendCode neither counts down nor requests a code.
     */
    private PhoneViewListener mPhoneViewListener;

    private TextView mPhoneArea;
    private FormattedEditText mPhoneInput;
    private ImageView mPhoneClear;
    private EditText mCodeInput;
    private TextView mSendCode;
    private TextView mCountDown;
    private View mInputLine;
    private View mMidDistance;
    private LinearLayout mPhoneLayout;
    private LinearLayout mCodeLayout;

    /**
     * Replaced on each startCountDown, so stopCountDown cancels only the latest timer.
     */
    private CountDownTimer mCountTimer;

    public PhoneCodeView(Context context) {
        super(context);
        init(context);
    }

    public PhoneCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhoneCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // The layout is attached to this view first so the findViewById calls below can find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_phone_input_view, this);
        mAreaList = new ArrayList<>();
        mAreaMap = new HashMap<>();
        // The list and map are filled in enum order, and that list order is what the area popup
        // shows.
        for (PhoneCodeEnum pce : PhoneCodeEnum.values()) {
            PhoneType tApCodeInputType = new PhoneType(pce);
            mAreaMap.put(tApCodeInputType.getmShowName(), tApCodeInputType);
            mAreaList.add(tApCodeInputType.getmShowName());
        }
        mPhoneArea = (TextView) findViewById(R.id.kylogin_phone_input_phonearea);
        mPhoneInput = findViewById(R.id.kylogin_phone_input_phonenum);
        mPhoneClear = (ImageView) findViewById(R.id.kylogin_phone_input_phoneclear);
        mCodeInput = (EditText) findViewById(R.id.kylogin_phone_input_code);
        mSendCode = (TextView) findViewById(R.id.kylogin_phone_input_codeget);
        mCountDown = (TextView) findViewById(R.id.kylogin_phone_input_codecountdown);
        mInputLine = findViewById(R.id.kylogin_phone_input_line);
        mMidDistance = findViewById(R.id.kylogin_phone_input_distance);
        mPhoneLayout = (LinearLayout) findViewById(R.id.kylogin_phone_input_phonelayout);
        mCodeLayout = (LinearLayout) findViewById(R.id.kylogin_phone_input_codelayout);
        // Listeners are added before the default area is applied, so the setText("") inside
        // setInputFormatInfo already runs the phone watcher.
        setListeners();
        // A PhoneType is built here only to read its display name, which must match a map key or
        // setInputFormatInfo would get null.
        setInputFormatInfo(new PhoneType(PhoneCodeEnum.CHINA_MAINLAND).getmShowName());
        this.setShowStyle(PhoneShowStyleEnum.ALL);
    }

    private void setListeners() {
        mPhoneClear.setOnClickListener(this);
        mSendCode.setOnClickListener(this);
        mPhoneArea.setOnClickListener(this);
        mPhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility follows the trimmed text, so whitespace-only input keeps the clear
                // button hidden.
                mPhoneClear.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
                countInputPhoneInfoIsValid();
                handlePhoneOrCodeInputChange();
            }
        });
        mCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting the cut text re-enters this watcher, which then takes the else branch
                // and reports; pasting "1234567" becomes "123456" with the cursor at 6.
                if (s.toString().length() > PHONE_CODE_LENGTH_LIMIT) {
                    mCodeInput.setText(s.toString().substring(0, PHONE_CODE_LENGTH_LIMIT));
                    mCodeInput.setSelection(PHONE_CODE_LENGTH_LIMIT);
                } else {
                    handlePhoneOrCodeInputChange();
                }
            }
        });
    }

    /**
     * 计算输入手机号内容是否有效，对超出长度的手机号进行截取
     */
    private void countInputPhoneInfoIsValid() {
        String tmp = mPhoneInput.getRealText();
        // The setText here re-fires the phone watcher with the shortened text, and that pass
        // restyles the button, so this pass returns early.
        if (!TextUtils.isEmpty(tmp) && tmp.length() > mNowPhoneType.getmLengthMax()) {
            mPhoneInput.setText(tmp.substring(0, mNowPhoneType.getmLengthMax()));
            return;
        }
        // Valid only at exactly the maximum length: with a maximum of 11, ten digits give the grey
        // style and eleven give the light one.
        boolean tValid = !TextUtils.isEmpty(tmp) && tmp.length() == mNowPhoneType.getmLengthMax();
        TextViewCompat.setTextAppearance(mSendCode, tValid ? R.style.kylogin_login_phone_getcode_light : R.style.kylogin_login_phone_getcode_grey);
    }

    /**
     * 处理手机号或者验证码输入变化的情况
     */
    private void handlePhoneOrCodeInputChange() {
        if (mPhoneViewListener == null) {
            return;
        }
        // Reports true only when the phone length equals the area maximum (skipped for ONLY_CODE)
        // and the code has exactly 6 characters.
        if (shouldCheckPhone() && mPhoneInput.getRealText().length() != mNowPhoneType.getmLengthMax()) {
            mPhoneViewListener.onPhoneCodeChange(false);
        } else if (mCodeInput.getText().length() != PHONE_CODE_LENGTH_LIMIT) {
            mPhoneViewListener.onPhoneCodeChange(false);
        } else {
            mPhoneViewListener.onPhoneCodeChange(true);
        }
    }

    /**
     * 根据区号信息，设置输入的样式
     */
    private void setInputFormatInfo(String phonearea) {
        // phonearea must be a key of mAreaMap; an unknown name gives null and the next line
        // throws.
        mNowPhoneType = mAreaMap.get(phonearea);
        mPhoneInput.setFormatStyle(mNowPhoneType.getmFormatString());
        mPhoneInput.setMode(1);
        mPhoneInput.setPlaceholder(" ");
        mPhoneArea.setText("+" + mNowPhoneType.getPhoneAreaCode());
        // Changing area clears the number, which fires the phone watcher and reports not ready;
        // the call below then restyles the send button.
        mPhoneInput.setText("");
        countInputPhoneInfoIsValid();
    }

    /**
     * Any earlier popup is dismissed and dropped, and a new one is built on each call so only one
     * is shown.
     */
    private void showAreaPop() {
        if (mPhoneAreaPopWindow != null) {
            if (mPhoneAreaPopWindow.isShowing()) {
                mPhoneAreaPopWindow.dismiss();
            }
            mPhoneAreaPopWindow = null;
        }
        mPhoneAreaPopWindow = new PhoneAreaPopWindow(getContext(), mAreaList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes mAreaList, the same list the popup was built from.
                setInputFormatInfo(mAreaList.get(i));
                mPhoneAreaPopWindow.dismiss();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
        mPhoneAreaPopWindow.showAsDropDown(mInputLine);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are ignored but still tracked, so each path calls trackViewOnClick
        // once.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.kylogin_phone_input_phonearea) {
            showAreaPop();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v.getId() == R.id.kylogin_phone_input_phoneclear) {
            mPhoneInput.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v.getId() == R.id.kylogin_phone_input_codeget) {
            sendCode();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Works even when no timer was started; the send control comes back with the resend label
     * rather than its first text.
     */
    private void stopCountDown() {
        if (mCountTimer != null) {
            mCountTimer.cancel();
        }
        mCountDown.setVisibility(GONE);
        mSendCode.setText(R.string.kylogin_input_phone_resendcode);
        mSendCode.setVisibility(VISIBLE);
    }

    private void startCountDown() {
        // Each tick shows whole seconds left, since integer division truncates: 59999 ms shows 59
        // followed by the countdown string.
        mCountTimer = new CountDownTimer(PHONE_CODE_COUNTDOWN_TIME * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                mCountDown.setText(millisUntilFinished / 1000 + getContext().getString(R.string.kylogin_input_phone_countdown));
            }

            public void onFinish() {
                stopCountDown();
            }
        };
        mSendCode.setVisibility(GONE);
        mCountDown.setVisibility(VISIBLE);
        mCountTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is cancelled here so its callbacks stop updating this view once it leaves the
        // window.
        stopCountDown();
        super.onDetachedFromWindow();
    }

    /**
     * 请求发送验证码，如果输入不合法，则不发送
     */
    public void sendCode() {
        // Uses the same length rule as handlePhoneOrCodeInputChange; the code field is not checked
        // here.
        if (shouldCheckPhone() && mPhoneInput.getRealText().length() != mNowPhoneType.getmLengthMax()) {
            CustomToast.makeText("手机号长度不正确", Toast.LENGTH_LONG);
            return;
        }
        if (mPhoneViewListener != null) {
            // The countdown starts before the request; callers use onSendCodeError to stop it when
            // sending fails.
            this.startCountDown();
            mPhoneViewListener.onRequestPhoneCode(mNowPhoneType.getPhoneAreaCode(), mPhoneInput.getRealText());
        }
    }

    private boolean shouldCheckPhone() {
        // Every style except ONLY_CODE checks the phone number.
        return mPhoneShowStyleEnum != PhoneShowStyleEnum.ONLY_CODE;
    }

    /**
     * 返回手机相关的输入信息
     */
    public PhoneInputInfo getPhoneInputInfo() {
        PhoneInputInfo phoneInputInfo = new PhoneInputInfo();
        phoneInputInfo.codeinfo = mCodeInput.getText().toString();
        phoneInputInfo.inputPhone = mPhoneInput.getRealText();
        // The area code comes from the selected PhoneType, not from the "+" label text.
        phoneInputInfo.phoneArea = mNowPhoneType.getPhoneAreaCode();
        return phoneInputInfo;
    }

    /**
     * 设置监听器
     */
    public void setPhoneViewListener(PhoneViewListener phoneViewListener) {
        this.mPhoneViewListener = phoneViewListener;
    }

    /**
     * 设置中间留白
     */
    public void setMidDistance(int distance) {
        mMidDistance.getLayoutParams().height = distance;
    }

    /**
     * 设置展示的风格
     */
    public void setShowStyle(PhoneShowStyleEnum style) {
        // All three parts are hidden first and then only those the style needs are shown; a style
        // other than ALL or ONLY_CODE leaves them all hidden.
        mPhoneShowStyleEnum = style;
        mMidDistance.setVisibility(GONE);
        mPhoneLayout.setVisibility(GONE);
        mCodeLayout.setVisibility(GONE);
        switch (mPhoneShowStyleEnum) {
            case ALL:
                mMidDistance.setVisibility(VISIBLE);
                mPhoneLayout.setVisibility(VISIBLE);
                mCodeLayout.setVisibility(VISIBLE);
                break;
            case ONLY_CODE:
                mCodeLayout.setVisibility(VISIBLE);
                // With the phone row hidden, the send button gets the light style no matter what
                // the phone field holds.
                TextViewCompat.setTextAppearance(mSendCode, R.style.kylogin_login_phone_getcode_light);
                break;
        }
    }

    /**
     * 发送验证码错误
     */
    public void onSendCodeError() {
        this.stopCountDown();
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        Helper.setSoftInputVisible(mCodeInput, false, 0);
    }

    /**
     * 使验证码获得焦点，并弹出键盘
     */
    public void inputRequestFocus() {
        // Touch focus is enabled first so requestFocus can take effect before the keyboard is
        // shown.
        mCodeInput.setFocusableInTouchMode(true);
        mCodeInput.requestFocus();
        Helper.setSoftInputVisible(mCodeInput, true, 0);
    }
}

/*
 * Lets the user edit a number passed in through the "qq" extra and hand it back through EventBus.
 * The title bar's right button posts a QQEvent with the text and closes the screen, but only when
 * the field is not empty. The clear button only empties the input.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldaza.base.NewBaseActivity;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.QQEvent;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;

import de.greenrobot.event.EventBus;

public class BindQQActivity extends NewBaseActivity {
    private static String TAG = BindQQActivity.class.getSimpleName();
    //标题栏
    private MyAppTitle titleBar = null;
    //用户输入QQ号的EditText
    private EditText qqInput = null;
    //清空输入框按键
    private TextView clearButton = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_qq;
    }

    @Override
    public void initViews() {
        titleBar = findView(R.id.mat_bind_qq_title);
        titleBar.initViewsVisible(true, false, true, false, true);
        qqInput = findView(R.id.et_bind_qq);
        clearButton = findView(R.id.tv_bind_qq_clear);
    }

    @Override
    public void initListeners() {
        clearButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The field is prefilled from the launching intent; with no "qq" extra the value is null
        // and the field starts empty.
        String qq = getIntent().getStringExtra("qq");
        qqInput.setText(qq);
        // Registers this activity on the default EventBus when data is set up.
        EventBus.getDefault().register(this);
        titleBar.setAppTitle("QQ号");
        setupTitleBar();
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind_qq_clear:
                qqInput.setText("");
                break;
        }
    }

    /**
     * 设置标题栏内容与格式
     */
    private void setupTitleBar() {
        try {
            titleBar.setLeftButton(R.drawable.melrinia_back, "");
            // The right button, labelled "确定" (confirm), is the only way to return a value; going
            // back through the left button posts nothing.
            titleBar.setRightButtonTitleOrImage(true, "确定", 0);
            titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View target) {
                    onBackPressed();
                }
            });
            titleBar.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                @Override
                public void OnRightButtonClick(View target) {
                    // Only an empty field is rejected; any non-empty text, digits or not, is
                    // posted as the new value.
                    if (!qqInput.getText().toString().isEmpty()) {
                        QQEvent qqEvent = new QQEvent(qqInput.getText().toString());
                        EventBus.getDefault().post(qqEvent);
                        finish();
                    } else {
                        showToast("QQ号输入有误,请重新输入");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

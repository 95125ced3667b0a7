/*
 * Lets the user edit a share text before it is posted. The text arrives in the SHARE_CONTENT extra
 * and is shown in an EditText. The title bar's right button sends the trimmed text back under the
 * same key with RESULT_OK, while the left button and back only finish, so the caller sees no OK
 * result.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.daldaza.base.NewBaseActivity;
import com.garrora.melrinia.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.TimeUtil;

public class ShareEditActivity extends NewBaseActivity {

    private EditText contentEdit;
    private String shareContent;
    private MyAppTitle titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isValid()) {
            initTitleBar();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sharecontent;
    }

    @Override
    public void initViews() {
        contentEdit = (EditText) findViewById(R.id.sharecontent_editcontent);
    }

    @Override
    public String getPageName() {
        return getString(R.string.activity_sharecontent_edit_title_string);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        shareContent = getIntent().getStringExtra("SHARE_CONTENT");
        // Relies on initViews having set contentEdit already; if the extra is absent the field
        // starts empty.
        contentEdit.setText(shareContent);
    }

    private void initTitleBar() {
        try {
            titleBar = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            titleBar.initViewsVisible(true, false, false, false, true);
            titleBar.setLeftButton(0, "");
            titleBar.setRightButtonTitleOrImage(true, getString(R.string.activity_sharecontent_title_string), 0);
            titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    onBackPressed();
                }
            });
            titleBar.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                @Override
                public void OnRightButtonClick(View v) {
                    // Taps that TimeUtil.isFastClick flags are ignored, so a burst of taps sets
                    // the result only once.
                    if(TimeUtil.isFastClick()){
                        return;
                    }
                    // Whitespace is trimmed, so " hi " comes back as "hi" and whitespace-only
                    // input as an empty string, which ShareActivity replaces with a default for
                    // request 20202.
                    shareContent = contentEdit.getEditableText().toString().trim();
                    Intent data = new Intent();
                    data.putExtra("SHARE_CONTENT", shareContent);
                    // The result is set before onBackPressed, which here only finishes, so the
                    // caller receives RESULT_OK together with the text.
                    setResult(RESULT_OK, data);
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {

    }
}

/*
 * Displays the string passed under the "result" key of the launching intent's extras in a text
 * view; the base activity's other hooks are left empty.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldaza.base.NewBaseActivity;
import com.garrora.melrinia.R;

public class ResultActivity extends NewBaseActivity {
    private TextView resultText;
    @Override
    public int getLayoutId() {
        return R.layout.activity_result;
    }

    @Override
    public void initViews() {
        Bundle data = getIntent().getExtras();
        resultText = (TextView)findViewById(R.id.result_text);
        // Requires the launching intent to carry extras; if the "result" key is absent, getString
        // returns null and the text view shows empty text.
        String result = data.getString("result");
        resultText.setText(result);
        
    }

    @Override

    public String getPageName() {
        return null;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}

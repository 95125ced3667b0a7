/*
 * Shows a text label plus a second view from the same layout; the second view appears only while
 * the item is marked selected, and the text is drawn bold at that time. It builds its children in
 * initViews and keeps no data of its own, so initData is empty.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;

public class CustomTextviewWithEmptyLine extends BaseDataLayout {
    private TextView textView;
    private View emptyLineView;

    public CustomTextviewWithEmptyLine(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    public CustomTextviewWithEmptyLine(Context context, AttributeSet attrs, BaseDataProvider dataProvider) {
        super(context, attrs, dataProvider);
    }

    public CustomTextviewWithEmptyLine(Context context, AttributeSet attrs) {
        // When inflated from XML this way, it has no data provider.
        super(context, attrs, null);
    }

    @Override
    public void initViews() {
        LayoutInflater mInflater = (LayoutInflater) context.
                getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
        // Uses the context field inherited from BaseDataLayout.
        mInflater.inflate(R.layout.customtextviewwithemptyline, this);
        textView = (TextView) findViewById(R.id.customtextviewwithemptyline_textview);
        emptyLineView = findViewById(R.id.customtextviewwithemptyline_emptyview);
    }

    @Override
    public void initData() {

    }

    public void setTextViewContent(String content) {
        textView.setText(content);
    }

    public void setIsSelected(boolean isSelected) {
        if (isSelected) {
            textView.getPaint().setFakeBoldText(true);
            emptyLineView.setVisibility(VISIBLE);
        } else {
            textView.getPaint().setFakeBoldText(false);
            emptyLineView.setVisibility(GONE);
        }
        // Changing the Paint's fake-bold flag does not redraw the view by itself, hence the
        // invalidate; postInvalidate also works off the UI thread.
        textView.postInvalidate();
    }

}

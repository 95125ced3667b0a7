/*
 * Shows one major in the list. initViews inflates the row, and initData writes the name and shows
 * the check mark only for a selected MajorModel. setData forwards to setDataProvider for callers
 * that use that name.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.MajorModel;

/**
 * 专业列表的一行：专业名，已选的专业显示勾选
 */
public class MajorItemView extends BaseDataLayout {

    private TextView nameView;
    private ImageView selectView;

    public MajorItemView(Context context, BaseDataProvider provider) {
        super(context, provider);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.major_search_item_layout, this);
        nameView = (TextView) findViewById(R.id.major_search_item_name);
        selectView = (ImageView) findViewById(R.id.major_search_item_selectview);
    }

    @Override
    public void initData() {
        // A provider of another type, or null, clears the name and hides the check, so a reused
        // row shows no earlier major.
        if (!(dataProvider instanceof MajorModel)) {
            nameView.setText("");
            selectView.setVisibility(View.GONE);
            return;
        }
        MajorModel major = (MajorModel) dataProvider;
        nameView.setText(major.name);
        selectView.setVisibility(major.isSelected ? View.VISIBLE : View.GONE);
    }

    public void setData(BaseDataProvider provider) {
        // Goes through the base class's setDataProvider rather than writing the field directly.
        setDataProvider(provider);
    }
}

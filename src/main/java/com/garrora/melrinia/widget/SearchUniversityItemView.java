/*
 * Shows one search result's name with a selection marker. The marker is hidden when the layout is
 * inflated, and each bind sets it from the model's isSelected flag.
 */
package com.garrora.melrinia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.model.BaseDataProvider;
import com.garrora.melrinia.model.UniversityModel;

/**
 * @used 院校搜索的单个条目
 *
 */
public class SearchUniversityItemView extends BaseCustomView {
    private TextView mNameTextView;
    private ImageView mSelectView;
    private UniversityModel universityEntity;

    public SearchUniversityItemView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.university_search_item_layout, this);
        mNameTextView = (TextView) findViewById(R.id.university_search_item_name);
        mSelectView = (ImageView) findViewById(R.id.university_search_item_selectview);
        mSelectView.setVisibility(View.GONE);
    }

    @Override
    public void initViewsDate() {
        // The provider must be a UniversityModel, or the cast throws ClassCastException.
        universityEntity = (UniversityModel) mDataProvider;
        mNameTextView.setText(universityEntity.name);
        // Both branches set the visibility, so a row bound again never keeps the marker state from
        // its previous model.
        if (universityEntity.isSelected) {
            mSelectView.setVisibility(View.VISIBLE);
        } else {
            mSelectView.setVisibility(View.GONE);
        }

    }

}

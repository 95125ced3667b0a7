/*
 * Shows one subject row of the learning centre. initViews inflates the row and initData fills the
 * icon, title and description from a LearnModel. getContentView exposes the row's content area so
 * the caller can attach its click handler. resetNotice simply rebinds the current data.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.LearnModel;
import com.garrora.melrinia.utils.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 学习中心的一行科目：图标、标题、描述，点击区域为 getContentView()
 */
public class LearnSpecialtyItemView extends BaseDataLayout {

    private ImageView typeImage;
    private TextView titleText;
    private TextView infoText;
    private View contentView;

    public LearnSpecialtyItemView(Context context, BaseDataProvider provider) {
        super(context, provider);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.activity_learn_item, this);
        typeImage = (ImageView) findViewById(R.id.ivPoliticalIcon);
        titleText = (TextView) findViewById(R.id.tvTitle);
        infoText = (TextView) findViewById(R.id.tvInfo);
        contentView = findViewById(R.id.rlContent);
    }

    @Override
    public void initData() {
        // Any provider that is not a LearnModel, including null, leaves the views untouched.
        if (!(dataProvider instanceof LearnModel)) {
            return;
        }
        LearnModel model = (LearnModel) dataProvider;
        // The same drawable is passed for all three images that the factory takes.
        ImageLoader.getInstance().displayImage(model.icon, typeImage, ImageOptionsFactory.create(R.drawable.melrinia_learn_specialty_icon,
                R.drawable.melrinia_learn_specialty_icon, R.drawable.melrinia_learn_specialty_icon));
        titleText.setText(model.title);
        infoText.setText(model.info);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 提醒已清零：按当前数据重新显示这一行
     */
    public void resetNotice() {
        // Rebinds from the same provider, so it changes nothing beyond what initData sets.
        initData();
    }
}

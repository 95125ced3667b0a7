package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garrora.melrinia.bean.PicTextBaseModel;
import com.tortavex.xue.model.bean.ImageTextMixBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The exam views' mixed picture/text view: the tiku PicTextView, fed with this package's
 * PicTextBaseModel items (type, value, w, h). A link item shows its value as its label, as the
 * model carries no other text.
 */
public class PicTextView extends com.tortavex.xue.view.custom.PicTextView {

    public PicTextView(Context context) {
        super(context);
    }

    public PicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataList(List<PicTextBaseModel> models) {
        if (models == null) {
            setDataList((ArrayList<ImageTextMixBean>) null);
            return;
        }
        ArrayList<ImageTextMixBean> items = new ArrayList<ImageTextMixBean>();
        for (PicTextBaseModel model : models) {
            ImageTextMixBean item = new ImageTextMixBean();
            item.type = model.type;
            item.value = model.value;
            item.txt = model.value;
            item.w = model.w;
            item.h = model.h;
            items.add(item);
        }
        setDataList(items);
    }
}

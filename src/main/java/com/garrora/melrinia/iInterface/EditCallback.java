package com.garrora.melrinia.iInterface;

import com.garrora.melrinia.bean.AnswerCommunityListBean;

/** EditDialog: the entered text is submitted, or the picture button is tapped. */
public interface EditCallback {
    void onSubmit(String text, AnswerCommunityListBean bean, boolean isRelation);

    void onPicClick();
}

/*
 * Contract pairing the comment editor's passive view with its presenter. The view exposes editor,
 * keyboard, emoji-panel and finish operations, and the presenter receives user events and the
 * launch parameters.
 */
package com.melrinia.kynews.ui.comment;

import android.app.Activity;
import android.widget.TextView;

import com.melrinia.kynews.ui.BasePresenter;
import com.melrinia.kynews.ui.BaseView;
import com.daldaza.expression.ChatExprItemModel;
import com.daldaza.expression.ChatExprModel;

import java.util.ArrayList;

public interface CreateCommentConstract {


    interface View extends BaseView<Presenter> {


        void doFinish();

        void setEditHint(String editHint);

        void setEditText(CharSequence text, TextView.BufferType type);//用于重置编辑框

        String getEidtContent();

        void setExprList(ArrayList<ChatExprModel> dataList);//设置表情列表

        void hideSoftInput();//隐藏键盘

        void showSoftInput();//显示键盘

        /**
         * Shows the emoji button in place of the keyboard button and hides the emoji panel.
         */
        void showKeyBoard();

        void showExprLayout();

        void setChatExprToEdit(ChatExprItemModel chatExprItemModel);

        void showNoLoginTip();//显示未登录提示
    }

    interface Presenter extends BasePresenter {

        void onSoftPop();

        void onExprClick(ChatExprItemModel chatExprModel);

        void onCommitClick(Activity context);//提交评论

        void onAddEmojiClick();//点击添加表情按钮

        void onKeyBoardClick();//返回键盘

        void onSaveDraftClick();

        /**
         * Returns false when neither a complete target nor a parent comment ID is given; the
         * screen then closes.
         */
        boolean setInitParams(boolean isSchool, String schoolID, String specID, String schType, String pID, String commentID, String aID, String commentName);
    }

}

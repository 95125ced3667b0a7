/*
 * Contracts for the share text editor: the presenter takes the initial text and commits, and the
 * view gets and sets the text, returns the result and finishes.
 */
package com.melrinia.kyshare.ui.activity;

import com.melrinia.kyshare.ui.BasePresenter;
import com.melrinia.kyshare.ui.BaseView;

public interface ShareEditConstract {
    interface Presenter extends BasePresenter {
        boolean setInitParams(String contentInit);
        void onCommitClick();
    }
    interface View extends BaseView<Presenter> {

        void setEditContent(String editContentStr);

        String getEditContent();

        void setResult(String editContent);

        void doFinish();
    }
}

/*
 * Holds the editor's text. setInitParams stores the incoming content, onStart pushes it into the
 * view, and onCommitClick reads the edited text back, stores it, returns it as the result and
 * finishes. Back press finishes without a result.
 */
package com.melrinia.kyshare.ui.activity;

public class ShareEditPresenter implements ShareEditConstract.Presenter{
        private ShareEditConstract.View mView;
        private String mContent;

        /**
         * Package-private; ShareEditActivity, in the same package, builds it with itself as the
         * view.
         */
        ShareEditPresenter(ShareEditConstract.View view) {
            mView = view;
        }

        @Override
        public void onStart() {
            mView.setEditContent(mContent);
        }

        @Override
        public void onBackPress() {
            mView.doFinish();
        }

        @Override
        public void onViewDestory() {

        }

        @Override
        public boolean setInitParams(String contentInit) {
            mContent = contentInit;
            return true;
        }

        @Override
        public void onCommitClick() {
            String editContent = mView.getEditContent();
            mContent = editContent;
            // The result is set before finishing so the caller receives it.
            mView.setResult(editContent);
            mView.doFinish();
        }
    }

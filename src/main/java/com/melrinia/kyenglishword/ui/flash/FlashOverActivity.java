/*
 * Reuses FlashStartActivity's launch helper, views, extras and listeners, and changes only the
 * text shown and what the go button does. showInfo runs from the parent's onResume. A restart
 * click falls through to the parent, which clears the records and opens FlashLearnActivity.
 */
package com.melrinia.kyenglishword.ui.flash;

import android.app.Activity;
import android.view.View;

import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.EnglishWordBookBean;

/**
 * 闪词结束: the round has flashed every word; another round clears the flash records and starts
 * again, finish closes.
 */
public class FlashOverActivity extends FlashStartActivity {

    public static void startFlashOverActivity(Activity activity, boolean isCollection, EnglishWordBookBean book) {
        startFlashActivity(activity, FlashOverActivity.class, isCollection, book);
    }

    @Override
    protected void showInfo() {
        // The count of flashed words for the collection or the whole book, without the total the
        // parent shows.
        int flashed = mIsCollection ? mEnglishWord.getCollectionFlashLearnWordCount(mBookBean.id)
                : mEnglishWord.getFlashLearnWordCount(mBookBean.id);
        mTip.setText(getString(R.string.flash_over_tip, String.valueOf(flashed)));
        mGo.setText(R.string.flash_over_finish);
        mRestart.setText(R.string.flash_over_again);
    }

    @Override
    public void onClick(View v) {
        // Here the go button just closes, before the parent's double-click guard and without
        // starting a round.
        if (v.getId() == R.id.flash_start_go) {
            finish();
            return;
        }
        super.onClick(v);
    }
}

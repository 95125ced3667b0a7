/*
 * A static helper puts the collection flag and the serializable book into an intent.
 * checkIntentParams reads them back and opens the database, and onResume calls showInfo only after
 * that check passed, so the counts refresh every time the screen comes back. Continue and restart
 * both open FlashLearnActivity with the same flag and book, then close this screen.
 * FlashOverActivity extends it, overriding showInfo and onClick and using the protected fields and
 * the shared extras.
 */
package com.melrinia.kyenglishword.ui.flash;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.EnglishWordBookBean;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;

/**
 * 闪词入口: how many words of the book (or of its collection) this round has flashed, with
 * continue (the words not flashed yet) and restart (the flash records are cleared first). When all
 * words are flashed only restart is offered.
 */
public class FlashStartActivity extends KyBaseActivity {

    /**
     * Extra keys, package-private so that FlashOverActivity launches with the same ones.
     */
    static final String FLASH_TYPE_COLLECTION = "FLASH_TYPE_COLLECTION";
    static final String FLASH_BOOK_BEAN = "FLASH_BOOK_BEAN";

    protected boolean mIsCollection;
    protected EnglishWordBookBean mBookBean;
    protected EnglishWord mEnglishWord;
    protected TextView mTip;
    protected TextView mGo;
    protected TextView mRestart;

    public static void startFlashStartActivity(Activity activity, boolean isCollection, EnglishWordBookBean book) {
        startFlashActivity(activity, FlashStartActivity.class, isCollection, book);
    }

    /**
     * The class argument lets the subclass launch itself with the same extras; a null activity or
     * book starts nothing.
     */
    static void startFlashActivity(Activity activity, Class<?> cls, boolean isCollection, EnglishWordBookBean book) {
        if (activity == null || book == null) {
            return;
        }
        Intent intent = new Intent(activity, cls);
        intent.putExtra(FLASH_TYPE_COLLECTION, isCollection);
        intent.putExtra(FLASH_BOOK_BEAN, book);
        activity.startActivity(intent);
    }

    @Override
    protected boolean checkIntentParams() {
        // Defaults to false, so an intent without the flag means the whole book.
        mIsCollection = getIntent().getBooleanExtra(FLASH_TYPE_COLLECTION, false);
        mBookBean = (EnglishWordBookBean) getIntent().getSerializableExtra(FLASH_BOOK_BEAN);
        // With no book the check fails before any database is opened.
        if (mBookBean == null) {
            return false;
        }
        mEnglishWord = new EnglishWord(this);
        return !mEnglishWord.isDBError();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_flash_start;
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_english_flashlearn_title);
    }

    @Override
    protected void initViews() {
        MyAppTitle appTitle = (MyAppTitle) findView(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, false);
        appTitle.setAppTitle(getString(R.string.activity_english_flashlearn_title));
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });
        mTip = (TextView) findView(R.id.flash_start_tip);
        mGo = (TextView) findView(R.id.flash_start_go);
        mRestart = (TextView) findView(R.id.flash_start_restart);
    }

    @Override
    protected void initOthers() {
    }

    @Override
    protected void initListener() {
        mGo.setOnClickListener(this);
        mRestart.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showInfo needs mBookBean and mEnglishWord, which are set only when the check succeeded.
        if (getIsInitParamsSuccess()) {
            showInfo();
        }
    }

    protected void showInfo() {
        // The total is the collection's word count or the book's word count, matching the mode of
        // the flashed count below.
        int total = mIsCollection ? mEnglishWord.getAllCollectionNum(mBookBean.id)
                : mEnglishWord.getEnglishWordBookWordItems(mBookBean.id);
        int flashed = mIsCollection ? mEnglishWord.getCollectionFlashLearnWordCount(mBookBean.id)
                : mEnglishWord.getFlashLearnWordCount(mBookBean.id);
        mTip.setText(getString(R.string.flash_start_progress, String.valueOf(flashed), String.valueOf(total)));
        mGo.setText(R.string.flash_start_continue);
        mRestart.setText(R.string.flash_start_restart);
        // Continue is hidden once the flashed count reaches the total; for example, 20 of 20
        // leaves only restart.
        mGo.setVisibility(flashed < total ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Drops fast repeat taps, so one tap cannot open the learn screen twice.
        if (TimeUtil.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.flash_start_restart) {
            // The records are cleared before the learn screen starts, so the new round begins with
            // no words flashed.
            if (mIsCollection) {
                mEnglishWord.deleteCollectionWordFlashInfo(mBookBean.id);
            } else {
                mEnglishWord.deleteWordFlashInfo(mBookBean.id);
            }
        } else if (v.getId() != R.id.flash_start_go) {
            return;
        }
        FlashLearnActivity.startFlashLearnActivity(this, mIsCollection, mBookBean);
        // Closes this screen once the learn screen is started.
        finish();
    }
}

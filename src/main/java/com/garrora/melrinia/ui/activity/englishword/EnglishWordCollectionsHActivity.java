/*
 * Shows a user's collected words one per page in a horizontal pager and reports back where the
 * user stopped. shouldContinue reads the word type and starting page from the intent and closes
 * the screen when the type is missing. loadWords asks EnglishWord for the collected words of that
 * type, refills the list the pager adapter holds, and jumps to the saved page if it exists.
 * scanPosition follows page changes, and onBackPressed sends it and the word type back as the
 * activity result.
 */
package com.garrora.melrinia.ui.activity.englishword;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldaza.base.NewBaseActivity;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CourseEnglishWordPointPagerAdapter;
import com.garrora.melrinia.bean.EnglishWordBean;
import com.garrora.melrinia.ui.view.CustomViewPager;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

public class EnglishWordCollectionsHActivity extends NewBaseActivity {

    private CustomViewPager viewPager;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;

    private CourseEnglishWordPointPagerAdapter pagerAdapter;
    private ArrayList<EnglishWordBean> wordList;

    /**
     * -100 marks a missing "COLLECTION_WORD_TYPE" extra.
     */
    private int wordType;

    private EnglishWord englishWord;

    private MyAppTitle appTitle;

    /**
     * Starts from the intent extra and then follows the selected page.
     */
    private int scanPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isValid()) {
            initTitleBar();
            getLoadingLayout().setLoadingBackground(android.R.color.transparent);
            // The first load happens only when isValid passes.
            loadWords();
        }
    }

    @Override
    protected boolean shouldContinue() {
        wordType = getIntent().getIntExtra("COLLECTION_WORD_TYPE", -100);
        scanPosition = getIntent().getIntExtra("COLLECTION_WORD_SCAN_PISITION", 0);
        // Without a word type the screen shows an error toast, finishes, and returns false.
        if (wordType == -100) {
            ToastUtil.show("数据错误", 1000);
            finish();
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.activity_mycollection_h_title_string);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_englishword_collections_h;
    }

    @Override
    protected void initViews() {
        viewPager = (CustomViewPager) findView(R.id.activity_collectionexampoint_viewpager);
        emptyView = findView(R.id.activity_collectionexampoint_emptyview);
        emptyImage = (ImageView) findView(R.id.common_load_empty_tipimg);
        emptyText = (TextView) findView(R.id.common_load_empty_tiptext);
    }

    @Override
    protected void initData() {
        englishWord = new EnglishWord(this);
        wordList = new ArrayList<EnglishWordBean>();
        // The adapter holds wordList itself, so loadWords refills that list and then notifies the
        // adapter.
        pagerAdapter = new CourseEnglishWordPointPagerAdapter(this, wordList);
        pagerAdapter.setWebViewHight(true);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Saved so the back press can report the last viewed page.
                scanPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        emptyImage.setOnClickListener(retryClickListener);
        emptyText.setOnClickListener(retryClickListener);
    }

    private void initTitleBar() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
        appTitle.setAppTitle(getString(R.string.activity_mycollection_title_string));
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                if (!TimeUtil.isFastClick()) {
                    onBackPressed();
                }
            }
        });
    }

    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (TimeUtil.isFastClick())
                return;

            // Retries the load from the empty-state image or text.
            loadWords();
        }
    };

    private void loadWords() {
        ArrayList<EnglishWordBean> wordinfos = englishWord.getWordsByBook(wordType);
        wordList.clear();
        // A null result leaves the list empty.
        if (wordinfos != null) {
            wordList.addAll(wordinfos);
        }
        pagerAdapter.notifyDataSetChanged();
        // The jump happens only for a valid index: with 5 words, position 7 leaves the pager where
        // it is, and an empty list (size - 1 = -1) never jumps.
        if (scanPosition >= 0 && scanPosition <= wordList.size() - 1) {
            viewPager.setCurrentItem(scanPosition, false);
        }
        // The empty view is hidden only here; loadWords never shows it again.
        if (wordList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, using the same extra
        // keys that were read from the intent.
        Intent intent=new Intent();
        intent.putExtra("COLLECTION_WORD_SCAN_PISITION",scanPosition);
        intent.putExtra("COLLECTION_WORD_TYPE",wordType);
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }
}

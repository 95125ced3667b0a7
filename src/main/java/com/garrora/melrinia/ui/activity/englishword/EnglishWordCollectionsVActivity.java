/*
 * Shows the collected English words of one word type, which comes in as an Intent extra, and loads
 * them from an EnglishWord store. Tapping a row opens EnglishWordCollectionsHActivity at that
 * row's index with request 1010; when that page returns an index for the same type, this list
 * scrolls to it. A delete from the wrapping adapter clears the word's collected flag, deletes it
 * from the store and drops the row. The wordBeans list is shared with wordAdapter, so loadWords
 * and removeWord change it in place and then notify the adapter.
 */
package com.garrora.melrinia.ui.activity.englishword;

import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.statistics.GAHelper;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldaza.base.NewBaseActivity;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.EnglishWordAdapter;
import com.garrora.melrinia.adapter.MyCollectionDragShowDeleteAdapter;
import com.garrora.melrinia.bean.EnglishWordBean;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 收藏单词列表页面
 *
 * */
public class EnglishWordCollectionsVActivity extends NewBaseActivity {

	private ListView wordListView;
	private ArrayList<EnglishWordBean> wordBeans;
	private View emptyView;
	private ImageView emptyTipImage;
	private TextView emptyTipText;
	private int wordType;
	private EnglishWordAdapter wordAdapter;
	private EnglishWord englishWordStore;
	private MyAppTitle appTitle;
	private AppCommonUtil helper = new AppCommonUtil();

	/**
	 * Shared by the empty-state image and text, so tapping either one reloads the list;
	 * isFastClick drops repeated taps.
	 */
	View.OnClickListener emptyClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if (!TimeUtil.isFastClick()) {
                loadWords();
            }
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isValid()) {
			initTitleBar();
			getLoadingLayout().setLoadingBackground(android.R.color.transparent);
			GAHelper.sendView("" + AnalyticsUtils.pathSeparator + GAHelper.ga_view_collectword);
			loadWords();
		}
	}

	@Override
	protected boolean shouldContinue() {
		// -100 is the sentinel for a missing extra. Any real type must differ from it, or the page
		// closes with an error toast.
		wordType = getIntent().getIntExtra("COLLECTION_WORD_TYPE", -100);
		if (wordType == -100) {
			ToastUtil.show("数据错误", 1000);
			finish();
			return false;
		}
		return true;
	}

	@Override
	protected String getPageName() {
		return getString(R.string.activity_mycollection_v_title_string);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_englishword_collections_v;
	}

	@Override
	protected void initViews() {
		wordListView = (ListView) findView(R.id.activity_collectionexampoint_listview);
		emptyView = findView(R.id.activity_collectionexampoint_emptyview);
		emptyTipImage = (ImageView) findView(R.id.common_load_empty_tipimg);
		emptyTipText = (TextView) findView(R.id.common_load_empty_tiptext);
		wordListView.setEmptyView(emptyView);
	}

	@Override
	protected void initData() {
		// wordBeans is created once here and handed to wordAdapter. Later loads must reuse this
		// same list object, or the adapter would keep showing the old one.
		englishWordStore = new EnglishWord(this);
		wordBeans = new ArrayList<EnglishWordBean>();
		wordAdapter = new EnglishWordAdapter(this,wordBeans);
		// The list gets the wrapping adapter, not wordAdapter. The wrapper reports the tapped
		// row's position back to removeWord.
		MyCollectionDragShowDeleteAdapter shadowAdapter = new MyCollectionDragShowDeleteAdapter(this,wordAdapter, new MyCollectionDragShowDeleteAdapter.OnItemDeleteClickListener() {
			@Override
			public void onDeleteClick(int position) {
				removeWord(position);
			}
		});
		shadowAdapter.setAbsListView(wordListView);
		wordListView.setAdapter(shadowAdapter);
	}

	@Override
	protected void initListeners() {
		wordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!TimeUtil.isFastClick()) { 
					// Header rows shift adapter positions, so the header count is subtracted. For
					// example, with one header, position 3 becomes index 2. A header tap gives -1,
					// which falls back to index 0.
					int scanPosition = position - wordListView.getHeaderViewsCount();
					if (scanPosition < 0 || scanPosition > wordBeans.size() - 1) {
						scanPosition = 0;
					}
					Intent intent = new Intent(EnglishWordCollectionsVActivity.this, EnglishWordCollectionsHActivity.class);
					intent.putExtra("COLLECTION_WORD_SCAN_PISITION", scanPosition);//传递正确的position
					intent.putExtra("COLLECTION_WORD_TYPE", wordType);
					// This request code must match the case in onActivityResult, or the returned
					// scroll position is ignored.
					startActivityForResult(intent, 1010);
				}
			}
		});
		emptyTipImage.setOnClickListener(emptyClickListener);
		emptyTipText.setOnClickListener(emptyClickListener);
	}
	
	private void initTitleBar() {
		appTitle = (MyAppTitle)findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
        appTitle.setAppTitle(getString(R.string.activity_mycollection_title_string));
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				if (!TimeUtil.isFastClick()) {
					onBackPressed();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1010:
			if (resultCode == Activity.RESULT_OK && data != null) {
				// 页面分发
				final int scanPosition = data.getIntExtra("COLLECTION_WORD_SCAN_PISITION", 0);
				final int type = data.getIntExtra("COLLECTION_WORD_TYPE", -100);
				// The result is used only if it is for the same word type and points inside the
				// current list. For example, with 5 words, index 5 is rejected.
				if (type != wordType || scanPosition < 0 || scanPosition > wordBeans.size() - 1) {
					return;
				}
				// Posting defers the scroll to a later pass of the UI message queue instead of
				// running it inside the result callback.
				wordListView.post(new Runnable() {
					@Override
					public void run() {
						wordListView.smoothScrollToPosition(scanPosition);
					}
				});
			}
			break;
		}
	}

	private void loadWords() {
		ArrayList<EnglishWordBean> words = englishWordStore.getWordsByBook(wordType);
		wordBeans.clear();
		// A null result from the store leaves the list empty, so the empty view shows.
		if (words != null) {
			wordBeans.addAll(words);
		}
		wordAdapter.notifyDataSetChanged();
	}

	/**
	 * position is used directly as an index into wordBeans, so it must be a valid index.
	 */
	private void removeWord(int position) {
		if (wordBeans == null) {
			return;
		}
		EnglishWordBean wordBean = wordBeans.get(position);
		if (wordBean != null) {
			// The flag is cleared on the bean before it is passed to deleteWord, so the store
			// receives the bean already marked as not collected.
			wordBean.iscoll = 0;//收藏状态选设为0
			englishWordStore.deleteWord(wordBean);
			wordBeans.remove(position);
			wordAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Left empty: the clicks on this page are handled by the listeners set in initListeners and
	 * initTitleBar.
	 */
	@Override
	public void onClick(View v) {
	}

}

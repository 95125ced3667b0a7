/*
 * A search bar built from a text field, a clear button and a search button. The clear button
 * follows whether the field has text, text changes go to an optional listener, and the soft
 * keyboard is hidden on focus loss, on clear and on search. A search trims the text and rejects
 * keywords with inner spaces through a toast. Otherwise it hands the keyword to the search
 * listener. Button clicks pass through the shared double-click guard in TimeUtil.
 */
package com.garrora.melrinia.widget;

import android.content.Context;
import com.melrinia.kywidgetlib.CustomToast;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldaza.util.Helper;
import com.garrora.melrinia.R;
import com.garrora.melrinia.util.TimeUtil;

public class CustomSearchView extends LinearLayout implements View.OnClickListener {

	private Context mContext;
	private ImageButton mClearBtn;
	private EditText mContentEditText;
	private TextView mSearchBtn;
	private String searchTipText;
	private OnSearchBtnClick mOnSearchClick;
	private OnSearchContentViewChange mOnContentChange;

	public CustomSearchView(Context context) {
		super(context);
		this.mContext = context;
		initLayout();
		initData();
	}

	public CustomSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initLayout();
		initData();
	}

	private void initLayout() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.customsearchview, this);
		mContentEditText = (EditText) findViewById(R.id.customsearchview_contentedittext);
		mClearBtn = (ImageButton) findViewById(R.id.customsearchview_clearcontentbtn);
		mSearchBtn = (TextView) findViewById(R.id.customsearchview_searchbtn);
		mClearBtn.setOnClickListener(this);
		mSearchBtn.setOnClickListener(this);
		// Starts as GONE. After the first edit, the watcher only switches it between VISIBLE and
		// INVISIBLE.
		mClearBtn.setVisibility(View.GONE);
	}

	private void initData() {
		searchTipText = mContext.getString(R.string.searchview_tiptext);
		setDefaultTipText(searchTipText);
		mContentEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing "a" shows the button, and deleting back to empty hides it.
				mClearBtn.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(s.toString())) {
					mClearBtn.setVisibility(View.INVISIBLE);
				}
				if (mOnContentChange != null) {
					// Receives the raw, untrimmed text on every change, including the change made
					// by the clear button.
					mOnContentChange.onContentTextChange(s.toString());
				}
			}
		});

		mContentEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					hideSoftInput();
				}

			}
		});
	}

	/**
	 * 点击搜索时回调，参数为去掉首尾空格后的搜索关键词
	 */

	public interface OnSearchBtnClick {
		public void onSearch(String keyWord);
	}

	public interface OnSearchContentViewChange {
		public void onContentTextChange(String keyWord);
	}

	public void setSearchClickListener(OnSearchBtnClick listener) {
		this.mOnSearchClick = listener;
	}

	public void setContentTextChangeListener(
			OnSearchContentViewChange listener) {
		this.mOnContentChange = listener;
	}

	@Override
	public void onClick(View v) {
		// The guard is static across the app, so a click within 500 ms of any accepted click
		// elsewhere is ignored.
		if (!TimeUtil.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.customsearchview_clearcontentbtn:
				// Setting empty text fires the watcher, which hides the clear button and notifies
				// the content listener.
				mContentEditText.setText("");
				hideSoftInput();
				break;
			case R.id.customsearchview_searchbtn:
				doSearch();
				break;
			default:
				break;
			}
		}


	}

	private void doSearch() {
		String keyWord = mContentEditText.getText().toString();
		keyWord = keyWord.trim();
		// This check runs after the trim, so only inner spaces are refused. "  foo  " searches
		// "foo", "foo bar" shows the toast, and empty text passes through to the listener.
		if (keyWord.contains(" ")) {
			CustomToast.makeText(mContext, "搜索词中不可以包含空格", 1000);
		} else {
			// With no search listener, nothing happens and the keyboard stays up.
			if (null != mOnSearchClick) {
				hideSoftInput();
				mOnSearchClick.onSearch(keyWord);
			}
		}
	}

	private void hideSoftInput() {
		Helper.setSoftInputVisible(mContentEditText, false, 100);
	}

	/** ********************以下是向外提供的参数设置******************************* */
	/**
	 * 直接向搜索框里面填充内容，并直接执行搜索
	 * 
	 * @param searchWord
	 */
	public void setSearchContentAndDoSearch(String searchWord) {
		mContentEditText.setText(searchWord);
		// Goes straight to doSearch, skipping the double-click guard; setText fires the watcher
		// first.
		doSearch();
	}

	public void setDefaultTipText(String tipText) {
		searchTipText = tipText;
		mContentEditText.setHint(searchTipText);
	}
}

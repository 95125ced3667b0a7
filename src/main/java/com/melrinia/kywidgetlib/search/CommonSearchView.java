/*
 * A search bar that inflates a layout with an edit field, a clear button and a search button, then
 * wires their listeners. The search button trims the query, rejects it if it holds an inner space
 * or more than 30 characters, and passes it to the registered OnSearchBtnClick. Text edits,
 * keyboard show and keyboard hide are reported to optional listeners, and each is null-checked
 * before use. The isClearContent flag links a clear-button click to the next finishComposing
 * callback, so that callback is not reported as the keyboard hiding. The search button is revealed
 * when the field is touched and hidden again on clear.
 */
package com.melrinia.kywidgetlib.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.R;
import com.melrinia.kywidgetlib.util.Helper;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 搜索栏View
 */
public class CommonSearchView extends LinearLayout implements View.OnClickListener {
    private Context mContext;

    /**
     * A SearchEditTextView rather than a plain EditText, because initData needs its
     * finish-composing callback.
     */
    private SearchEditTextView mContentEditText;

    private ImageButton mClearBtn;
    /**
     * Public, so hosts can change this button directly as well as through setDoSearchBtnVisibility
     * and setDoSearchBtnText.
     */
    public TextView mSearchBtn;

    private OnSearchBtnClick mOnSearchClick;
    private OnSearchContentViewChange mOnContentChange;
    private OnSoftInputStateChange mOnSoftInputStateChange;
    private String searchTipText;

    /**
     * Set by a clear click and reset by the next finishComposing call, which it suppresses.
     */
    boolean isClearContent = false;

    public CommonSearchView(Context paramContext) {
        super(paramContext);
        mContext = paramContext;
        // initLayout must run first, because initData uses the views it looks up.
        initLayout();
        initData();
    }

    /**
     * Both constructors call initData, which installs the hint, text watcher, focus,
     * composing and touch listeners.
     */
    public CommonSearchView(Context paramContext, AttributeSet paramAttrs) {
        super(paramContext, paramAttrs);
        mContext = paramContext;
        initLayout();
        initData();
    }

    private void initLayout() {
        LayoutInflater mInflater = (LayoutInflater) mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated views to this LinearLayout, which is why the findViewById calls
        // below can find them.
        mInflater.inflate(R.layout.melrinia_common_search_view, this);

        mContentEditText = (SearchEditTextView) findViewById(R.id.customsearchview_contentedittext);
        mClearBtn = (ImageButton) findViewById(R.id.customsearchview_clearcontentbtn);
        mSearchBtn = (TextView) findViewById(R.id.customsearchview_searchbtn);

        mClearBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);

        // Starts GONE and stays hidden until afterTextChanged first runs.
        mClearBtn.setVisibility(GONE);
    }

    private void initData() {
        // The resource hint is applied here, and any later setDefaultTipText call replaces it.
        searchTipText = mContext.getString(R.string.searchview_search_tiptext);
        setDefaultTipText(searchTipText);

        mContentEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Shown for non-empty text. Empty text sets it INVISIBLE rather than GONE, so
                // after the first edit the button keeps its layout space. The listener gets the
                // untrimmed text on every change, including the empty text set by a clear.
                mClearBtn.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(s.toString())) {
                    mClearBtn.setVisibility(INVISIBLE);
                }

                if (mOnContentChange == null) {
                    return;
                }
                mOnContentChange.onContentTextChange(s.toString());
            }
        });

        mContentEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {// 失去焦点
                    // Losing focus always hides the keyboard, whoever moved the focus.
                    hideSoftInput();
                }
            }
        });

        mContentEditText.setOnFinishComposingListener(new SearchEditTextView.OnFinishComposingListener() {
            @Override
            public void finishComposing() {
                // The first finishComposing after a clear click is swallowed and the flag is
                // reset; every other call reports onHideSoftInput.
                if (isClearContent) {
                    isClearContent = false;
                } else {
                    if (mOnSoftInputStateChange != null) {
                        mOnSoftInputStateChange.onHideSoftInput();
                    }
                }
            }
        });

        mContentEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN reacts. Returning false leaves the event unconsumed, so the
                // field still handles the touch itself for focus and cursor placement.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mOnSoftInputStateChange != null) {
                        mOnSoftInputStateChange.onShowSoftInput();
                    }
                    Helper.setSoftInputVisible(mContentEditText, true, 0);
                    mSearchBtn.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });


    }


    @Override
    public void onClick(View v) {
        // A click that TimeUtil judges too fast is still recorded by the analytics helper but does
        // nothing else.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.customsearchview_clearcontentbtn) {
            isClearContent = true;
            // setText("") fires afterTextChanged, which makes the clear button INVISIBLE and
            // reports "" to the content listener.
            mContentEditText.setText("");
            mSearchBtn.setVisibility(GONE);
        } else if (v.getId() == R.id.customsearchview_searchbtn) {
            doSearch();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void doSearch() {
        // Trimming comes first, so edge spaces are allowed but an inner one is not. For example, "
        // ab " searches "ab", "a b" shows a toast, and 31 characters are rejected while 30 pass.
        // Empty text passes both checks and reaches onSearch.
        String s = mContentEditText.getText().toString().trim();
        if (s.contains(" ")) {
            CustomToast.makeText("搜索词中不可以包含空格", 1000);
            return;
        }

        if (s.length() > 30) {
            CustomToast.makeText("搜索词长度超过30个字符", 1000);
            return;
        }
        if (mOnSearchClick == null) {
            return;
        }
        mOnSearchClick.onSearch(s);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        Helper.setSoftInputVisible(mContentEditText, false, 0);
    }

    /**
     * Notifies the listener first, then makes the field focusable in touch mode and focuses it
     * before asking Helper for the keyboard. It passes 500 where the touch path passes 0, and
     * unlike that path it leaves the search button's visibility alone.
     */
    public void showSoftInput() {
        if (mOnSoftInputStateChange != null) {
            mOnSoftInputStateChange.onShowSoftInput();
        }
        mContentEditText.setFocusableInTouchMode(true);
        mContentEditText.requestFocus();
        mContentEditText.setFocusable(true);
        Helper.setSoftInputVisible(mContentEditText, true, 500);
    }

    /**
     * 设置搜索词并搜索
     */
    public void setSearchContentAndDoSearch(String paramSearchWrod) {
        // paramSearchWrod must be non-null because its length is read. setText fires the content
        // listener before doSearch runs, and the cursor is placed at the end.
        mContentEditText.setText(paramSearchWrod);
        mContentEditText.setSelection(paramSearchWrod.length());
        doSearch();
    }

    public void setSearchContent(String paramSearchWrod) {
        mContentEditText.setText(paramSearchWrod);
        mContentEditText.setSelection(paramSearchWrod.length());
    }

    /**
     * 获得搜索词
     */
    public String getSearchContent() {
        // Trimmed the same way as in doSearch, but not checked for spaces or length.
        return mContentEditText.getText().toString().trim();
    }

    /**
     * 设置默认文字
     */
    public void setDefaultTipText(String paramStr) {
        searchTipText = paramStr;
        mContentEditText.setHint(paramStr);
    }

    /**
     * 设置GoSearch按钮是否显示
     */
    public void setDoSearchBtnVisibility(int vis) {
        // Expects a View visibility constant such as VISIBLE or GONE.
        mSearchBtn.setVisibility(vis);
    }

    public void setDoSearchBtnText(String text) {
        mSearchBtn.setText(text);
    }

    /**
     * 设置GoSearch按钮事件
     */
    public void setSearchClickListener(OnSearchBtnClick paramSearchBtnClick) {
        // Only one listener is held, and a later call replaces it; null makes the search button
        // validate input but do nothing with it.
        mOnSearchClick = paramSearchBtnClick;
    }

    /**
     * 当输入词改变时所触发的事件
     */
    public void setContentTextChangeListener(OnSearchContentViewChange paramContentTextChange) {
        mOnContentChange = paramContentTextChange;
    }

    /**
     * 软键盘收起显示的监听
     */
    public void setOnSoftInputStatusChangeListener(OnSoftInputStateChange paramStatusChangeListener) {
        // onShowSoftInput fires on touch-down and from showSoftInput, and onHideSoftInput fires
        // from finishComposing unless a clear preceded it.
        mOnSoftInputStateChange = paramStatusChangeListener;
    }

    public interface OnSearchBtnClick {
        /**
         * Receives the trimmed text only after the space and length checks pass; it may be empty.
         */
        void onSearch(String paramString);
    }

    public interface OnSearchContentViewChange {
        /**
         * Receives the raw, untrimmed field text after each change.
         */
        abstract void onContentTextChange(String paramStr);
    }

    public interface OnSoftInputStateChange {
        void onShowSoftInput();

        void onHideSoftInput();
    }

}

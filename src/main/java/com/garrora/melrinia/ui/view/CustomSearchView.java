/*
 * Wraps an edit field, a clear button and a search button into one search bar, and reports to
 * three optional listeners: one for submitted queries, one for every text change, and one for
 * keyboard shown/hidden events. Each constructor inflates the views before it wires the text,
 * focus, composing and touch handlers, because those handlers use the edit field. The clear button
 * and the skipComposingFinish flag work together so that clearing the text is not reported as the
 * keyboard hiding. Searches go through doSearch, which trims the text and refuses any query with
 * an inner space.
 */
package com.garrora.melrinia.ui.view;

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

import com.daldaza.util.Md5Utils;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.R;
import com.garrora.melrinia.utils.TimeUtil;

/**
 * 自定义搜索条
 */
public class CustomSearchView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private CustomEditTextView contentEditText;
    private ImageButton clearButton;
    /**
     * Public so callers can reach the search button directly; the setters below cover only its
     * visibility and text.
     */
    public TextView searchButton;
    private SearchClickListener searchClickListener;
    private ContentTextChangeListener contentTextChangeListener;

    private String tipText;

    private SoftInputStatusListener softInputStatusListener;

    public CustomSearchView(Context context) {
        super(context);
        this.context = context;
        // initViews must run first: initListeners attaches handlers to contentEditText, which
        // stays null until the layout is inflated.
        initViews();
        initListeners();
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initListeners();
    }

    private void initViews() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.customsearchview, this);
        contentEditText = (CustomEditTextView) findViewById(R.id.customsearchview_contentedittext);
        clearButton = (ImageButton) findViewById(R.id.customsearchview_clearcontentbtn);
        searchButton = (TextView) findViewById(R.id.customsearchview_searchbtn);

        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        // Starts GONE so it takes no room until the first edit; after that afterTextChanged
        // switches it between VISIBLE and INVISIBLE.
        clearButton.setVisibility(GONE);

        contentEditText.setHintTextColor(context.getResources().getColor(R.color.search_tip_text_color));
    }

    private void initListeners() {
        // The default hint comes from resources; setDefaultTipText can replace it later.
        tipText = context.getString(R.string.searchview_search_tiptext);
        setDefaultTipText(tipText);


        contentEditText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every edit, including the setText calls from setSearchContent and
            // resetState, so those also reach contentTextChangeListener. An empty field hides the
            // clear button as INVISIBLE, so it keeps its space, unlike the initial GONE.
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.INVISIBLE);
                }

                if (contentTextChangeListener != null) {
                    contentTextChangeListener.onContentChanged(s.toString());
                }
            }
        });

        contentEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus closes the keyboard; gaining focus does nothing here, because the
                // touch handler below opens it.
                if (!hasFocus) {
                    hideSoftInput();
                }
            }
        });


        contentEditText.setOnFinishComposingListener(new CustomEditTextView.OnFinishComposingListener() {

            @Override
            public void onFinishComposing() {
                // The flag is set by the clear button. The first finish-composing callback after a
                // clear is swallowed once instead of being reported as the keyboard hiding, and
                // then the flag resets.
                if (skipComposingFinish) {
                    skipComposingFinish = false;
                    return;
                }
                if (softInputStatusListener != null) {
                    softInputStatusListener.onSoftInputHidden();
                }
            }
        });

        contentEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every ACTION_DOWN reports the keyboard as shown and asks for it, even if it is
                // already up.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (softInputStatusListener != null) {
                            softInputStatusListener.onSoftInputShown();
                        }
                        Md5Utils.setSoftInputVisible(contentEditText, true, 0);// 这里给它设置了弹出
                        break;
                }
                // Returning false leaves the event to the edit field, so focus and cursor
                // placement still happen.
                return false;
            }
        });

    }

    /**
     * Shared between onClick, which sets it, and the finish-composing handler, which consumes it.
     */
    boolean skipComposingFinish = false;

    public void onClick(View v) {
        // Clicks that TimeUtil.isFastClick() flags are dropped for both buttons.
        if (TimeUtil.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.customsearchview_clearcontentbtn:
                // Set before clearing, so a composing callback that follows is not reported as the
                // keyboard hiding.
                skipComposingFinish = true;
                contentEditText.setText("");
                break;
            case R.id.customsearchview_searchbtn:
                doSearch();
                break;
            default:
                break;
        }
    }

    private void doSearch() {
        // Trimming means outer spaces are ignored but inner ones block the search: " ab " searches
        // "ab", while "a b" only shows the toast. An empty field still calls onSearch with "".
        String searchContent = contentEditText.getText().toString().trim();
        if (searchContent.contains(" ")) {
            //判断子串中是否包含空格
            ToastUtil.show("搜索词中不可以包含空格", 1000);
        } else if (searchClickListener != null) {
            searchClickListener.onSearch(searchContent);
        }
    }


    public void hideSoftInput() {
        // 强制隐藏输入法
        Md5Utils.setSoftInputVisible(contentEditText, false, 0);
    }

    /**
     * Back to the empty state: no search text and no soft keyboard.
     */
    public void resetState() {
        setSearchContent("");
        hideSoftInput();
    }

    public void showSoftInput() {
        // Focus comes first so the keyboard attaches to this field.
        contentEditText.requestFocus();
        Md5Utils.setSoftInputVisible(contentEditText, true, 0);
    }

    public void setSearchContentAndDoSearch(String content) {
        contentEditText.setText(content);
        // content must not be null; the cursor is placed after the last character.
        contentEditText.setSelection(content.length());
        // Goes through doSearch, so the space rule and the listener check apply; the text-change
        // listener has already fired for the new text.
        doSearch();
    }

    public void setSearchContent(String content) {
        contentEditText.setText(content);
        contentEditText.setSelection(content.length());
    }

    public String getSearchContent() {
        // Trimmed the same way doSearch trims, so it matches what a search would send.
        return contentEditText.getText().toString().trim();
    }

    public void setDefaultTipText(String content) {
        tipText = content;
        contentEditText.setHint(tipText);
    }

    public void setDoSearchBtnVisibility(int visibility) {
        searchButton.setVisibility(visibility);
    }

    public void setDoSearchBtnText(String content) {
        searchButton.setText(content);
    }

    public void setSearchClickListener(SearchClickListener searchClickListener) {
        this.searchClickListener = searchClickListener;
    }

    public void setContentTextChangeListener(ContentTextChangeListener contentTextChangeListener) {
        this.contentTextChangeListener = contentTextChangeListener;
    }


    public void setOnSoftInputStatusChangeListener(SoftInputStatusListener softInputStatusListener) {
        this.softInputStatusListener = softInputStatusListener;
    }

    public interface SearchClickListener {
        void onSearch(String searchContent);
    }

    public interface ContentTextChangeListener {
        void onContentChanged(String content);
    }

    public interface SoftInputStatusListener {
        void onSoftInputShown();

        void onSoftInputHidden();
    }


}

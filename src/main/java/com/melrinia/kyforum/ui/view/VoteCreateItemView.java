/*
 * Provides one editable vote option: a text field capped at 15 characters and a clear icon that
 * empties it. The icon shows whenever text is present, and after a focus change only when the
 * field is focused and non-empty. Every focus change is forwarded to each registered callback, so
 * a container can observe focus on any option.
 */
package com.melrinia.kyforum.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class VoteCreateItemView extends BaseCustomView {


    private ImageView   mClear;
    private EditText    mContent;

    public interface OnFocusCallBack{
        void onFocusChange(View v, boolean hasFocus);
    }

    private OnFocusCallBack mCallBack;
    /**
     * Callbacks run in the order they were added, and each receives every focus change of the text
     * field.
     */
    private List<OnFocusCallBack> callBacks = new ArrayList<>();

    public VoteCreateItemView(Context context,
                              BaseDataProvider provider) {
        super(context, provider);
    }

    /**
     * Null callbacks are skipped; adding the same callback twice makes it run twice per change.
     */
    public void addCallBack(OnFocusCallBack callBack){
        if (callBack == null){
            return;
        }
        if (callBacks == null){
            callBacks = new ArrayList<>();
        }
        callBacks.add(callBack);
    }


    @Override
    public void initLayout() {
        // Inflates into this view and hides the clear icon until text appears; initViewsDate uses
        // both views found here, so it depends on this having run first.
        LayoutInflater.from(mContext).inflate(R.layout.view_create_vote_item,this);
        mContent = (EditText) findViewById(R.id.create_vote_item_content);
        mClear   = (ImageView) findViewById(R.id.create_vote_item_clear);
        mClear.setVisibility(View.GONE);
    }

    @Override
    public void initViewsDate() {

        mClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                mContent.setText("");

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                // setContentStr also passes through here, so preset text shows the clear icon even
                // when the field lacks focus.
                if (TextUtils.isEmpty(temp)){
                    mClear.setVisibility(View.GONE);
                }else{
                    mClear.setVisibility(View.VISIBLE);
                    // option text is limited to 15 characters
                    if ( temp.length() >15){
                        // Setting text inside afterTextChanged runs this watcher again with the
                        // shortened text, which then passes the check. For example, pasting 20
                        // characters keeps the first 15 and places the cursor after the fifteenth.
                        mContent.setText(temp.substring(0,15));
                        mContent.setSelection(15);
                    }
                }
            }
        });

        mContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                 // Callbacks run before the clear icon is updated for the new focus state.
                 if (callBacks != null){
                     for (OnFocusCallBack item : callBacks) {
                         item.onFocusChange(v,hasFocus);
                     }
                 }
                mClear.setVisibility(View.GONE);
                 if (hasFocus && !TextUtils.isEmpty(mContent.getText().toString())){
                     mClear.setVisibility(View.VISIBLE);
                 }
            }
        });
    }

    public void setHint(String hint){

        mContent.setHint(hint);
    }

    /**
     * Goes through the same watcher as typing, so preset text longer than 15 characters is cut
     * too.
     */
    public void setContentStr(String content){
        mContent.setText(content);
    }

    public String getContent(){
        return mContent.getText().toString();
    }

    public void setHaveFocus(){
        mContent.requestFocus();
    }



}

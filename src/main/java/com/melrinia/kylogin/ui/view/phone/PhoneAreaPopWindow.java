/*
 * Popup list of phone area strings shown near the bottom of an activity and sized to its widest
 * entry. An item click goes first to the caller's optional listener and then to the analytics list
 * tracker. While the popup shows, it changes the host activity window's height and alpha.
 * showPopupWindow saves the original values once, and dismiss puts them back, with mHostAttrsSaved
 * linking the two calls.
 */
package com.melrinia.kylogin.ui.view.phone;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.melrinia.kylogin.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class PhoneAreaPopWindow extends PopupWindow {

    private Context context;
    private ListView mListView;
    private ArrayAdapter mArrayAdapter;
    private ArrayList<String> mDataList;
    /**
     * True from the first showPopupWindow until the next dismiss. It stops a repeated show from
     * overwriting the saved originals with the already-altered values.
     */
    private boolean mHostAttrsSaved;
    private int mHostOriginalHeight;
    private float mHostOriginalAlpha;

    public PhoneAreaPopWindow(Context context, ArrayList<String> data, @Nullable final AdapterView.OnItemClickListener listener) {
        super(context);
        this.context = context;
        mDataList = data;
        View root = LayoutInflater.from(context).inflate(R.layout.view_login_phone_area_pop, null);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mListView = root.findViewById(R.id.kylogin_phone_area_list);
        setFocusable(true);
        // Together with focusable and the background drawable set below, this lets a touch outside
        // the popup close it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        mArrayAdapter = new ArrayAdapter<String>(context, R.layout.view_phone_area_item, R.id.kylogin_phone_area_item, mDataList);
        mListView.setAdapter(mArrayAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        countMaxWidth();
    }

    /**
     * Measures each row with an unspecified spec (0 is MeasureSpec.UNSPECIFIED) and sets the list
     * width to the largest result. Rows of 120 and 150 px give a width of 150; an empty list gives
     * 0.
     */
    private void countMaxWidth() {
        int maxPixWidth = 0; //最大像素宽度
        for (int i = 0; i < mArrayAdapter.getCount(); i++) {
            View view = mArrayAdapter.getView(i, null, mListView);
            view.measure(0, 0);
            maxPixWidth = Math.max(maxPixWidth, view.getMeasuredWidth());
        }
        mListView.getLayoutParams().width = maxPixWidth;
    }


    public void showPopupWindow() {
        // Shows nothing when the context is not an activity or the activity is already destroyed.
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {

            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            if (!mHostAttrsSaved) {
                mHostOriginalHeight = lp.height;
                mHostOriginalAlpha = lp.alpha;
                mHostAttrsSaved = true;
            }
            // While the popup is up, the host window height is set to 280 px and its alpha to
            // 0.85. The popup is then placed at the bottom with a y offset of -200.
            lp.height = 280;
            lp.alpha = 0.85f;
            window.setAttributes(lp);
            showAtLocation(getContentView(), Gravity.BOTTOM, 0, -200);

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores the host window only when originals were saved, then clears the flag so the
        // next show saves them again.
        if (mHostAttrsSaved && context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = mHostOriginalHeight;
            lp.alpha = mHostOriginalAlpha;
            window.setAttributes(lp);
            mHostAttrsSaved = false;
        }
    }
}

/*
 * Shows a dialog that lets the user pick internal storage or an external SD card, with the free
 * space of each, and hides the SD card row when no usable free size is reported. The layout is
 * built in init, which runs from onCreate, so the views exist only once the dialog is first shown.
 * The saved video path type preselects a checkbox. The two rows act as a radio pair: switching
 * rows updates both checkboxes and reports the chosen row id to the listener set through
 * setClicklistener.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.manager.SharedPreferencesManager;
import com.tortavex.xue.presenter.util.StorageUtils;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 选择存储路径
 */
public class SelectStoreageDialog extends Dialog {

    private TextView mInLeft; //内置存储空间描述
    private TextView mOutLeft; //外置存储空间描述

    private RelativeLayout mInnerLayout; //内置存储
    private RelativeLayout mOutLayout; //外置SDCard
    private CheckBox mInnerCheckBox; //内置存储
    private CheckBox mOutCheckBox; //外置存储
    /**
     * Context given to the constructor, used to inflate the layout and to look up the free-space
     * format string.
     */
    private Context context;

    public SelectStoreageDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the views are built here rather than in the constructor, they are created on
        // first show.
        init();
    }

    public void init() {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.dialog_selectpath, null);
        setContentView(layoutView);

        mInnerLayout = (RelativeLayout) layoutView.findViewById(R.id.inner_layout);
        mOutLayout = (RelativeLayout) layoutView.findViewById(R.id.out_layout);

        mInnerCheckBox = (CheckBox) layoutView.findViewById(R.id.inner_checkbox);
        mOutCheckBox = (CheckBox) layoutView.findViewById(R.id.out_checkbox);

        mInLeft = (TextView) layoutView.findViewById(R.id.inner_left);
        mOutLeft = (TextView) layoutView.findViewById(R.id.out_left);

        String inLeft = StorageUtils.getLeftStorageSize();
        mInLeft.setText(String.format(context.getString(R.string.dialog_selectstorage_spaceleft_string), inLeft));

        String outLeft = StorageUtils.getLeftSDcardStorageSize();
        // Stays 0 when the SD card size cannot be parsed as a long, for example when it is null or
        // holds text with units, and that hides the external row below.
        long outSize = 0;
        try {
            outSize = Long.parseLong(outLeft);
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(outLeft) && outSize > 0) {
            mOutLayout.setVisibility(View.VISIBLE);
            mOutLeft.setText(String.format(context.getString(R.string.dialog_selectstorage_spaceleft_string), outLeft));
        } else {
            mOutLeft.setText("没有外置卡");
            mOutLayout.setVisibility(View.GONE);
        }
        XAppContext.getInstance();
        // Only the values 1 and 2 check a box; any other stored value leaves both checkboxes in
        // their layout default state.
        int videPathType = SharedPreferencesManager.getInstance(XAppContext.getContext()).getVideoPath();
        // 1: 内置存储, 2: 外置SDCard
        if (videPathType == 1) {
            mInnerCheckBox.setChecked(true);
        } else if (videPathType == 2) {
            mOutCheckBox.setChecked(true);
        }

        mInnerLayout.setOnClickListener(onchecklistener);
        mOutLayout.setOnClickListener(onchecklistener);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog width is 80% of the display width, truncated to an int; a 1080 px display
        // gives 864.
        lp.width = (int) (Utility.getSystemDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Acts only when the tapped row is not already checked, so tapping the current choice fires no
     * callback. The callback is invoked without a null check, so setClicklistener must be called
     * before the user can switch rows.
     */
    private View.OnClickListener onchecklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.inner_layout) {
                if (!mInnerCheckBox.isChecked()) {
                    mInnerCheckBox.setChecked(true);
                    mOutCheckBox.setChecked(false);
                    clickListenerInterface.click(R.id.inner_layout);
                }
            } else if (v.getId() == R.id.out_layout) {
                if (!mOutCheckBox.isChecked()) {
                    mInnerCheckBox.setChecked(false);
                    mOutCheckBox.setChecked(true);
                    clickListenerInterface.click(R.id.out_layout);
                }
            }
            // Tracking runs for every click, including taps on the row that is already selected.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
    };

    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void click(int id);
    }

    public void setClicklistener(ClickListenerInterface clicklistener) {
        this.clickListenerInterface = clicklistener;
    }
}

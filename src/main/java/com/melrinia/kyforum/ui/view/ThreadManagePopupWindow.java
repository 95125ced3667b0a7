/*
 * Shows a full-screen popup for moderating a forum thread in one of two modes fixed at
 * construction: a delete form that requires a reason, or a manage form with digest, highlight and
 * position toggles. The caller can pre-fill the manage form with setInitDate. A commit click packs
 * the choices into one shared string map, hands it to the listener and closes the window. The
 * position checkbox gates the two position radio buttons, and isLeftOrRight remembers which of
 * them was last chosen so that ticking the checkbox again restores that choice.
 */
package com.melrinia.kyforum.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melrinia.kyforum.R;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;

public class ThreadManagePopupWindow extends PopupWindow
        implements View.OnClickListener {

    private View mMenuView;
    private ImageView mCommit;
    private ImageView mCancel;
    private TextView mTitle;
    private EditText mDelEditText;
    private CheckBox mJiajbox;
    private CheckBox mWeizhibox;
    private CheckBox mHigtbox;
    private LinearLayout mManageLayout;
    private LinearLayout mBackLayout;
    private LinearLayout mDelLayout;
    private RadioGroup mManageGroup;
    private RadioGroup mPositionGroup;
    private RadioButton mTop;
    private RadioButton mRank;
    private EditText mDelK;

    /**
     * Set once in the constructor; it picks which form is visible and how a commit builds the map.
     */
    private boolean isDoDelete;
    /**
     * True when the top button was the last position checked, false for rank; it is read when the
     * position checkbox is ticked again.
     */
    private boolean isLeftOrRight;

    private OnThreadManagePopupWidowCommit onCommitListener;

    /**
     * Reused for every commit and cleared at the start of each one, so the listener receives the
     * same instance each time and its contents change on the next commit.
     */
    private HashMap<String, String> valueMap = new HashMap<>();

    public interface OnThreadManagePopupWidowCommit {
        void onCommit(HashMap<String, String> value);
    }

    public ThreadManagePopupWindow(Activity context,
                                   boolean isDelete,
                                   OnThreadManagePopupWidowCommit commitListener) {
        super(context);
        // Lets the window shrink rather than be covered when the keyboard opens for the text
        // fields.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        onCommitListener = commitListener;
        isDoDelete = isDelete;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.view_thread_manage_layout, null);

        mBackLayout =  mMenuView.findViewById(R.id.thread_manage_backlayout);

        mTitle      =  mMenuView.findViewById(R.id.thread_manage_title);

        mManageLayout =  mMenuView.findViewById(R.id.thread_manage_managelayout);
        mJiajbox    =  mMenuView.findViewById(R.id.thread_manage_radiogroup_jiajing);
        mWeizhibox  =  mMenuView.findViewById(R.id.thread_manage_radiogroup_weizhi);
        mHigtbox    =  mMenuView.findViewById(R.id.thread_manage_radiogroup_gaoliang);
        mPositionGroup =  mMenuView.findViewById(R.id.thread_manage_position_radiogroup);
        mTop        =  mMenuView.findViewById(R.id.thread_manage_position_radiogroup_zhiding);
        mRank       =  mMenuView.findViewById(R.id.thread_manage_position_radiogroup_tisheng);

        mDelEditText=  mMenuView.findViewById(R.id.thread_manage_del_reason);
        mDelK       =  mMenuView.findViewById(R.id.thread_manage_delk);
        mDelLayout  =  mMenuView.findViewById(R.id.thread_manage_del_layout);

        mCommit = mMenuView.findViewById(R.id.thread_manage_commit);
        mCancel = mMenuView.findViewById(R.id.thread_manage_cancel);

        // Alpha 165 of 255 makes the full-screen back layout a partly see-through dim, while the
        // content layout further down is set to 255 so the form itself stays opaque.
        mBackLayout.getBackground().setAlpha(165);

        // The unused form is only hidden, so its fields still exist, but they are never read in
        // this mode.
        if (isDoDelete) {
            mTitle.setText(R.string.thead_manage_del_string);
            mManageLayout.setVisibility(View.GONE);
        } else {
            mTitle.setText(R.string.thead_manage_manage_string);
            mDelLayout.setVisibility(View.GONE);
        }

        // Ticking the position checkbox makes both radio buttons clickable and re-selects the last
        // position. Unticking makes them unclickable and clears the group, so a commit then sends
        // no position.
        mWeizhibox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setRadioButton(isChecked);
                if (!isChecked) {
                    mPositionGroup.clearCheck();
                } else {
                   // restore the last chosen position
                   View temp = isLeftOrRight ? mTop : mRank;
                   mPositionGroup.check(temp.getId());
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        // These two listeners keep isLeftOrRight in step with whichever position button becomes
        // checked; an uncheck leaves the flag as it was.
        mTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isLeftOrRight = true;
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        mRank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isLeftOrRight = false;
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // One handler serves the two buttons, the back layout and the content layout, and onClick
        // tells them apart by view id.
        mCancel.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        mBackLayout.setOnClickListener(this);

        // A click listener makes the content layout consume taps, so taps inside the form never
        // reach the back layout, whose click dismisses the window.
        mMenuView.findViewById(R.id.thread_manage_contentlayout).setOnClickListener(this);
        mMenuView.findViewById(R.id.thread_manage_contentlayout).getBackground().setAlpha(255);

        this.setContentView(mMenuView);
        // Full-screen size lets the back layout cover everything outside the form.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so that the text fields can take keyboard input.
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
        this.setBackgroundDrawable(dw);
    }

    /**
     * Changes only clickability; the checked state is left to the caller.
     */
    private void setRadioButton(boolean enable){

        mTop.setClickable(enable);
        mRank.setClickable(enable);
    }

    /**
     * Resets every toggle, then applies a comma-separated list of flags; null leaves the form
     * blank. For example "digest,top" checks the digest box, ticks the position box and selects
     * top. Unknown tokens are ignored, and if both top and rank appear, the later one wins.
     */
    public void setInitDate(String iType){

        mJiajbox.setChecked(false);
        mHigtbox.setChecked(false);
        // If the box was ticked, unticking it here fires its listener, which also makes the
        // position buttons unclickable and clears them.
        mWeizhibox.setChecked(false);
        mPositionGroup.clearCheck();
        setRadioButton(false);

        if (iType == null) {
            return;
        }

        String[] type = iType.split(",");

        for (String valueItem : type) {
            if ("digest".equals(valueItem)) {
                mJiajbox.setChecked(true);
            } else if ("high".equals(valueItem)) {
                mHigtbox.setChecked(true);
            } else if ("top".equals(valueItem)) {
                // Ticking the box first restores the old position through its listener; the
                // explicit check on the next line then replaces it with the parsed one.
                mWeizhibox.setChecked(true);
                mPositionGroup.check(mTop.getId());
                isLeftOrRight = true;
            } else if ("rank".equals(valueItem)) {
                mWeizhibox.setChecked(true);
                mPositionGroup.check(mRank.getId());
                isLeftOrRight = false;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A tap that comes too soon after the previous one is dropped, though it is still reported
        // to tracking.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view.getId() == R.id.thread_manage_cancel) {
            this.dismiss();
        } else if (view.getId() == R.id.thread_manage_commit) {
            valueMap.clear();
            if (isDoDelete) {
                String msg = mDelEditText.getText().toString();
                String dk = mDelK.getText().toString();
                // The reason text is required; the second field may be empty and is sent as typed.
                if (TextUtils.isEmpty(msg)){
                    CustomToast.makeText(R.string.thead_manage_del_nulltip_string,
                            1000);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                valueMap.put("type","del");
                valueMap.put("msg",msg);
                valueMap.put("delk",dk);

            } else {
                // Each flag is sent as either its on or its off word. Example: digest off,
                // highlight on, position ticked with top gives "undigest,high,unrank,top". With
                // the box unticked, or ticked with no button selected, the string ends in "high,"
                // with an empty position part.
                String jiaj = mJiajbox.isChecked() ? "digest" : "undigest";
                String hight = mHigtbox.isChecked() ? "high" : "unhigh";
                String weiz = "";
                if (mWeizhibox.isChecked()) {
                    int weizhi = mPositionGroup.getCheckedRadioButtonId();
                    if (weizhi == R.id.thread_manage_position_radiogroup_tisheng) {

                        weiz = "rank" + ",untop";
                    }
                    if (weizhi == R.id.thread_manage_position_radiogroup_zhiding) {
                        weiz = "unrank" + ",top";
                    }
                }
                valueMap.put("type",jiaj + "," + hight + "," + weiz);
            }

            // A null listener is allowed, and the window still closes.
            if (onCommitListener != null) {
                onCommitListener.onCommit(valueMap);
            }
            this.dismiss();
        } else if (view.getId() == R.id.thread_manage_commit
                || view.getId() == R.id.thread_manage_contentlayout) {
            // clicks inside the content area keep the window open
        } else {
            // The only other registered view is the back layout, so a tap on the dimmed area
            // dismisses the window.
            this.dismiss();
        }

        // Tracking runs at the end of every branch that did not return early, dismissals included.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}

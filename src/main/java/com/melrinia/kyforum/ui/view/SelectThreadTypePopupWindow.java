/*
 * A popup with a wheel picker for choosing a thread type from a list of CommonListType entries.
 * The constructor fills the wheel with the entries' names, sets the starting position, and
 * registers for wheel change and click events. typePosition follows the wheel and is read when the
 * choice is finished. Tapping a wheel item or the commit button calls setFinish, which reports the
 * entry at typePosition to the finish listener and dismisses the popup. A touch released above the
 * content panel dismisses it without reporting anything.
 */
package com.melrinia.kyforum.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.CommonListType;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.widget.wheel.OnWheelChangedListener;
import com.daldaza.widget.wheel.OnWheelClickedListener;
import com.daldaza.widget.wheel.WheelView;
import com.daldaza.widget.wheel.adapters.ArrayWheelAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 帖子类型
 */
public class SelectThreadTypePopupWindow extends PopupWindow implements View.OnClickListener,
        OnWheelClickedListener, OnWheelChangedListener {

    //选择单个
    private WheelView typeWheel;
    private Context mContext;
    private View mMenuView;
    // 当前选中位置
    protected int typePosition;
    // 分类数据
    protected ArrayList<CommonListType> mForumThreadTypeList;
    private OnTheadtypeSelectFinishListener finishListener; //完成

    public interface OnTheadtypeSelectFinishListener {
        void onSelectFinish(CommonListType theadtypeType, int selectPosition);
    }


    public SelectThreadTypePopupWindow(final Context context, ArrayList<CommonListType> forumThreadTypeList, int typePosition, OnTheadtypeSelectFinishListener finishListener) {
        super(context);
        // Lets the window resize when the soft keyboard is shown.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.mContext = context;
        this.finishListener = finishListener;
        this.typePosition = typePosition;
        this.mForumThreadTypeList = forumThreadTypeList;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popupwindow_select_threadtype, null);

        // 分类
        typeWheel = (WheelView) mMenuView.findViewById(R.id.popupwindow_selectthreadtype_typewheel);
        // setCityAdapter moves the wheel to the middle item. The setCurrentItem call that follows
        // must come after it so the caller's position wins.
        setCityAdapter(typeWheel, mForumThreadTypeList);
        typeWheel.setCurrentItem(typePosition);
        typeWheel.setDrawShadows(false);
        // The change listener keeps typePosition equal to the wheel's current item, so commit
        // reports the last position the user scrolled to.
        typeWheel.addChangingListener(this);
        typeWheel.addClickingListener(this);

        mMenuView.findViewById(R.id.popupwindow_selectthreadtype_commit).setOnClickListener(this);

        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.melrinia_forumpop_dialog_style);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
        // A transparent background drawable means only the inflated layout is visible.
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // This is the top of the visible panel inside the root view. A release at a
                // smaller y lands in the area above the panel. The handler returns true, so the
                // root consumes every touch it receives.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        typePosition = newValue;
    }

    private void setCityAdapter(WheelView wheelView, ArrayList<CommonListType> commonTypes) {
        // The wheel's labels are the entries' names in list order. With 5 entries, the middle item
        // chosen below is index 2.
        int len = commonTypes.size();
        String[] typeStr = new String[len];
        for (int i = 0; i < commonTypes.size(); i++) {
            typeStr[i] = commonTypes.get(i).name;
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
                mContext, typeStr);
        adapter.setItemResource(R.layout.view_forum_type_item);
        adapter.setItemTextResource(R.id.deliveryregiondialogitemlayout_textview);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(len / 2);
    }

    @Override
    public void onItemClicked(WheelView wheel, int itemIndex) {
        // Tapping an item selects it and finishes in one step, without needing the commit button.
        typePosition = itemIndex;
        setFinish();
    }

    private void setFinish() {
        // The listener is optional. The popup is dismissed whether or not a listener was given.
        CommonListType plateTHREADTYPE = mForumThreadTypeList.get(typePosition);
        if (finishListener != null) {
            finishListener.onSelectFinish(plateTHREADTYPE, typePosition);
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are only recorded by the analytics helper and do not finish the
        // selection.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.popupwindow_selectthreadtype_commit) {
            setFinish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

/*
 * Coordinator behavior that switches the home calendar header between two looks, depending on
 * whether its top edge is at zero. On reaching the top it makes the header taller by the status
 * bar height, pushes its content down with top padding, sets the calendar background and turns off
 * light status bar icons; leaving the top reverses each of these steps. The isAdd flag makes each
 * switch run once, so the height changes by exactly one status bar height per switch. The static
 * HomeFragment.currentLightStatusBar is updated to match the status bar icons.
 */
package com.melrinia.kyhome.ui.behavior;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.melrinia.kyhome.R;
import com.melrinia.kyhome.ui.home.HomeFragment;
import com.melrinia.kyhome.ui.view.HomeCalendarView;
import com.daldaza.util.Utility;

public class TransferHeaderBehavior extends CoordinatorLayout.Behavior<HomeCalendarView> {
    public TransferHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every sibling counts as a dependency, so onDependentViewChanged runs whenever any sibling
     * changes.
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, HomeCalendarView child, View dependency) {
//        对所有子View 进行判断
        return true;
    }

    /**
     * True while the header is in its at-top state; it keeps the status bar height from being
     * added or subtracted twice.
     */
    private boolean isAdd;

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, HomeCalendarView child, View dependency) {
        int statusBarHeight = Utility.getSystemStatusBarHeight();
        if (child.getTop() == 0) {
            //说明首页列表滚动到了顶端时，这个时候需要将日历布局slot_height为日历一样的高度，
            // 然后通过padding的方式，是让里面的内容，有一部分在状态栏上，有一部分在日历上，
            // 自然就起到了遮挡效果
            if (!isAdd) {
                isAdd = true;
                child.setIsReachTop(true);
                HomeFragment.currentLightStatusBar = false;
                // The cast requires the coordinator's context to be an Activity.
                Utility.setLightStatusBar((Activity) parent.getContext(), false);
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
                // The status bar height is added to the current height; for example, a 200 px
                // header with a 60 px status bar becomes 260 px, and the else branch brings it
                // back to 200 px.
                lp.height = lp.height + statusBarHeight;
                child.setLayoutParams(lp);
                child.setPadding(0, statusBarHeight, 0, 0);
                child.setBackgroundResource(R.drawable.melrinia_home_calendar_bg);
            }
        } else {
            if (isAdd) {
                isAdd = false;
                child.setIsReachTop(false);
                HomeFragment.currentLightStatusBar = true;
                Utility.setLightStatusBar((Activity) parent.getContext(), true);
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
                lp.height = lp.height - statusBarHeight;
                child.setLayoutParams(lp);
                // In the resting state the header has 24 dp side padding, no top padding and a
                // transparent background.
                child.setPadding(Utility.dp2px(24f, parent.getContext()), 0, Utility.dp2px(24f, parent.getContext()), 0);
                child.setBackgroundColor(0x00000000);
            }
        }
        // Reports a change on every call, even when neither branch modified the header.
        return true;
    }
}

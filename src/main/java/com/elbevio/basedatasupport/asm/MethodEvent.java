/*
 * Abstract adapter that gives every IMethod callback an empty body, so a subclass overrides only
 * the events it needs. Instances registered through addMethodEvent on ApmSupport or TrackSupport
 * are stored in BaseSupport, and MethodAgent then calls these methods on each of them for every
 * instrumented event.
 */
package com.elbevio.basedatasupport.asm;

import android.app.Activity;
import android.app.Fragment;
import android.view.MenuItem;
import android.view.View;

/**
 * 这里提供基础用法demo，可实现具体业务
 */
public abstract class MethodEvent implements IMethod {

    /**
     * For level 0, MethodAgent has already updated APPLICATION_START_TIME before this method is
     * called.
     */
    @Override
    public void startTimeCount(Activity activity, boolean isStart, int level) {

    }

    @Override
    public void ActivityManager(Activity activity, int isPause) {

    }

    @Override
    public void FragmentManager(Fragment fragment, int isPause, Activity activity) {

    }

    @Override
    public void FragmentXManager(androidx.fragment.app.Fragment fragment, int isPause, Activity activity) {

    }

    @Override
    public void onViewPagerPageSelected(int position) {

    }

    @Override
    public void onViewClicked(View v) {

    }

    @Override
    public void onActivityOptionsItemSelected(MenuItem item) {

    }

    /**
     * Receives either fragment type as Object; overrides must check the type before casting.
     */
    @Override
    public void onFragmentResume(Object fragmentObject) {

    }

    @Override
    public void onFragmentPause(Object fragmentObject) {

    }

    @Override
    public void onFragmentHiddenChanged(Object fragmentObject, boolean hidden) {

    }

    @Override
    public void setFragmentUserVisibleHint(Object fragmentObject, boolean isVisibleToUser) {

    }

    @Override
    public void visualizedOnViewClicked(View v) {

    }
}

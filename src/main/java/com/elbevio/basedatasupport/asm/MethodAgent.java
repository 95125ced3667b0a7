/*
 * Static hooks that instrumented app code calls at lifecycle, click, menu and page events, passing
 * each call on to every MethodEvent registered in BaseSupport through forEachMethodEvent. Each
 * listener gets the same arguments the hook received. Every hook is static synchronized, so all of
 * them share the class lock: events from different threads reach listeners one at a time, and a
 * slow listener holds up every other hook until it returns. The only state kept here is
 * APPLICATION_START_TIME.
 */
package com.elbevio.basedatasupport.asm;

import android.app.Activity;
import android.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import com.elbevio.basedatasupport.base.BaseSupport;

/**
 * 这个类是ASM给 方法前 添加的辅助类
 */
public class MethodAgent {

    public static boolean trackSwitch;
    /**
     * Stays 0 until startTimeCount is called with level 0; each later level-0 call overwrites it
     * with the current wall-clock milliseconds.
     */
    public static long APPLICATION_START_TIME = 0;

    /**
     * @param activity 监控到目前的activity
     * @param isStart  true开始计时，false结束计时
     * @param level    栈内activity数
     */
    public static synchronized void startTimeCount(final Activity activity, final boolean isStart, final int level) {
        // The timestamp is stored before listeners run, so a listener handling level 0 already
        // sees the new value; for example a level-0 call at 1000 ms makes APPLICATION_START_TIME
        // 1000 before any startTimeCount override executes.
        if (level == 0)  APPLICATION_START_TIME = System.currentTimeMillis();
        BaseSupport.getInstance().forEachMethodEvent(methodEvent -> methodEvent.startTimeCount(activity, isStart, level));
    }

    /**
     * @param activity activity
     * @param isPause  true表示执行了pause，false表示resume
     */
    public static synchronized void ActivityManager(final Activity activity, final int isPause) {
        BaseSupport.getInstance().forEachMethodEvent(methodEvent -> methodEvent.ActivityManager(activity, isPause));
    }

    /**
     * fragment不会单独使用，只能混合activity统计，算是统计补充
     *  @param fragment {@link Fragment}
     * @param isPause  true表示执行了pause，false表示resume
     * @param activity fragmemt依赖的activity
     */
    public static synchronized void FragmentManager(final Fragment fragment, final int isPause, final Activity activity) {
        // Platform android.app.Fragment variant; FragmentXManager is the matching path for
        // androidx fragments, and listeners receive whichever one the instrumented code called.
        BaseSupport.getInstance().forEachMethodEvent(methodEvent -> methodEvent.FragmentManager(fragment, isPause, activity));
    }

    /**
     * androidx fragment 版本，参数同 FragmentManager
     */
    public static synchronized void FragmentXManager(final androidx.fragment.app.Fragment fragment, final int isPause, final Activity activity) {
        BaseSupport.getInstance().forEachMethodEvent(methodEvent -> methodEvent.FragmentXManager(fragment, isPause, activity));
    }

    /**
     * viewpage立即切换
     *
     * @param position 页码
     */
    public static synchronized void onViewPagerPageSelected(final int position) {
        BaseSupport.getInstance().forEachMethodEvent(methodEvent -> methodEvent.onViewPagerPageSelected(position));
    }

    public static synchronized void onViewClicked(final View view) {
        BaseSupport.getInstance().forEachMethodEvent(methodEvent -> methodEvent.onViewClicked(view));
    }

    public static synchronized void onActivityOptionsItemSelected(final MenuItem item) {
        BaseSupport.getInstance().forEachMethodEvent(methodEvent -> methodEvent.onActivityOptionsItemSelected(item));
    }

    /**
     * fragmentObject is typed Object so one hook serves both fragment kinds; a listener has to
     * check the runtime type before casting.
     */
    public static synchronized void onFragmentResume(final Object fragmentObject) {
        BaseSupport.getInstance().forEachMethodEvent(methodEvent -> methodEvent.onFragmentResume(fragmentObject));
    }

    public static synchronized void onFragmentPause(final Object fragmentObject) {
        BaseSupport.getInstance().forEachMethodEvent(methodEvent -> methodEvent.onFragmentPause(fragmentObject));
    }

    /**
     * hidden is passed through unchanged, so listeners decide how a show or hide maps to
     * visibility.
     */
    public static synchronized void onFragmentHiddenChanged(final Object fragmentObject, final boolean hidden) {
        BaseSupport.getInstance().forEachMethodEvent(methodEvent -> methodEvent.onFragmentHiddenChanged(fragmentObject, hidden));
    }

    public static synchronized void setFragmentUserVisibleHint(final Object fragmentObject, final boolean isVisibleToUser) {
        BaseSupport.getInstance().forEachMethodEvent(methodEvent -> methodEvent.setFragmentUserVisibleHint(fragmentObject, isVisibleToUser));
    }

    /**
     * Separate from onViewClicked: listeners only receive the calls that instrumented code makes
     * to this method.
     */
    public static synchronized void visualizedOnViewClicked(final View view) {
        BaseSupport.getInstance().forEachMethodEvent(methodEvent -> methodEvent.visualizedOnViewClicked(view));
    }
}

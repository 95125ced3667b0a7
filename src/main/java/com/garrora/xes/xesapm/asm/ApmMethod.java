/*
 * Receives lifecycle and UI events through the MethodEvent hooks, turns them into timing records
 * and passes them to registered callbacks. startTimeCount fills a shared StartTimeBean with
 * timestamps from application creation through the start page to the first focus of the home page,
 * then hands it to StartUpAnalytics. ActivityManager keeps one PageBean for the current activity
 * page, stamps onCreate, onStart, onResume and window focus once each, and reports the bean when
 * focus arrives. The fragment hooks collect per-fragment PageBeans tagged with PAGE_INDEX, and
 * these are flushed to callbacks when the next activity is created. All of this state is static,
 * and it is reached through the single instance from getInstance.
 */
package com.garrora.xes.xesapm.asm;

import android.app.Activity;
import android.app.Fragment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.garrora.xes.xesapm.analytics.StartUpAnalytics;
import com.garrora.xes.xesapm.asm.model.PageBean;
import com.garrora.xes.xesapm.asm.model.PageChildBean;
import com.garrora.xes.xesapm.asm.model.StartTimeBean;
import com.elbevio.basedatasupport.asm.MethodAgent;
import com.elbevio.basedatasupport.asm.MethodEvent;
import com.elbevio.basedatasupport.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ApmMethod extends MethodEvent {

    /**
     * Set on every ActivityManager call before the type switch, so it always names the activity of
     * the most recent activity event of any type.
     */
    public static String mCurrentActivityName;
    public static String mStartActivity;

    /**
     * Shared by every start-up phase and never reset in this class. The application times are
     * filled only while zero; the other fields are overwritten by each matching event.
     */
    private static StartTimeBean mStartTimeBean = new StartTimeBean();

    /**
     * Only one activity page is tracked at a time, and it is replaced only when onCreate arrives
     * from a different class.
     */
    private static PageBean activityPageBean = new PageBean();//activity中断中生命周期
    /**
     * Millisecond timestamp taken when a new activity page starts. Fragments first seen afterwards
     * copy it, which links them to that page.
     */
    public static long PAGE_INDEX = 0;//一次界面操作对应一个id
    /**
     * Keyed by fragment hashCode and guarded by synchronizing on the map itself.
     */
    private static final Map<Integer, PageBean> fragmentMap = new HashMap<>();//fragment中断的生命周期

    /**
     * startFocus and homeFocus clear each other. A start page focus arms the next home page focus,
     * and a home page focus arms the next start page focus, so each time is taken once per
     * alternation.
     */
    private static boolean startFocus = false;//app启动中的onWindowFocusChanged回调只能触发一次
    private static boolean homeFocus = false;//首页的onWindowFocusChanged回调只能触发一次

    /**
     * Holder idiom: the JVM creates sInstance once, on the first call to getInstance.
     */
    private static class Inner {
        private static final ApmMethod sInstance = new ApmMethod();
    }

    public static ApmMethod getInstance() {
        return Inner.sInstance;
    }

    /**
     * Guarded by this instance's monitor through the synchronized methods below.
     */
    private List<ApmAgentTriggerCallback> apmAgentTriggerCallbacks = new ArrayList<>();

    public synchronized void registerCallback(ApmAgentTriggerCallback callback) {
        // Duplicates judged by equals are ignored, so a callback registered twice is still called
        // once per event.
        if (!apmAgentTriggerCallbacks.contains(callback)) {
            apmAgentTriggerCallbacks.add(callback);
        }
    }

    public synchronized void unregisterCallback(ApmAgentTriggerCallback callback) {
        apmAgentTriggerCallbacks.remove(callback);
    }

    /**
     * Returns a snapshot copy of the list, not the live list itself.
     */
    public synchronized List<ApmAgentTriggerCallback> getApmAgentTriggerCallbacks() {
        // Dispatch loops iterate this copy, so a callback can register or unregister during
        // dispatch without a ConcurrentModificationException; the change takes effect from the
        // next event.
        return new ArrayList<>(apmAgentTriggerCallbacks);
    }

    @Override
    public void startTimeCount(Activity activity, boolean hasFocus, int type) {
        if (null == mStartTimeBean) {
            mStartTimeBean = new StartTimeBean();
        }
        switch (type) {
            case ConstApm.APPLICATION_EXIT:
                // Zero means unset, so only the first APPLICATION_EXIT fills each of the two
                // application times.
                if (mStartTimeBean.applicationCreateBeginTime == 0) {
                    mStartTimeBean.applicationCreateBeginTime = MethodAgent.APPLICATION_START_TIME;
                }
                if (mStartTimeBean.applicationCreateEndTime == 0) {
                    mStartTimeBean.applicationCreateEndTime = System.currentTimeMillis();
                }
                break;
            case ConstApm.APPLICATION_ENTER:

                break;
            case ConstApm.STARTPAGE_ONCREATE_ENTER:
                if (activity == null) {
                    break;
                }
                mStartActivity = activity.getClass().getName();
                mStartTimeBean.startActivityOnCreateEnterTime = System.currentTimeMillis();
                break;
            case ConstApm.STARTPAGE_ONWINDOW_ENTER:
                if (activity == null) {
                    break;
                }
                // Focus losses are ignored, and only the first gain is kept until a home page
                // focus clears startFocus.
                if (hasFocus && !startFocus) {
                    startFocus = true;
                    homeFocus = false;
                    mStartTimeBean.startActivityOnWindowFocusTime = System.currentTimeMillis();
                }
                break;
            case ConstApm.STARTPAGE_AD_ENTER:
                mStartTimeBean.startActivityAdEnterTime = System.currentTimeMillis();
                break;
            case ConstApm.STARTPAGE_ONDESTROY_ENTER:
                if (activity == null) {
                    break;
                }
                mStartTimeBean.startActivityOnDestroyEnterTime = System.currentTimeMillis();
                break;
            case ConstApm.HOMEPAGE_ONWINDOW_ENTER:
                if (activity == null) {
                    break;
                }
                if (hasFocus && !homeFocus) {
                    homeFocus = true;
                    startFocus = false;
                    mStartTimeBean.homeActivityOnWindowFocusTime = System.currentTimeMillis();
                    try {
                        // Logging failures are caught so they cannot stop the hand-off to
                        // StartUpAnalytics below.
                        LogUtil.i("apmAsm-start-app-enter", mStartTimeBean.applicationCreateBeginTime + "");
                        LogUtil.i("apmAsm-start-app-exit", mStartTimeBean.applicationCreateEndTime + "");
                        LogUtil.i("apmAsm-start-create", mStartTimeBean.startActivityOnCreateEnterTime + "");
                        LogUtil.i("apmAsm-start-focus", mStartTimeBean.startActivityOnWindowFocusTime + "");
                        LogUtil.i("apmAsm-start-ad", mStartTimeBean.startActivityAdEnterTime + "");
                        LogUtil.i("apmAsm-start-des", mStartTimeBean.startActivityOnDestroyEnterTime + "");
                        LogUtil.i("apmAsm-start-home-wind", mStartTimeBean.homeActivityOnWindowFocusTime + "");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The shared bean itself is passed, and later start-up events in this method
                    // keep writing into that same object.
                    StartUpAnalytics.Companion.getInstance().onActivityFocused(mStartTimeBean);
                }
                break;
        }
    }

    @Override
    public void ActivityManager(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        mCurrentActivityName = activity.getClass().getName();
        switch (type) {
            case ConstApm.ACTIVITY_ON_CREATE:
                // Fragments collected since the previous activity onCreate are delivered first, so
                // each batch belongs to the page that was current while they were seen.
                synchronized (fragmentMap) {//新activity创建时，先回调并清空之前收集的fragment
                    if (fragmentMap.size() > 0) {
                        // Callbacks get a copy because the map is cleared right after. They run
                        // while the map lock is held.
                        HashMap<Integer, PageBean> midFragments = new HashMap<>(fragmentMap);
                        for (ApmAgentTriggerCallback callback : getApmAgentTriggerCallbacks()) {
                            callback.onFragmentPage(midFragments);
                        }
                        fragmentMap.clear();
                    }
                }
                // A new page starts only when the class differs. For example, creating A, then B,
                // then A gives three beans. Creating A twice in a row keeps the first bean and its
                // first onCreate stamp.
                if (TextUtils.isEmpty(activityPageBean.pageClassName) ||
                        !mCurrentActivityName.equals(activityPageBean.pageClassName)) {//activity打开新页面
                    activityPageBean = new PageBean();
                    activityPageBean.time = System.currentTimeMillis();
                    activityPageBean.pageType = "ACTIVITY";
                    activityPageBean.hashCode = activity.hashCode();
                    // PAGE_INDEX and the bean's pageIndex share the same millisecond value, which
                    // is what ties later fragments to this page.
                    PAGE_INDEX = System.currentTimeMillis();
                    activityPageBean.pageIndex = PAGE_INDEX;
                }
                activityPageBean.pageClassName = activity.getClass().getName();

                if (activityPageBean.onCreate != null) {//已经走过onCreate,直接结束
                    break;
                }
                PageChildBean onCreate = new PageChildBean();
                onCreate.lifeMethod = "ON_CREATE";
                onCreate.time = System.currentTimeMillis();
                activityPageBean.onCreate = onCreate;

                break;
            case ConstApm.ACTIVITY_ON_START:
                // mCurrentActivityName was just set from this activity, so this drops events from
                // any class other than the tracked page, such as onStart of an activity returned
                // to after another was created.
                if (!mCurrentActivityName.equals(activityPageBean.pageClassName)) {//不是当前内存中的activity,不添加生命周期
                    break;
                }
                if (activityPageBean.onStart != null) {//已经走过onStart,直接结束
                    break;
                }
                PageChildBean onStart = new PageChildBean();
                onStart.lifeMethod = "ON_START";
                onStart.time = System.currentTimeMillis();
                activityPageBean.onStart = onStart;
                break;
            case ConstApm.ACTIVITY_ON_RESUME:
                if (!mCurrentActivityName.equals(activityPageBean.pageClassName)) {//不是当前内存中的activity,不添加生命周期
                    break;
                }
                if (activityPageBean.onResume != null) {//已经走过onResume,直接结束
                    break;
                }
                PageChildBean onResume = new PageChildBean();
                onResume.lifeMethod = "ON_RESUME";
                onResume.time = System.currentTimeMillis();
                activityPageBean.onResume = onResume;
                break;
            case ConstApm.ACTIVITY_ON_WINDOW_FOCUS:
                if (!mCurrentActivityName.equals(activityPageBean.pageClassName)) {//不是当前内存中的activity,不添加生命周期
                    break;
                }
                if (activityPageBean.onWindowFocus != null) {//已经走过onWindowFocus,直接结束
                    break;
                }
                PageChildBean onWindowFocus = new PageChildBean();
                onWindowFocus.lifeMethod = "ON_WINDOW_FOCUS_CHANGED";
                onWindowFocus.time = System.currentTimeMillis();
                activityPageBean.onWindowFocus = onWindowFocus;
                try {
                    // Both durations are measured from onCreate. For example, onCreate at 1000,
                    // onResume at 1250 and focus at 1400 give focusTime 400 and resumeTime 250. If
                    // onCreate or onResume was never stamped, the NullPointerException is caught,
                    // the remaining assignments are skipped and the callbacks below still run.
                    activityPageBean.focusTime = activityPageBean.onWindowFocus.time - activityPageBean.onCreate.time;
                    activityPageBean.resumeTime = activityPageBean.onResume.time - activityPageBean.onCreate.time;
                    LogUtil.i("apmAsm-activ-time-focus", activityPageBean.pageClassName + "耗时：" + activityPageBean.focusTime + "ms");
                    LogUtil.i("apmAsm-activ-time-resume", activityPageBean.pageClassName + "耗时：" + activityPageBean.resumeTime + "ms");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //回调activity页面中断指标对象
                for (ApmAgentTriggerCallback callback : getApmAgentTriggerCallbacks()) {
                    // Fires once per page, because focus is stamped only once per bean. Callbacks
                    // receive the tracked bean itself.
                    callback.onActivityPage(activityPageBean);
                }
                break;
        }
    }

    @Override
    public void FragmentManager(Fragment fragment, int type, Activity activity) {
        if (fragment == null) {
            return;
        }

        // An empty name is stored as the parent when no activity is given.
        String parentActivityName = "";
        if (activity != null) {
            parentActivityName = activity.getClass().getName();
        }
        fragmentCollect(fragment.hashCode(), fragment.getClass().getName(), parentActivityName, type);
    }

    @Override
    public void FragmentXManager(androidx.fragment.app.Fragment fragment, int type, Activity activity) {
        if (fragment == null) {
            return;
        }
        String parentActivityName = "";
        if (activity != null) {
            parentActivityName = activity.getClass().getName();
        }
        fragmentCollect(fragment.hashCode(), fragment.getClass().getName(), parentActivityName, type);
    }

    /**
     * Finds or creates the fragment's bean and stamps the given lifecycle step at most once. The
     * first event of any type creates the bean, fixing its name, parent activity and pageIndex at
     * that moment. A type matching no case only creates the bean, and fragments with equal
     * hashCode share one bean.
     */
    private void fragmentCollect(int hashCode, String name, String activityName, int type) {
        synchronized (fragmentMap) {
            PageBean tmpBean;
            if (fragmentMap.get(hashCode) != null) {
                tmpBean = fragmentMap.get(hashCode);
            } else {//第一次添加
                tmpBean = new PageBean();
                tmpBean.pageClassName = name;
                tmpBean.time = System.currentTimeMillis();
                tmpBean.pageType = "FRAGMENT";
                tmpBean.hashCode = hashCode;
                // Copies PAGE_INDEX as it is now, so a fragment first seen before any activity
                // onCreate gets 0.
                tmpBean.pageIndex = PAGE_INDEX;
                tmpBean.activityPageName = activityName;
                fragmentMap.put(hashCode, tmpBean);
            }
            if (tmpBean == null) {
                return;
            }
            switch (type) {
                case ConstApm.FRAGMENT_ON_ATTACH:
                    if (tmpBean.onAttach != null) {//已经走过onAttach,直接结束
                        break;
                    }
                    PageChildBean onAttach = new PageChildBean();
                    onAttach.lifeMethod = "ON_ATTACH";
                    onAttach.time = System.currentTimeMillis();
                    tmpBean.onAttach = onAttach;

                    break;
                case ConstApm.FRAGMENT_ON_CREATE:
                    if (tmpBean.onCreate != null) {//已经走过onCreate,直接结束
                        break;
                    }
                    PageChildBean onCreate = new PageChildBean();
                    onCreate.lifeMethod = "ON_CREATE";
                    onCreate.time = System.currentTimeMillis();
                    tmpBean.onCreate = onCreate;

                    break;
                case ConstApm.FRAGMENT_ON_CREATE_VIEW:
                    if (tmpBean.onCreateView != null) {//已经走过onCreateView,直接结束
                        break;
                    }
                    PageChildBean onCreateView = new PageChildBean();
                    onCreateView.lifeMethod = "ON_CREATE_VIEW";
                    onCreateView.time = System.currentTimeMillis();
                    tmpBean.onCreateView = onCreateView;
                    break;
                case ConstApm.FRAGMENT_ON_START:
                    if (tmpBean.onStart != null) {//已经走过onStart,直接结束
                        break;
                    }
                    PageChildBean onStart = new PageChildBean();
                    onStart.lifeMethod = "ON_START";
                    onStart.time = System.currentTimeMillis();
                    tmpBean.onStart = onStart;
                    break;
                case ConstApm.FRAGMENT_ON_RESUME:
                    if (tmpBean.onResume != null) {//已经走过onResume,直接结束
                        break;
                    }
                    PageChildBean onResume = new PageChildBean();
                    onResume.lifeMethod = "ON_RESUME";
                    onResume.time = System.currentTimeMillis();
                    tmpBean.onResume = onResume;
                    break;
            }
        }
    }

    @Override
    public void onViewPagerPageSelected(int index) {
        LogUtil.i("apmAsm-ViewPager-selected", "index : " + index + " , time : " + System.currentTimeMillis());
        // Each UI event is logged and then forwarded unchanged, on the thread that reported it.
        for (ApmAgentTriggerCallback callback : getApmAgentTriggerCallbacks()) {
            callback.onViewPagerPageSelected(index);
        }
    }

    @Override
    public void onViewClicked(View view) {
        LogUtil.i("apmAsm-View-click", "view id : " + view.getId() + " , time : " + System.currentTimeMillis());
        for (ApmAgentTriggerCallback callback : getApmAgentTriggerCallbacks()) {
            callback.onViewClicked(view);
        }
    }

    @Override
    public void onActivityOptionsItemSelected(MenuItem item) {
        LogUtil.i("apmAsm-Activity-options", "menu id : " + item.getItemId() + " , time : " + System.currentTimeMillis());
        for (ApmAgentTriggerCallback callback : getApmAgentTriggerCallbacks()) {
            callback.onActivityOptionsItemSelected(item);
        }
    }

    /**
     * Every method has an empty default body, so a subclass overrides only the events it needs.
     * Each call is made synchronously on the thread that reported the event.
     */
    public static abstract class ApmAgentTriggerCallback {

        public void onActivityPage(PageBean pageBean) {
        }

        /**
         * Receives a copy of the collected fragment beans keyed by fragment hashCode, so the later
         * clear of the internal map does not empty it.
         */
        public void onFragmentPage(Map<Integer, PageBean> fragmentPages) {
        }

        public void onViewPagerPageSelected(int index) {
        }

        public void onViewClicked(View view) {
        }

        public void onActivityOptionsItemSelected(MenuItem item) {
        }

    }

}

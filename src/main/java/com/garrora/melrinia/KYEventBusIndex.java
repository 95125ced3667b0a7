/*
 * Maps subscriber classes to their EventBus handler methods, with each method's event type and
 * thread, so the bus can find handlers without scanning classes by reflection. The table is built
 * once when the class loads. KYApplication adds it, together with the base module's index, when it
 * installs the default bus.
 */
package com.garrora.melrinia;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class KYEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Method names and event types must match the subscriber's @Subscribe methods, or EventBus
        // fails to find the method when the class registers. The login handler has priority 10 and
        // is not sticky, so on a log-out it runs before default-priority handlers on the same
        // thread.
        putIndex(new SimpleSubscriberInfo(com.garrora.melrinia.ui.activity.HomeTabActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.garrora.melrinia.bean.OnAutoRefreshUserInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.melrinia.kybaseapp.model.event.OnLoginChangedEvent.class, ThreadMode.MAIN, 10, false),
            new SubscriberMethodInfo("onSchoolEvent", com.melrinia.kybaseapp.model.event.OnSelectUniversityEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", com.garrora.melrinia.bean.OnReceivePush.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.daldaza.model.OnNightModeChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.garrora.melrinia.bean.OnSchoolPointChange.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.melrinia.kybaseapp.model.event.OnSelectMajorNoticeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.melrinia.kybaseapp.model.event.OnHaveHomeNoticeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.melrinia.kybaseapp.model.event.OnResetNoticeShowEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.melrinia.kybaseapp.model.event.OnIMTipChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.melrinia.kybaseapp.model.event.LearnTabPositionEvent.class, ThreadMode.MAIN),
        }));

        // Both browser fragments register the same two handlers: one for login changes and one for
        // refresh requests.
        putIndex(new SimpleSubscriberInfo(com.garrora.melrinia.ui.fragment.HybridBrowserFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginChangeEvent", com.melrinia.kybaseapp.model.event.OnLoginChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshBrowserEvent", com.garrora.melrinia.bean.OnRefreshBrowserEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.garrora.melrinia.ui.fragment.BrowserFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginChangeEvent", com.melrinia.kybaseapp.model.event.OnLoginChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshBrowserEvent", com.garrora.melrinia.bean.OnRefreshBrowserEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keyed by subscriber class, so a second entry for the same class would replace the first.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A class that isn't listed gets null, and EventBus then falls back to reflection for that
        // class.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}

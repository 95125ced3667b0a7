/*
 * Keeps a rolling record of the user's most recent actions and turns it into JSON for reports. The
 * private constructor runs once, when getInstance first loads the Inner holder. It registers
 * callbacks with ApmMethod for ViewPager page changes, view clicks and options-menu picks, and
 * with AppLifecycleManager for foreground and background switches. Each callback builds a Behavior
 * stamped with the current time and passes it to saveBehavior. Entries live in an LruCache of 20
 * keyed by timestamp, so the oldest is evicted when a 21st arrives, and getTravel reads a copy of
 * the cache and keeps only entries from the last 30 minutes.
 */
package com.garrora.xes.xesapm.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.garrora.xes.xesapm.asm.ApmMethod;
import com.garrora.xes.xesapm.lifecycle.AppLifecycleManager;
import com.garrora.xes.xesapm.lifecycle.SimpleAppLifecycle;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 *  用户行为旅程记录类，记录用户的最近20次行为，保存的内容包含时间、场景、事件，通过App前后台切换、ViewPager页面切换、菜单项选择或View的单击事件生成用户行为旅程相关信息。
 */
public class BehaviorTravelUtil {

    // last 20 record and 30mins ago
    private static final long travelInterval = 30 * 60 * 1000L;
    private static final int travelMaxSize = 20;
    /**
     * Time of the last click that was recorded; clicks arriving less than 2 ms after it are
     * dropped as duplicates.
     */
    private long lastViewClickTime;
    /**
     * Keyed by Behavior.getTime() in milliseconds, so two behaviors saved in the same millisecond
     * share a key and the later one replaces the earlier.
     */
    private final LruCache<Long, Behavior> travelInfoMap;

    private BehaviorTravelUtil() {
        travelInfoMap = new LruCache<>(travelMaxSize);

        ApmMethod.getInstance().registerCallback(new ApmMethod.ApmAgentTriggerCallback() {
            @Override
            public void onViewPagerPageSelected(int position) {
                saveBehavior(new Behavior(AppLifecycleManager.INSTANCE.getCurrPageName(), "onPageSelected(index =" + position + ")"));
            }

            @Override
            public void onViewClicked(View view) {
                final long now = System.currentTimeMillis();
                // With lastViewClickTime at 1000, a click at 1001 is ignored and one at 1002 is
                // recorded; only recorded clicks move lastViewClickTime forward.
                if (now - lastViewClickTime < 2L) {
                    return;
                }
                lastViewClickTime = now;
                String text = null;
                try {
                    if (view instanceof TextView && ((TextView) view).getText() != null) {
                        text = ((TextView) view).getText().toString().trim();
                    }
                    final StringBuilder travelInfo = new StringBuilder();
                    final int id = view.getId();
                    // Builds text such as onClick(0x7f0a01,Resource Id: submit,OK); a view with id
                    // 0 yields onClick(0x0,Touch on Button), because the resource lookup for id 0
                    // fails and returns null.
                    travelInfo.append("onClick(0x").append(Integer.toHexString(id));
                    final String resourcesName = getResourceName(view);
                    if (!TextUtils.isEmpty(resourcesName)) {
                        travelInfo.append(",Resource Id: ").append(resourcesName);
                    }
                    if (!TextUtils.isEmpty(text)) {
                        travelInfo.append(",").append(text);
                    }
                    if (id == 0) {
                        travelInfo.append(",Touch on ").append(view.getClass().getSimpleName());
                    }
                    travelInfo.append(")");
                    saveBehavior(new Behavior(AppLifecycleManager.INSTANCE.getCurrPageName(), travelInfo.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityOptionsItemSelected(MenuItem item) {
                if (item == null) {
                    return;
                }
                final StringBuilder travelInfo = new StringBuilder();
                // A null title becomes empty, so the entry is just
                // onOptionsItemSelected(<itemId>).
                final String text = item.getTitle() != null ? item.getTitle().toString() : "";
                travelInfo.append("onOptionsItemSelected(").append(item.getItemId());
                if (!TextUtils.isEmpty(text)) {
                    travelInfo.append(",").append(text);
                }
                travelInfo.append(")");
                saveBehavior(new Behavior(AppLifecycleManager.INSTANCE.getCurrPageName(), travelInfo.toString()));
            }
        });

        AppLifecycleManager.INSTANCE.registerAppLifecycle(new SimpleAppLifecycle() {
            @Override
            public void onForeground(String scene) {
                // Lifecycle events use the scene passed in by AppLifecycleManager rather than
                // asking it for the current page name.
                saveBehavior(new Behavior(scene, "AppToForeground"));
            }

            @Override
            public void onBackground(String scene) {
                saveBehavior(new Behavior(scene, "AppToBackground"));
            }
        });
    }

    /**
     * Returns the part after the slash of a full resource name, so pkg:id/submit gives submit;
     * returns null for a null view or when the id has no resource, such as id 0.
     */
    private String getResourceName(View view) {
        if (view == null) {
            return null;
        }
        String name = null;
        try {
            name = view.getResources().getResourceName(view.getId()).split("/")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    public static BehaviorTravelUtil getInstance() {
        return Inner.sInstance;
    }

    public void saveBehavior(Behavior behavior) {
        // LruCache.put evicts the least recently used entry once more than 20 are held, which here
        // is the oldest timestamp unless a key was reused.
        travelInfoMap.put(behavior.getTime(), behavior);
    }

    public JSONArray getTravel(long now) {
        JSONArray jsonArray = new JSONArray();
        try {
            // Works on a copy, so saves made during the loop neither disturb iteration nor appear
            // in this result; the copy runs from least to most recently used, so oldest first.
            Map<Long, Behavior> snapshot = travelInfoMap.snapshot();
            int childCount = 0;
            for (Long time : snapshot.keySet()) {
                // Boundary example: with now at 2,000,000, an entry at 200,000 (1,800,000 ms old)
                // is kept and one at 199,999 is skipped.
                if (now - time > travelInterval) {
                    // skip info older than 30 mins
                    continue;
                }
                Behavior info = snapshot.get(time);
                if (info == null) {
                    continue;
                }
                JSONObject childObject = new JSONObject();
                // Each object holds the interval in whole seconds before now, plus the raw
                // millisecond time, the scene and the event.
                childObject.put("interval", getInterval(now, info.getTime()));
                childObject.put("time", info.getTime());
                childObject.put("scene", info.getScene());
                childObject.put("event", info.getEvent());
                jsonArray.put(childObject);
                childCount++;
                if (childCount >= 20) {
                    // at most 20 travel info
                    break;
                }
            }
        } catch (JSONException e) {
            // A JSONException stops the loop, and the objects added before it are still returned.
            e.printStackTrace();
        }
        return jsonArray;
    }

    public Map<Long, Behavior> getTravelInfo() {
        // Returns a copy, so callers cannot change the recorded journey through it.
        return travelInfoMap.snapshot();
    }

    /**
     * 计算时间间隔（秒）
     */
    private long getInterval(long now, long infoTime) {
        // A time equal to or after now gives 0 rather than a negative value; otherwise the
        // millisecond gap is truncated to seconds, so 95,500 minus 5,000 gives 90.
        if (infoTime >= now) {
            return 0L;
        }
        return (now - infoTime) / 1000;
    }


    /**
     * Holder class: the JVM builds sInstance once, on the first getInstance call, so the callbacks
     * are registered a single time.
     */
    private static class Inner {
        private static final BehaviorTravelUtil sInstance = new BehaviorTravelUtil();
    }

    public static class Behavior implements Parcelable {

        private long time;
        //一般为Activity/Fragment的class名称
        private String scene;
        //一般为用户事件
        private String event;

        /**
         * Stamps the behavior with the current wall-clock time, which later becomes its cache key.
         */
        public Behavior(String scene, String event) {
            this.time = System.currentTimeMillis();
            this.scene = scene;
            this.event = event;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getScene() {
            return scene;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes time, scene and event in this order; the Parcel constructor must read them
            // back in the same order.
            dest.writeLong(this.time);
            dest.writeString(this.scene);
            dest.writeString(this.event);
        }

        protected Behavior(Parcel in) {
            this.time = in.readLong();
            this.scene = in.readString();
            this.event = in.readString();
        }

        public static final Creator<Behavior> CREATOR = new Creator<Behavior>() {
            @Override
            public Behavior createFromParcel(Parcel source) {
                return new Behavior(source);
            }

            @Override
            public Behavior[] newArray(int size) {
                return new Behavior[size];
            }
        };
    }
}

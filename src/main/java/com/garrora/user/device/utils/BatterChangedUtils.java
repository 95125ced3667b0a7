/*
 * Listens for battery broadcasts and reports them to one listener held in a static field.
 * initBatteryChanged stores the listener and registers the shared static receiver on the given
 * Application for the changed, low and okay actions. The receiver turns each broadcast into a text
 * summary plus a level value and passes both to onInitSuccess. Because ACTION_BATTERY_CHANGED is a
 * sticky broadcast, the receiver gets the current battery state right after registration, not only
 * on the next change.
 */
package com.garrora.user.device.utils;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.garrora.user.device.listener.BatteryChangedListener;

public class BatterChangedUtils {

    /**
     * Listener used by every receiver callback; it is replaced only when initBatteryChanged gets a
     * non-null argument.
     */
    public static BatteryChangedListener battery;

    /**
     * 充电状态，表示正在充电
     */
    public static final String BATTERY_CHARGING = "BATTERY_STATUS_CHARGING";

    /**
     * 充电状态，表示充电完成
     */
    public static final String BATTERY_CHARGING_FULL = "BATTERY_STATUS_FULL";

    /**
     * 连接到充电器的时候.USB
     */
    public static final String BATTERY_USB = "BATTERY_PLUGGED_USB";


    /**
     * Single receiver instance; every call to initBatteryChanged registers this same object.
     */
    public static BatteryChangedReceiver receiver = new BatteryChangedReceiver();


    public static void  initBatteryChanged(Application context, BatteryChangedListener battery){
        // A null listener leaves the earlier one in place, so the receiver keeps reporting to it.
        if(battery != null){
            BatterChangedUtils.battery = battery;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        context.registerReceiver(receiver, intentFilter);
    }


    static class BatteryChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive
                (Context context,Intent intent) {
            // Analytics hook, called before any parsing so every broadcast is recorded whatever
            // its action.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // msg collects the tokens appended below; power stays 0 for low and okay broadcasts,
            // which carry no level.
            String msg = "";
            String action = intent.getAction();
            int power = 0;
            // Actions are compared ignoring case; an action matching none of the three branches
            // leaves msg empty and power 0 but still reaches the listener.
            if(action.equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED)){
                // No comma follows this token, so the first detail runs straight on, e.g.
                // "BATTERY_CHANGED_ACTIONBATTERY_HEALTH_GOOD,BATTERY_PLUGGED_USB,BATTERY_STATUS_CHARGING,".
                msg += "BATTERY_CHANGED_ACTION";
                int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);

                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
                switch (health) {
                    case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                        msg += "BATTERY_HEALTH_UNKNOWN" + ",";
                        break;
                    case BatteryManager.BATTERY_HEALTH_GOOD:
                        msg += "BATTERY_HEALTH_GOOD" + ",";
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        msg += "BATTERY_HEALTH_OVERHEAT" + ",";
                        break;
                    case BatteryManager.BATTERY_HEALTH_DEAD:
                        msg += "BATTERY_HEALTH_DEAD" + ",";
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                        msg += "BATTERY_HEALTH_OVER_VOLTAGE" + ",";
                        break;
                    case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                        msg += "BATTERY_HEALTH_UNSPECIFIED_FAILURE" + ",";
                        break;
                    case BatteryManager.BATTERY_HEALTH_COLD:
                        msg += "BATTERY_HEALTH_COLD" + ",";
                        break;
                    // A missing health extra gives -1 and lands here, adding nothing to msg.
                    default:

                        break;
                }

                // 当前电量
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // The raw level is reported without dividing by scale; with level 45 and scale 100
                // the listener receives 45.
                power = level;

                // 电池充电插入状态；0代表使用电池，1代表AC充电器，2代表USB
                int icon_small = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                switch (icon_small) {
                    case BatteryManager.BATTERY_PLUGGED_AC:
                        msg += "BATTERY_PLUGGED_AC" + ",";
                        break;
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        msg += "BATTERY_PLUGGED_USB" + ",";
                        break;
                    // Other plug types, and the -1 for a missing extra, add no token.
                    default:
                        break;
                }

                // 充电状态
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                switch (status) {
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        msg += "BATTERY_STATUS_UNKNOWN" + ",";
                        break;
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        msg += "BATTERY_STATUS_CHARGING" + ",";
                        break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        msg += "BATTERY_STATUS_DISCHARGING" + ",";
                        break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        msg += "BATTERY_STATUS_NOT_CHARGING" + ",";
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        msg += "BATTERY_STATUS_FULL" + ",";
                        break;
                    default:

                        break;
                }

                // 电池技术
                String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                // Voltage, technology and temperature go only to the log, not to the listener.
                int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);

                TalDeviceLoggerFactory.getLogger("TalDevice").i("voltage = "+voltage+" technology = "+technology+" temperature = "+temperature
                +" level = "+level+" scale = "+scale);

            } else if (action.equalsIgnoreCase(Intent.ACTION_BATTERY_LOW)) {
                msg += "BATTERY_LOW---,";
            } else if (action.equalsIgnoreCase(Intent.ACTION_BATTERY_OKAY)) {
                msg += "BATTERY_OKAY---,";
            }
            // The listener is called once per broadcast, after all tokens are appended.
            if(battery != null)
                battery.onInitSuccess(msg,power);
        }
    }





}

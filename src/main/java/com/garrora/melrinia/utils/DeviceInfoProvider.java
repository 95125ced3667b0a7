package com.garrora.melrinia.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.daldaza.util.DeviceIdUtil;

import org.json.JSONObject;

/**
 * The device information a UMeng test device is registered with, as a JSON text
 * {"device_id":..., "mac":...}. The device id is the IMEI where it can be read, else the Wi-Fi MAC,
 * else ANDROID_ID.
 */
public class DeviceInfoProvider {

	public String getDeviceInfo(Context context) {
		try {
			JSONObject json = new JSONObject();
			String deviceId = DeviceIdUtil.readImei(context);
			String mac = null;
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifi != null) {
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null) {
					mac = info.getMacAddress();
				}
			}
			json.put("mac", mac);
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = mac;
			}
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", deviceId);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

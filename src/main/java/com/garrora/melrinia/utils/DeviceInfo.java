package com.garrora.melrinia.utils;

import android.content.Context;

import com.daldaza.util.Utility;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The device's state for the old screens: whether a network is up (with the "check network" tip
 * when it is not), and a record of when the device information was sent, as lines appended to a
 * file in the app's files folder.
 */
public class DeviceInfo {

    public boolean isNetworkAvailable(Context context) {
        return Utility.isNetworkAvailable(context);
    }

    /** Shows the "check network" tip when no network is up. */
    public boolean checkNetwork(Context context) {
        boolean available = isNetworkAvailable(context);
        if (!available) {
            ToastUtil.show(context, R.string.check_network, 1000);
        }
        return available;
    }

    public static void appendToFile(String fileName, String text) {
        try (Writer writer = new FileWriter(new File(KYApplication.getContext().getFilesDir(), fileName), true)) {
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

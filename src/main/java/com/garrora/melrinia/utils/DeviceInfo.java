package com.garrora.melrinia.utils;

import com.garrora.melrinia.KYApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * A record of when the device information was sent: lines appended to a file in the app's files
 * folder.
 */
public class DeviceInfo {

    public static void appendToFile(String fileName, String text) {
        try (Writer writer = new FileWriter(new File(KYApplication.getContext().getFilesDir(), fileName), true)) {
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Builds a list of writable storage directories. The primary external storage directory comes
 * first if it is mounted and writable, followed by extra mount points read from the output of the
 * shell mount command. Candidate lines are filtered by keywords, and the second space-separated
 * field is taken as the path. If reading the command output fails, the error is logged and
 * whatever was found so far is returned.
 */
package com.garrora.melrinia.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StorageUtil {
	
	//获取可写的外部存储路径列表
    public static List<String> getStoragePaths() {
    	
    	List<String> storagePaths = new ArrayList<String>();
    	String state = Environment.getExternalStorageState();
    	File pathFile = Environment.getExternalStorageDirectory();
    	if(state.equals(Environment.MEDIA_MOUNTED) && pathFile.exists() && pathFile.isDirectory() && pathFile.canWrite()) {
    		storagePaths.add(pathFile.getAbsolutePath());
    	}
    	//通过mount命令的输出查找其他可写的挂载点
    	InputStream inputStream = null;
    	Process process = null;
    	try {
    		process = Runtime.getRuntime().exec("mount");
    		inputStream = process.getInputStream();
    		InputStreamReader reader = new InputStreamReader(inputStream);
    		BufferedReader bufferedReader = new BufferedReader(reader);
    		String line = "";
    		while((line = bufferedReader.readLine()) != null) {
    			// Only lines mentioning fat, fuse or storage are considered, and any line
    			// containing one of the excluded keywords is skipped.
    			if(line.contains("fat") || line.contains("fuse") || line.contains("storage")) {
    				if(line.contains("secure") || line.contains("asec") || line.contains("firmware") 
    						|| line.contains("shell") || line.contains("obb") || line.contains("legacy")
    						|| line.contains("data") || line.contains("uicc0") || line.contains("usbotg")) {
    					continue;
    				}
    				// For a line such as "/dev/block/vold/179:1 /mnt/sdcard vfat rw", field 1 is
    				// the mount path /mnt/sdcard.
    				String[] parts = line.split(" ");
    				if(1 < parts.length) {
    					String mountPath = parts[1];
    					if(mountPath.contains("/") && !mountPath.contains("data") && !mountPath.contains("Data")) {
    						File file = new File(mountPath);
    						// The primary directory is excluded here so it does not appear in the
    						// list twice.
    						if(file.exists() && file.isDirectory() && file.canWrite() && !mountPath.equals(pathFile.getAbsolutePath())) {
    							storagePaths.add(mountPath);
    						}
    					}
    				}
    			}
    		}
    	} catch (IOException e) {
    		e.printStackTrace();
    	} finally {
    		if(inputStream != null) {
    			try {
    				inputStream.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    		if(process != null) {
    			// The child process is destroyed after reading, so it is stopped even if reading
    			// ended early.
    			process.destroy();
    		}
    	}
    	return storagePaths;
    	
    }

}

/*
 * Small UI helpers: a toast when a page comes back short, a height derived from screen width, and
 * a clock-style duration formatter.
 */
package com.melrinia.kynews.util;

import android.app.Activity;
import android.widget.Toast;

import com.melrinia.kynews.R;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.util.Utility;

public class NewsUtility {
	
	public static final float INQUIRY_SCALE = 0.50666666F;

    /**
     * Toasts only when the returned count is below the requested size, for example 7 of 20. A
     * parse failure leaves the unparsed value at 0, so with non-negative input no toast shows.
     */
    public static void showRefreshHaveNoMoreDataNew(String pageSize, String pSize) {
        int pageSizeInt = 0;
        int pSizeInt = 0;
        try {
            pageSizeInt = Integer.parseInt(pageSize);
            pSizeInt = Integer.parseInt(pSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pageSizeInt < pSizeInt)
            CustomToast.makeText(com.melrinia.kynews.R.string.info_list_nomore_tip_string, Toast.LENGTH_SHORT);
    }
	
	//设置详情页目录view hight
	public static int getSchoolDetailViewHight(Activity context) {
		// Height is screen width times INQUIRY_SCALE, truncated. For example, 750 px wide gives
		// 379.99…, which becomes 379.
		return (int) (Utility.getSystemDisplayMetrics().widthPixels * INQUIRY_SCALE);
	}
	
	/**
	 * Hours appear only when they are at least 1, while minutes and seconds always take two
	 * digits. For example, 3725 gives "01:02:05" and 45 gives "00:45".
	 */
	public static String getAudioPlayTotalTime(int time) {
		StringBuilder sb = new StringBuilder("");
		
		int hour = time/3600;
		int min = 0;
		if(hour > 0) { 
			if(hour < 10)
				sb.append("0");
			sb.append(hour);
			sb.append(":");
		}
		
		if(time/60 > 0) {
			min= (time%3600)/60;
			if(min < 10)
				sb.append("0");
			sb.append(min);
			sb.append(":");
		} else {
			sb.append("0");
			sb.append("0");
			sb.append(":");
		}
				
		int sec = time%60;
		if(sec < 10)
			sb.append("0");
		sb.append(sec);
		
		if(sb.length() == 0)
			return "";
		
		return sb.toString();
	}
}

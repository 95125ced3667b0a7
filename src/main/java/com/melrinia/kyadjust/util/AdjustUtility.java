/*
 * Decides whether to show the "no more data" toast by comparing the page size with the total, both
 * given as strings.
 */
package com.melrinia.kyadjust.util;

import android.widget.Toast;

import com.melrinia.kyadjust.R;
import com.melrinia.kywidgetlib.CustomToast;

public class AdjustUtility {

	public static void showRefreshHaveNoMoreDataNew(String pPsize,String pTotal){
		int psize=0;
		int total=0;
		// If a string does not parse, that value stays 0. A bad pPsize leaves both values at 0,
		// and a bad pTotal leaves the total at 0, so neither case shows the toast.
		try {
			psize = Integer.parseInt(pPsize);
			total = Integer.parseInt(pTotal);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// For example, "20" and "35" show the toast, while "20" and "20" do not.
		if(psize<total)
			CustomToast.makeText(R.string.info_list_nomore_tip_string, Toast.LENGTH_SHORT);
	}
}

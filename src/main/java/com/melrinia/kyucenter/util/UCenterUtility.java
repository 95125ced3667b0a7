/*
 * Parses two page strings as ints and compares them: the current page count against the page size.
 * A count smaller than the size means the list has no more data to load.
 */
package com.melrinia.kyucenter.util;

import android.widget.Toast;

import com.melrinia.kyucenter.R;
import com.melrinia.kywidgetlib.CustomToast;

public class UCenterUtility {

	public static void showRefreshHaveNoMoreDataNew(String p, String ps) {
		int pageVal = 0, pageVisibleVal = 0;
		try {
			// If p fails to parse, ps is not parsed either, so both stay 0 and no toast appears.
			// For example, p "3" and ps "10" show the toast.
			pageVal = Integer.parseInt(p);
			pageVisibleVal = Integer.parseInt(ps);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (pageVal < pageVisibleVal) {
			CustomToast.makeText(R.string.info_list_nomore_tip_string,
					Toast.LENGTH_SHORT);
		}
	}

	public static boolean isShowRefreshHaveNoMoreDataNew(String p, String ps) {
		boolean result = false;

		int pageVal = 0, pageVisibleVal = 0;
		try {
			pageVal = Integer.parseInt(p);
			pageVisibleVal = Integer.parseInt(ps);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Same comparison as above without the toast: "3" against "10" returns true, and any
		// unparseable input returns false.
		if (pageVal < pageVisibleVal) {
			result = true;
		}
		return result;
	}
}

/*
 * Turns a one- or two-digit numeric string into words by looking up per-digit and per-place
 * tables.
 */
package com.garrora.melrinia.utils;

public class ChineseNumberConverter {
	// 只转换一到两位的数字，其它长度返回空串
	public static String toChineseNumber(String number) {
		String unit[] = { "", "", "", "", "", "", "", "", "", "" };
		String greater[] = { "", "", "", "", "", "", "", "", "" };
		String res = "";

		char[] val = number.toCharArray();
		int len = val.length;
		if (len > 0 && len < 3) {
			// i is the place (1 for tens, 0 for units) and j the index from the left. Zero digits
			// add nothing, and a leading 1 adds only the tens unit.
			for (int i = len - 1, j = 0; i >= 0; i--, j++) {
				if (val[j] != '0') {
					if (len == 1)// 个位
					{
						return greater[val[j] - '1'] + unit[i];
					}
					if (j == 0 && val[j] == '1') {
						res = res + unit[i];
					} 
					else {
						res = res + greater[val[j] - '1'] + unit[i];
					}
				}
			}
		}
		return res;
	}
}

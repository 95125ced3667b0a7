/*
 * Turns a one- or two-digit numeral string into Chinese numerals; an empty string, or one of any
 * other length, returns "".
 */
package com.garrora.melrinia.utils;

public class ChineseNumberUtil {

    public static String toChineseNumber(String md) {
        String number = "";
        String allString[] = {"", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿"};
        String simpleString[] = {"一", "二", "三", "四", "五", "六", "七", "八", "九"};
        char[] cha = md.toCharArray();
        int len = cha.length;
        if (len < 3 && len > 0) {
            if (len == 2) {
                number = "";
                // With two digits, a leading 1 drops its digit and zero digits are skipped: "15"
                // gives 十五, "10" gives 十 and "25" gives 二十五.
                for (int i = len - 1, j = 0; i >= 0; i--, j++) {
                    if (cha[j] != '0') {
                        if (j == 0 && cha[j] == '1') {
                            number = number + allString[i];
                        } else {
                            // cha[j] - 49 maps '1' to '9' onto indexes 0 to 8, so the input must
                            // consist of digits.
                            number = number + simpleString[cha[j] - 49] + allString[i];
                        }
                    }
                }
            } else {
                // With one digit, "7" gives 七 and "0" gives an empty string.
                for (int i = len - 1, j = 0; i >= 0; i--, j++) {
                    if (cha[j] != '0') {
                        number = simpleString[cha[j] - 49] + allString[i];
                        break;
                    }
                }
            }
        } else
            number = "";
        return number;
    }
}

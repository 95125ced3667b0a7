/*
 * Stateless string helpers: word matching, counting, splitting, picking a cut point in long text,
 * blank and number fallbacks, tagging exam names with character code 174, and reading one value
 * from an &-joined key=value string. Several methods catch exceptions, print them and return "" or
 * 0 instead of throwing.
 */
package com.dorlerio.kmf.servicegrouplibrary.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class StringUtil {

    /**
     * Every space-separated word must occur somewhere in str, in any order, e.g. "red car" checked
     * against "car is red" gives true.
     */
    public static boolean compareString(String words,String str){
        String[] values = words.split(" ");
        int token=0;
        for(int i=0;i<values.length;i++){
            if(str.contains(values[i])){
                 token=token+1;
            }
        }
        return  (token ==values.length)? true:false;
    }

    /**
     * Recurses on the text after each match, so matches never overlap: "aaa" with "aa" gives 1 and
     * "abab" with "ab" gives 2.
     */
    public static int countStr(String str, String keyword) {
        if(str.indexOf(keyword)==-1){
            return 0;
        }else if(str.indexOf(keyword)!=-1){
            return 1 + countStr(str.substring(str.indexOf(keyword) +keyword.length()), keyword);
        }
        return 0;
    }


    public static List<String> subStringByTag(String str,String tag){
        List<String> strList=new ArrayList<>();
        if("".equals(str)||str==null){
            return strList;
        }else {
            // Drops the first character, then splits on tag as a regular expression; trailing
            // empty pieces vanish, so ",a,b," with "," gives [a, b].
            String aryString[] = str.substring(1).split(tag);
            for(int i=0;i<aryString.length;i++){
                strList.add(aryString[i]);
            }
        }
        return strList;
    }

    /**
     * 对lastString字符串进行长度判断，并判断是否有明显的断句标志，找出最优的字符串
     * @param lastString
     * @return
     */

    public static int checkStringPosition(String lastString){
        int position = lastString.length();
        // Text under 100 characters, or text ending in one of the four marks, keeps its full
        // length as the cut.
        if(lastString.length() < 100){
            return position;
        }else {
            if(lastString.endsWith(",")||lastString.endsWith("。")||lastString.endsWith("?")||lastString.endsWith("!")){
                return position;
            }else {
                // Each search starts 30 characters before the end, so a cut leaves at least 30
                // characters after it; a full stop beats a question mark, which beats a comma, and
                // a match at index 0 never counts. E.g. length 150 with a full stop at 80 returns
                // 80.
                int buxing = lastString.lastIndexOf(",", lastString.length()-30);
                int juhao = lastString.lastIndexOf("。", lastString.length()-30);
                int wenhao = lastString.lastIndexOf("?", lastString.length()-30);
                if(juhao > 0){
                    position = juhao;
                    return position;
                }else if(juhao == -1 && wenhao > 0){
                    position = wenhao;
                    return position;
                }else if(juhao == -1 && wenhao == -1 && buxing > 0){
                    position = buxing;
                    return position;
                }else {
                    return position;
                }
            }
        }
    }
    
    
    /**
     * check is null
     * @param s
     * @return
     */
    public static String checkIsNull(String s) {
        try {
            // Both null and the literal text "null" become "".
            if (s != null && !"null".equals(s)) {
                return s;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * check TOEFL or GRE
     * @param s
     * @return
     */
    public static String checkTOEFLorGRE(String s) {
        try {
            if("TOEFL".equals(s)){
                return "TOEFL" + (char) 174;
            }
            if("GRE".equals(s)){
                return "GRE" + (char) 174;
            }
            return s;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * check TOEFL or GRE
     * @param s
     * @return
     */
    public static String checkTOEFLorGREStr(String s) {
        try {
            // Any existing character code 174 in s skips all replacing; a null s throws inside the
            // try and yields "".
            if(!s.contains((char) 174+""))
                s = s.replace("TOEFL", "TOEFL" + (char) 174).replace("GRE", "GRE" + (char) 174);
            return s;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getConString(String content, String conString) {
        // 从pay_info&voucher_codes&voucher_types&adv_version_sub中取出adv_version_sub对应的值
        if (content.contains(conString)) {
            // Only the first occurrence of conString is used, even when it sits inside a longer
            // key.
            int index = content.indexOf(conString);
            // 结束为止
            // """第index位置截取到下一个&，该结束位置初始查找位置为当前位置+1,此时将获取到voucher_types"""
            int end = content.indexOf("&", index + 1);
            // 后面没有&时截取到末尾
            if (end == -1) {
                end = content.length();
            }
            // 此时index,end分别为该字段的开始位置,第一个&的结束位置,此时截取到该字段
            String s = content.substring(index, end);
            if (s.contains("=")) {
                // Returns the text between the field's first and second "=": "a=1&b=2" with "b"
                // gives "2", and a field "b=" gives "" because limit -1 keeps the empty piece.
                return s.split("=", -1)[1];
            }
        }
        return "";
    }

    /**
     * 字符串转长整型，转换失败默认赋值为0
     * @param text
     * @return
     */
    public static Long getLongFromString(String text){
        Long value = 0L;
        try {
            // Null or malformed text is caught and gives 0, which cannot be told apart from a
            // parsed 0.
            value = Long.parseLong(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            value = 0L;
        }
        return value;
    }

    /**
     * 字符串转整型，转换失败默认赋值为0
     * @param text
     * @return
     */
    public static Integer getIntegerFromString(String text){
        Integer value = 0;
        try {
            value = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            value = 0;
        }
        return value;
    }

    /**
     * 字符串转成列表
     * @param text
     * @param separator
     * @return
     */
    public static List<String> getListFromString(String text, String separator){
        List<String> result = new ArrayList<>();
        // Each character of separator is a delimiter and empty tokens are dropped: "a,,b;c" with
        // ",;" gives [a, b, c].
        StringTokenizer stringTokenizer = new StringTokenizer(text, separator);
        while (stringTokenizer.hasMoreTokens()){
            result.add(stringTokenizer.nextToken());
        }
        return result;
    }
}

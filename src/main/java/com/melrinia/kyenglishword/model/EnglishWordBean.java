/*
 * Serializable word entry that holds a word's text fields, study state and timestamps, and turns
 * those text fields into display sections. getMeaningInfo and getConentInfo rewrite literal
 * backslash escape sequences into <br/> tags, while getConentInfoOrign keeps the text raw. Both
 * list builders pass each non-empty field through getCourseContentInfo, which wraps it in a titled
 * CourseExamPointContentInfo, and both add the fields in the same fixed order.
 */
package com.melrinia.kyenglishword.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Description:　英语单词实体
 */
public class EnglishWordBean extends BaseDataProvider {
    public int id;
    public int type;
    public String name;
    public String phonetic;
    public String meaning;
    public String example;
    public String translate;
    public String extra;
    public String level; //低频标志
    public String sort;
    public String alif; //词的首字母
    public String extra1;
    public String extra2;
    public int state; //0未学习 1学习过 2测试过 小于5则显示学习 可能需要多次操作
    public String tday; //学过的日期
    public long utime; //最后使用时间戳
    public long ctime; //创建时间戳
    public int iscoll; //是否被收藏

    @Override
    public String toString() {
        return "EnglishWordBean{" +
                "id=" + id +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", phonetic='" + phonetic + '\'' +
                ", meaning='" + meaning + '\'' +
                ", example='" + example + '\'' +
                ", translate='" + translate + '\'' +
                ", extra='" + extra + '\'' +
                ", level='" + level + '\'' +
                ", sort='" + sort + '\'' +
                ", alif='" + alif + '\'' +
                ", extra1='" + extra1 + '\'' +
                ", extra2='" + extra2 + '\'' +
                ", state=" + state +
                ", tday='" + tday + '\'' +
                ", utime='" + utime + '\'' +
                ", ctime='" + ctime + '\'' +
                ", iscoll=" + iscoll +
                '}';
    }

    /**
     * 获取释义的信息并且处理显示问题
     */
    public String getMeaningInfo() {
        // Starting from an empty string means a null or empty meaning returns an empty string,
        // never null.
        String finalInfo = "";
        if (!TextUtils.isEmpty(meaning)) {
            // The regex matches a literal backslash followed by r or n, not real line-break
            // characters: text a\r\nb becomes a<br/>b. Text a\n\rb becomes a<br/><br/>b, because
            // the single \n alternative is tried before the \n\r one.
            finalInfo = meaning.replaceAll("(\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r)", "<br/>");
        }
        return finalInfo;
    }

    /**
     * Builds up to six titled sections in a fixed order (meaning, extra2, extra, example,
     * translate, extra1) and skips any field that is null or empty. Each text gets the same <br/>
     * rewrite as getMeaningInfo. For example, a word with only meaning and example set yields a
     * two-entry list. An empty list comes back when all six fields are empty.
     */
    public ArrayList<CourseExamPointContentInfo> getConentInfo() {
        ArrayList<CourseExamPointContentInfo> tempList = new ArrayList<CourseExamPointContentInfo>();
        if (!TextUtils.isEmpty(meaning)) {
            tempList.add(getCourseContentInfo("单词释义", meaning.replaceAll("(\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r)", "<br/>")));
        }
        if (!TextUtils.isEmpty(extra2)) {
            tempList.add(getCourseContentInfo("单词助记", extra2.replaceAll("(\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r)", "<br/>")));
        }
        if (!TextUtils.isEmpty(extra)) {
            tempList.add(getCourseContentInfo("单词扩展", extra.replaceAll("(\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r)", "<br/>")));
        }
        if (!TextUtils.isEmpty(example)) {
            tempList.add(getCourseContentInfo("真题例句", example.replaceAll("(\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r)", "<br/>")));
        }
        if (!TextUtils.isEmpty(translate)) {
            tempList.add(getCourseContentInfo("例句翻译", translate.replaceAll("(\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r)", "<br/>")));
        }
        if (!TextUtils.isEmpty(extra1)) {
            tempList.add(getCourseContentInfo("微课例句", extra1.replaceAll("(\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r)", "<br/>")));
        }
        return tempList;
    }

    /**
     * Same sections, order and skipping as getConentInfo, but each text is passed through
     * unchanged, so literal backslash escapes stay in the output.
     */
    public ArrayList<CourseExamPointContentInfo> getConentInfoOrign() {
        ArrayList<CourseExamPointContentInfo> tempList = new ArrayList<CourseExamPointContentInfo>();
        if (!TextUtils.isEmpty(meaning)) {
            tempList.add(getCourseContentInfo("单词释义", meaning));
        }
        if (!TextUtils.isEmpty(extra2)) {
            tempList.add(getCourseContentInfo("单词助记", extra2));
        }
        if (!TextUtils.isEmpty(extra)) {
            tempList.add(getCourseContentInfo("单词扩展", extra));
        }
        if (!TextUtils.isEmpty(example)) {
            tempList.add(getCourseContentInfo("真题例句", example));
        }
        if (!TextUtils.isEmpty(translate)) {
            tempList.add(getCourseContentInfo("例句翻译", translate));
        }
        if (!TextUtils.isEmpty(extra1)) {
            tempList.add(getCourseContentInfo("微课例句", extra1));
        }
        return tempList;
    }

    /**
     * 获取信息类
     * @param title 标题
     * @param text 内容
     */
    public CourseExamPointContentInfo getCourseContentInfo(String title, String text) {

        // Each call creates a new object, so the entries in the lists never share an instance.
        CourseExamPointContentInfo bean = new CourseExamPointContentInfo();
        bean.text = text;
        bean.title = title;
        return bean;
    }
}

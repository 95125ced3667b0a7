/*
 * Plain data holder for one daily-phrase entry. Every field is a String that starts empty, so
 * reads return "" rather than null unless a parser assigns null.
 */
package com.melrinia.kylearn.model;

public class DeilyLanguangeModel {

    public String id = "";     //"158",
    public String mouth = "";    //"09",
    public String date = "";     //"23",
    public String title = "";    //"Growing pains 成长的烦恼",
    public String detail = "";   //"有些人希望能一夜长大。他们以为一旦长大，就不会再有人能用身高来恐吓他们，也不至于被大人忽视和误会。他们认为自己将能够掌控现在看来虚无缥缈的命运，不再有理由为了讨好父母而委曲求全，现在祖国有些条款也需要改变。他们觉得未来将更好，不会再有委屈。实际上他们还得继续压抑心中汹涪的欲望，而且，要为背上沉重的负扰而愁眉不展。愿你多注意调和情绪。",
    public String square_cover = "";
    public String oblong_cover = "";
    public String created_at = "";     //"1488354843",
    public String updated_at = "";     //"1488354840",
    /**
     * The trailing note shows a bare 0 rather than a quoted value, but the field still holds it as
     * a String.
     */
    public String deleted_at = "";     //0,
    public String ky_remain_day = "";     //"41",
    public String week = "";     //"周四",
    public String year = "";     //"2017",
    public String date_title = "";     //"3月23日",
}

/*
 * Holds one demand with its text, publisher, school, major, category, state and view flag, all
 * stored as strings that start empty. The teachers field nests the bid list with its own paging
 * fields. It stays null until assigned.
 */
package com.melrinia.kycoach.model;

/**
 *  一条需求
 */
public class RequirementItemMode extends BaseDataProvider {

    public String id; //":"",            //需求id
    public String title; //":"",         //标题
    public String content; //":"",       //内容
    public String ctime; //":"",         //发布时间
    public String count; //":"",         //浏览数量
    public String uid; //":"",           //用户id
    public String uname; //":"",         //用户名
    public String schid; //":"",         //资讯来源
    public String schname; //":"",       //学校名称
    public String speid; //":"",         //专业id
    public String spename; //":"",       //专业名称
    public String cname; //":"",         //​​需求分类名称
    /**
     * The state is kept as a string, so compare it as text against "-1", "1", "2" or "3", not as a
     * number.
     */
    public String state; //":"",         //状态： -1讨论中 1投标中 2 已成交 3 已评价
    public String islook; //":"",       //是否查看过 0 未查看 1已查看
    /**
     * The constructor leaves this null. Read its list only after checking for null.
     */
    public RequirementTeacherList teachers;
    public RequirementItemMode() {
        id = "";
        title = "";
        content = "";
        ctime = "";
        count = "";
        uid = "";
        uname = "";
        schid = "";
        schname = "";
        speid = "";
        spename = "";
        cname = "";

        state = "";

        islook = "";
    }
}

package com.garrora.melrinia.bean;

public class ForumModel extends BaseDataProvider {

    public String vip;//vip	int	返回值为1时，跳转至登入页
	public String id;//id	int	版块 id
	public String typeid;//typeid	int	分类 id
	public String name;//name	string	版名
	public String onpic;
	public String posts;//posts	int	回复数
	/**
	 * follow_state is a string, so compare it as text: "1" not subscribed, "2" subscribed.
	 */
	public String follow_state;//follow_state	int	是否订阅 ,1为没订阅，2为已订阅
	public String pid;//pid	int	上级版块
	public String pname;//pname	pid版块名
	public String threads;//threads	int	主题数
	public String icon;
	/**
	 * lastpost is a long and todayposts an int, unlike the string counts above.
	 */
	public long lastpost;
	public int todayposts;
	public String lastpost_title;
	public int rank;//rank	int	版块的排名，该字段在版块排序接口里无意义

    /**
     * toString leaves out vip and icon.
     */
    @Override
    public String toString() {
        return "ForumModel [id=" + id + ", typeid=" + typeid + ", name=" + name
                + ", onpic=" + onpic + ", posts=" + posts + ", follow_state="
                + follow_state + ", pid=" + pid + ", pname=" + pname
                + ", threads=" + threads + ", lastpost=" + lastpost
                + ", todayposts=" + todayposts + ", lastpost_title=" + lastpost_title + ", rank="
                + rank + "]";
    }


}

package com.garrora.melrinia.bean;

/**
 * type is a two-digit text code such as "01"; extendindex starts at 0.
 */
public class DateRecommendInfoModel extends  BaseDataProvider {
	public String id;
	public String title;
	public String intro;
	public String intro_url;
	//所添加子标题 作用于我的学校 ---> 时间线的时间 作用于我学习的法学类，法硕的时间
	public String url ;//跳转外部链接
	public String icon ;
	public String ctime ;
	public String type ;
	public String img ;
	//type 01 每日一句；02 每日鸡汤；03 时间线;04 学习方法 ;
	//05 专业课; 06考点 ;07 时政 ;08 推荐课程;09 学习行是 ;10 分享 ;
	//11 教材;12 我卷我秀;13 必备资料;（14待定）;15 每日答题;
	public int extendindex;// 作为列表扩展用 保存该项，所在position
	
	@Override
	public String toString() {
		return "DateRecommendInfoModel{" +
				"title='" + title + '\'' +
				", intro='" + intro + '\'' +
				", intro_url='" + intro_url + '\'' +
				", url='" + url + '\'' +
				", icon='" + icon + '\'' +
				", ctime='" + ctime + '\'' +
				", type='" + type + '\'' +
				", extendindex=" + extendindex +
				", img='" + img + '\'' +
				'}';
	}

	//扩展的type值
	public boolean isExtend(){
		// A null type returns false rather than throwing.
		return "99".equals(type);
	}

}

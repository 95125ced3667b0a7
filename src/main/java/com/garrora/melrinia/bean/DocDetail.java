/*
 * Holds one document's detail as public fields. Empty downurl or viewurl doubles as a permission
 * flag, meaning no download or no preview right.
 */
package com.garrora.melrinia.bean;

import java.util.List;

/**
 * 资料详情模型
 */
public class DocDetail {
	
	public String tid;
	
	public String title;
	
	public String feetype;
	
	public String hits;
	
	public String showprice;
	
	public String realprice;
	
	public String catalog;
	
	public String aid;
	
	public String img;
	
	public String downurl;//下载地址，空为无下载权限
	
	public String viewurl;//在线预览地址，空为无预览权限
	
	public int isbuy;//是否已购买
	
	public String buyurl;//未购买的用户登录后返回购买地址buyurl
	
	public String consult_url;//网校咨询地址
	
	/**
	 * The intro is a list of content blocks that reuses the teacher description type, not plain
	 * text.
	 */
	public List<TeacherDetailInfoClassDescContent> intro;
}

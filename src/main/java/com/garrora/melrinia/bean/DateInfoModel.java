/*
 * Holds one day of home-page data and regroups the raw lists into the shapes the page shows. The
 * constructor creates most lists and holders, so they start non-null; ent, extend, mylist and the
 * four pubclassreview_* holders start null. TodaytipsGroup buckets todaytips by pid into
 * todaytips_new. RecommendedGroup splits recommended into a top item and the rest.
 * PubclassreviewGroup moves the bid-20 entry out of pubclassreview. MyTasksGroupOrder splits
 * mytasks by state and orders unfinished before finished. The first three append to their targets,
 * so run each once per loaded data set; MyTasksGroupOrder clears and rebuilds its output on every
 * call.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 首页日期信息
 */
public class DateInfoModel extends BaseDataProvider {	
	public HomeDayBroadcastModel broadcast = null;//每日播报
	public ArrayList<HomeFixModel> ent = null;//固定入口
	public NewsExtendModel extend = null;//广告数据
	public ArrayList<DateRecommendInfoModel> mylist = null;//推荐资讯
	public List<DateTodaytipsModel> todaytips = null;//分组前的数据列表
	/**
	 * TreeMap keeps the groups in string order of pid, so "10" comes before "9".
	 */
	public TreeMap<String, ArrayList<DateTodaytipsModel>> todaytips_new;//分组后的数据列表；key为pid

	public List<RecommendedModel> recommended = null;//课程推荐	
	public RecommendedModel recommendedTop = null;
	public List<RecommendedModel> recommendedList = null;
	
	public List<DatePubClassreViewModel> pubclassreview = null;//回顾栏目列表 
	public DatePubClassreViewModel pubclassreview_Politics = null;//政治回顾
	public DatePubClassreViewModel pubclassreview_EnglishWrod = null;//英语1单词
	public DatePubClassreViewModel pubclassreview_Math = null;//数学
	public DatePubClassreViewModel pubclassreview_English = null;//英语
		
	public DiyModel diy = null;//大家自己说
	
	public List<DateMyTasksModel> mytasks = null;//我的任务
	public List<DateMyTasksModel> mytasksUnFinsh = null;//我的任务 未完成
	public List<DateMyTasksModel> mytasksFinsh = null;//我的任务 已完成
	
	public List<DateMyTasksModel> myTasksOrderby = null;//统一排好序的数据
	public DateInfoModel()
	{
		broadcast = new HomeDayBroadcastModel();
		todaytips = new ArrayList<DateTodaytipsModel>();
		todaytips_new = new TreeMap<String,ArrayList<DateTodaytipsModel>>();
		
		recommended = new ArrayList<RecommendedModel>();
		recommendedTop = new RecommendedModel();
		recommendedList = new ArrayList<RecommendedModel>();
		
		pubclassreview = new ArrayList<DatePubClassreViewModel>();

		
		diy = new DiyModel();
		mytasks = new ArrayList<DateMyTasksModel>();
		mytasksUnFinsh = new ArrayList<DateMyTasksModel>();
		mytasksFinsh = new ArrayList<DateMyTasksModel>();
		
		myTasksOrderby = new ArrayList<DateMyTasksModel>();
	}
	
	/***上课提醒分组*/
	public void TodaytipsGroup()
	{
		// Each tip goes onto the list for its pid, and that list is created the first time the pid
		// appears. Order inside a group follows todaytips, so pids "2","1","2" for tips a,b,c give
		// {"1":[b], "2":[a,c]}. With natural ordering, a null pid makes the TreeMap lookup throw
		// NullPointerException.
		int num = todaytips.size();
		for(int i = 0; i < num; i++)
		{
			if(todaytips_new.containsKey(todaytips.get(i).pid))
			{
				todaytips_new.get(todaytips.get(i).pid).add(todaytips.get(i));
			}
			else
			{
				ArrayList<DateTodaytipsModel> listTag = new ArrayList<DateTodaytipsModel>();
				listTag.add(todaytips.get(i));
				todaytips_new.put(todaytips.get(i).pid, listTag);
			}
		}		 
	}
	
	/***课程推荐分组*/
	public void RecommendedGroup()
	{
		// With three items, recommendedTop becomes item 0 and recommendedList receives items 1 and
		// 2. An empty list leaves the blank RecommendedModel made by the constructor.
		int num = recommended.size();
		if(num > 0)
		{
			recommendedTop = recommended.get(0);
		}
		if(num > 1)
		{
			for(int i = 1; i < num; i++)
			{
				recommendedList.add(recommended.get(i));
			}
		}
	}
	
	
	/***回顾栏目分组：取出英语单词栏目*/
	public void PubclassreviewGroup()
	{
		// Every bid must parse as an int, or parseInt throws NumberFormatException. If several
		// entries have bid 20, the last one seen is kept.
		for(int i = 0, leng = pubclassreview.size(); i < leng; i++)
		{
			switch(Integer.parseInt(pubclassreview.get(i).bid))
			{
			case 20:
				pubclassreview_EnglishWrod = pubclassreview.get(i);
				break;
			}
		}
		// Removal waits until the loop has finished, so the index-based loop never sees the list
		// shrink; remove(Object) drops the first element equal to the kept entry.
		if (pubclassreview_EnglishWrod != null) {
			pubclassreview.remove(pubclassreview_EnglishWrod);
		}
		
	}
	
	
	
	/***我的任务分组*/
	public void MyTasksGroup()
	{
		// Runs whenever mytasks is non-null. It replaces both split lists with new ones, so
		// repeated calls never pile up entries.
		if(mytasks != null && mytasks.size() >= 0)
		{
			mytasksUnFinsh = new ArrayList<DateMyTasksModel>();
			mytasksFinsh = new ArrayList<DateMyTasksModel>();
			for(int i = 0, leng = mytasks.size(); i < leng; i++)
			{
				// Only state "1" counts as finished; any other value, null included, goes to the
				// unfinished list.
				if("1".equals(mytasks.get(i).state))
				{
					mytasksFinsh.add(mytasks.get(i));
				}
				else
				{
					mytasksUnFinsh.add(mytasks.get(i));
				}
			}
		}
	}
	
	/**任务统一排序(分类之后，统一排)：未完成的在前，已完成的在后*/
	public void MyTasksGroupOrder()
	{
		// Tasks A–D with states 1,0,1,0 come out as B,D,A,C: unfinished first, finished after,
		// each half keeping its original order.
		if(mytasks != null && mytasks.size() >= 0)
		{
			MyTasksGroup();		
			myTasksOrderby.clear();
			for(int i = 0, leng = mytasksUnFinsh.size(); i < leng; i++)
			{
				myTasksOrderby.add(mytasksUnFinsh.get(i));
			}
			{
				for(int i = 0, leng = mytasksFinsh.size(); i < leng; i++)
				{
					myTasksOrderby.add(mytasksFinsh.get(i));
				}
			}	
		}		
	}
}

/*
 * A page holding two CommentInfo lists, allagree and list, plus ScoreLineModel and NewsReportModel
 * lists and one SchoolShareModel.
 */
package com.melrinia.kynews.model.httpinterface;

import com.melrinia.kynews.model.CommentInfo;
import com.melrinia.kynews.model.NewsReportModel;
import com.melrinia.kynews.model.SchoolShareModel;
import com.melrinia.kynews.model.ScoreLineModel;

import java.util.ArrayList;
import java.util.LinkedList;

public class SchoolScoreLineRespenseList extends InterfaceResponseListBase{
	
	public ArrayList<CommentInfo> allagree;
	public ArrayList<CommentInfo> list;
	public ArrayList<ScoreLineModel> fenshuxian;
	/**
	 * Declared as LinkedList, so only that concrete class can be assigned here.
	 */
	public LinkedList<NewsReportModel> baolubi;
	public SchoolShareModel share;
}

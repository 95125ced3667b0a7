/*
 * Yearly score line payload: a LinkedList of NewsReportModel under baolubi, ScoreLineModel rows
 * under fenshuxian, CommentInfo items under list, and SchoolShareModel data under share.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CommentInfo;
import com.garrora.melrinia.bean.NewsReportModel;
import com.garrora.melrinia.bean.SchoolShareModel;
import com.garrora.melrinia.bean.ScoreLineModel;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 历年分数线list
 */
public class SchoolScoreLineRespenseList extends InterfaceResponseListBase {

	public LinkedList<NewsReportModel> baolubi;
	public ArrayList<ScoreLineModel> fenshuxian;
	public ArrayList<CommentInfo> list;
	public SchoolShareModel share;
}

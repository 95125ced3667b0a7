/*
 * Shows a paged, pull-to-refresh list of exam papers for the book id passed in the "bid" extra, in
 * one of two modes chosen by the "exam" extra, and each mode uses its own list URL. Pages of 20
 * are requested through HttpHelper with a CachedResponseHandler, and results come back through
 * onRequestSuccess and onRequestFailure. With no network, the same page is read from the local
 * CacheCourseInfo store instead. Pull-down reloads from the start and pull-up appends the next
 * page. An OnExamCompleteEvent on the EventBus re-fetches one entry, and item clicks open either a
 * report or the paper, with month exams gated behind VIP.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.statistics.GAHelper;

import com.garrora.melrinia.utils.AnalyticsUtils;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.adapter.SchollHistorySubjectAdapter;
import com.garrora.melrinia.callback.PageContract;
import com.garrora.melrinia.bean.OldExaminationBean;
import com.garrora.melrinia.bean.OnExamCompleteEvent;
import com.garrora.melrinia.bean.httpinterface.OldExaminationResponse;
import com.garrora.melrinia.api.CachedResponseHandler;
import com.garrora.melrinia.api.NetworkUtils;
import com.garrora.melrinia.ui.activity.BaseNewActivity;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusView;
import com.garrora.melrinia.utils.CacheCourseInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HistorySubjectActivity extends BaseNewActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

	/**
	 * Serves as both the log tag and the value returned by getPageName.
	 */
	private static String TAG = "HistorySubjectActivity";
	
	private MyAppTitle titleBar = null;
	private StatusView statusView = null;
	private String bid = null;
	
	private ArrayList<OldExaminationBean> dataList = null;
	private PullToRefreshListView listView = null;
	private SchollHistorySubjectAdapter adapter = null;
	
	/**
	 * Number of items asked for per page; a response shorter than this means the last page has
	 * been reached.
	 */
	private final int pageSize = 20;
	/**
	 * Set by pull-down and cleared by pull-up. When true, the request uses skip 0 and the next
	 * good response replaces the list instead of appending to it.
	 */
	private boolean isRefreshing = false;
	/**
	 * Stops pull-up from sending further requests. It is set when a page comes back short and
	 * cleared only by a pull-down.
	 */
	private boolean hasNoMore = false;
	private boolean isExam = false;//是否月考(跟历年真题公用一个activity)
	private boolean isVip = false;//是否vip

	@Override
	public int getLayoutId() {
		return R.layout.activity_school_history_subject_main;
	}

	@Override
	public void initViews() {
		titleBar = (MyAppTitle) findView(R.id.mat_history_title);	
		titleBar.initViewsVisible(true, false,true,false,true);
		statusView = (StatusView) findView(R.id.sv_history_status);
		listView = (PullToRefreshListView) findView(R.id.ptrlv_history_listview);
		// BOTH enables pull-down and pull-up, which are routed to onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void initData() {
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initListeners() {
		EventBus.getDefault().register(this);
		// The list is created before the adapter because the adapter is built on this same
		// instance, and loadData reads its size.
		dataList = new ArrayList<OldExaminationBean>();
		bid = getIntent().getStringExtra("bid");
		isExam = getIntent().getBooleanExtra("exam", false);
		if (isExam) {
			trackScreen(GAHelper.ga_view_tiku+AnalyticsUtils.pathSeparator+getIntent().getStringExtra("bid")+AnalyticsUtils.pathSeparator+""+AnalyticsUtils.pathSeparator+"月考");
			titleBar.setAppTitle("同步月考");
		}else{
			titleBar.setAppTitle("历年真题");
		}
		initTitleBar();
		adapter = new SchollHistorySubjectAdapter(this, dataList);
		listView.setAdapter(adapter);
		// The first load passes true so the status view shows its loading state.
		loadData(true);
	}

	private void loadData(boolean needPrompt) {
		RequestParams params = new RequestParams();
		params.put("bid", bid);
		params.put("psize", pageSize);
		// The offset comes from the number of items already held. For example, after two full
		// pages, skip is 40 on pull-up, while a pull-down always asks from 0.
		if(isRefreshing)
			params.put("skip", 0);
		else
			params.put("skip", dataList.size());
		
		int networkState = NetworkUtils.getNetworkState(getApplicationContext());
		if(networkState == -1){//无网络
			// The offline cache key is the list URL with the encoded parameters appended after "?"
			// or "&", depending on whether the URL already carries a query. Because of this, each
			// mode, bid and offset has its own cache entry.
			final String url = isExam?new TikuUrls().monthExamListUrl:new TikuUrls().oldExamSheetUrl;
			String param = params.toString().trim();
			String cacheKey = url;
			if(!param.equals("")&&!param.equals("?")){
				cacheKey += url.contains("?") ? "&" :"?";
				cacheKey += param;
			}
			CacheCourseInfo dbHandler = new CacheCourseInfo(getApplicationContext());
			final String json = dbHandler.loadCourseInfo(cacheKey);
			// When no cached page exists, what happens depends on the list. If items are already
			// shown, the user gets a toast, the refresh indicator is closed and the method stops.
			// If the list is empty, ERROR is shown and parsing still runs below, where any
			// exception is caught.
			if(json.equals("")){
				if(dataList.size()!=0){
					showToast("请求失败,请查看网络环境");
					// Closing the refresh indicator is deferred by 100 ms through a Handler rather
					// than done immediately.
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run() {
							listView.onRefreshComplete();
						}
					}, 100);
					return;
				}else{
					statusView.setStatus(com.garrora.melrinia.ui.view.StatusView.StatusViewState.ERROR);
				}
			}
			// Cached JSON is parsed and applied the same way as a live response: shorter than a
			// page sets hasNoMore, and a refresh clears the list first. The finally block always
			// ends the refresh animation.
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					try{
						OldExaminationResponse result = gson.fromJson(json, OldExaminationResponse.class);
	    				ArrayList<OldExaminationBean> oldExaminationBeans = new ArrayList<OldExaminationBean>();
	    				oldExaminationBeans = result.res.list;
	    				if(oldExaminationBeans!=null&&oldExaminationBeans.size()<pageSize)
	    					hasNoMore = true;
	    				if(isRefreshing)
	    					dataList.clear();
	    				
	    				Log.d(TAG, "data size = " + oldExaminationBeans.size());
	    				dataList.addAll(oldExaminationBeans);
	    	  			adapter.notifyData(dataList);
	    	  			if(dataList.size() == 0)
	    	  				statusView.setStatus(com.garrora.melrinia.ui.view.StatusView.StatusViewState.NOTHING);
	    	  			else
	    					statusView.setStatus(com.garrora.melrinia.ui.view.StatusView.StatusViewState.INVISIBLE);
					}catch(Exception e){
						showToast("请求失败,请查看网络环境");
					}finally{
						listView.onRefreshComplete();
					}
				}
			}, 100);
			return;
		}
		
		// Only the first load and a status-view retry pass true. Pull gestures pass false because
		// the list already shows its own refresh indicator.
		if(needPrompt){
			statusView.setStatus(com.garrora.melrinia.ui.view.StatusView.StatusViewState.LOADING);
		}
		// The list URL is also given to the handler, which hands it back as src, so
		// onRequestSuccess can tell list responses from others.
		HttpHelper.request(isExam?new TikuUrls().monthExamListUrl:new TikuUrls().oldExamSheetUrl, params, new CachedResponseHandler<OldExaminationResponse>(isExam?new TikuUrls().monthExamListUrl:new TikuUrls().oldExamSheetUrl, this, getApplicationContext(), params){});
	}
	
	/**
	 * 初始化头部
	 */
	private void initTitleBar() {
		try {
			titleBar.setLeftButton(R.drawable.melrinia_back, "");
			titleBar.setRightButtonTitleOrImage(true, UrlConfig.blankPadding,0);
			titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
				@Override
				public void onLeftButtonClick(View v) {
					onBackPressed();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getPageName() {
		return TAG;
	}

	@Override
	public void onRequestSuccess(int statusCode, Header[] headers, String responseString, Object responseObject, String src) {
		// A null parsed object leaves the list as it is and only picks NOTHING or INVISIBLE
		// depending on whether anything is already shown.
		if(responseObject == null){
			if(dataList.size() <= 0)
				statusView.setStatus(com.garrora.melrinia.ui.view.StatusView.StatusViewState.NOTHING);
			else
				statusView.setStatus(com.garrora.melrinia.ui.view.StatusView.StatusViewState.INVISIBLE);
		}else{
			// Only responses from the current mode's list URL change the list.
			if(src.equals(isExam?new TikuUrls().monthExamListUrl:new TikuUrls().oldExamSheetUrl)){
				ArrayList<OldExaminationBean> oldExaminationBeans = new ArrayList<OldExaminationBean>();
				if(((OldExaminationResponse) responseObject).res!=null&&((OldExaminationResponse) responseObject).res.list!=null){
					oldExaminationBeans = ((OldExaminationResponse) responseObject).res.list;
					if(isExam){
						try {
							// The vip flag is read from the raw JSON at res.vip rather than from
							// the parsed bean. Any value above 0 unlocks month exams, and the flag
							// is only ever set to true here.
							JSONObject obj = new JSONObject(responseString);
							int res = obj.optJSONObject("res").optInt("vip");
							if(res>0){
								isVip=true;
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					// The list is cleared only after a response with a list has arrived, so a
					// failed refresh leaves the old items on screen.
					if(isRefreshing)
						dataList.clear();
					// For example, a page of 7 items, being fewer than 20, marks the end, and the
					// next pull-up only shows a toast.
					if(oldExaminationBeans!=null&&oldExaminationBeans.size()<pageSize)
						hasNoMore = true;
					
					dataList.addAll(oldExaminationBeans);
					adapter.notifyData(dataList);
				}
				if(dataList.size() <= 0)
					statusView.setStatus(com.garrora.melrinia.ui.view.StatusView.StatusViewState.NOTHING);
				else
					statusView.setStatus(com.garrora.melrinia.ui.view.StatusView.StatusViewState.INVISIBLE);
			}
			
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onRequestFailure(int statusCode, Header[] headers, Throwable error, String responseString, Object responseObject, String src) {
		// A failure shows ERROR only when there is nothing to display; otherwise the items already
		// loaded stay visible.
		if(dataList.size() <= 0)
			statusView.setStatus(com.garrora.melrinia.ui.view.StatusView.StatusViewState.ERROR);
		else
			statusView.setStatus(com.garrora.melrinia.ui.view.StatusView.StatusViewState.INVISIBLE);
		listView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击刷新
		case R.id.list_status_image:
			loadData(true);
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		isRefreshing = true;
		// Resetting hasNoMore lets pull-up fetch more pages again after a reload.
		hasNoMore = false;
		loadData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if(hasNoMore){
			showToast("已经没有更多了");
			// The indicator is still closed, after 100 ms, so the pull-up gesture does not stay
			// stuck in its refreshing state.
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			}, 100);
		}else{
			isRefreshing = false;
			loadData(false);
		}
	}
	
	/**
	 * Called by EventBus on the main thread after an exam is completed. The event id must be
	 * numeric text, or parseInt throws. The list index of the matching item is used as the skip of
	 * a one-item request, so an item at index 3 is re-fetched with skip 3 and psize 1. If no id
	 * matches, position stays 0.
	 */
	public void onEventMainThread(OnExamCompleteEvent event){
		int position = 0;
		for(int i=0;i<dataList.size();i++){
			if(dataList.get(i).getId()==Integer.parseInt(event.getId()))
				position=i;
		}
		RequestParams params = new RequestParams();
		params.put("bid", bid);
		params.put("psize", 1);
		params.put("skip", position);
		HttpHelper.request(isExam?new TikuUrls().monthExamListUrl:new TikuUrls().oldExamSheetUrl
				, params, new CachedResponseHandler<OldExaminationResponse>(isExam?new TikuUrls().monthExamListUrl:new TikuUrls().oldExamSheetUrl,new PageContract(){

					@Override
					public void onRequestSuccess(int statusCode, Header[] headers,
							String responseString, Object responseObject,
							String src) {
						ArrayList<OldExaminationBean> oldExaminationBeans = new ArrayList<OldExaminationBean>();
						OldExaminationResponse obj = (OldExaminationResponse)responseObject;
						if(obj == null || obj.res == null)
							return;
						oldExaminationBeans = obj.res.list;
						// Only the first returned item is used, and its fields are copied onto the
						// list entry with the same id. The adapter then redraws the updated entry
						// in place, and failures are ignored.
						if(oldExaminationBeans!=null&&!oldExaminationBeans.isEmpty()){
							for(int i=0;i<dataList.size();i++){
								if(dataList.get(i).getId()==oldExaminationBeans.get(0).getId()){
									dataList.get(i).setId(oldExaminationBeans.get(0).getId());
									dataList.get(i).setAll_no(oldExaminationBeans.get(0).getAll_no());
									dataList.get(i).setDay(oldExaminationBeans.get(0).getDay());
									dataList.get(i).setIntro(oldExaminationBeans.get(0).getIntro());
									dataList.get(i).setOver_no(oldExaminationBeans.get(0).getOver_no());
									dataList.get(i).setRpercent(oldExaminationBeans.get(0).getRpercent());
									dataList.get(i).setState(oldExaminationBeans.get(0).getState());
									dataList.get(i).setStime(oldExaminationBeans.get(0).getStime());
									dataList.get(i).setTitle(oldExaminationBeans.get(0).getTitle());
									dataList.get(i).setAcademyid(oldExaminationBeans.get(0).getAcademyid());
									dataList.get(i).setHits(oldExaminationBeans.get(0).getHits());
									dataList.get(i).setIsfirst(oldExaminationBeans.get(0).getIsfirst());
									dataList.get(i).setRtime(oldExaminationBeans.get(0).getRtime());
									dataList.get(i).setSchoolid(oldExaminationBeans.get(0).getSchoolid());
									dataList.get(i).setSpeid(oldExaminationBeans.get(0).getSpeid());
									dataList.get(i).setVipyear(oldExaminationBeans.get(0).getVipyear());
								}
							}
							adapter.notifyData(dataList);
						}
					}

					@Override
					public void onRequestFailure(int statusCode, Header[] headers,
							Throwable error, String responseString,
							Object responseObject, String src) {
					}
		}){});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List position 0 is ignored and later positions are shifted down by one, so position 1
		// maps to dataList index 0.
		if(position==0)
			return;
		// In month-exam mode, non-VIP users get the upgrade dialog instead of the paper.
		if(isExam&&!isVip){
			showVipDialog("同步月考为VIP专享,开通会员即刻享有哦!", "取消", "开通");
			return;
		}
        // State 1 opens the report for the paper; any other state opens the paper itself for
        // answering.
        if(dataList.get(position-1).getState() == 1){
        	ExamReportActivity.start(this, dataList.get(position-1).getId() + "", bid + "");
        }else{
        	ExaminationPaperActvity.startWithIndex(this, false, -1, dataList.get(position-1).getId()+"","1");
        }
	}
	
    /**
     * Builds a two-button dialog. The confirm button opens the VIP page in BrowserActivity, and
     * the cancel button only closes the dialog.
     */
    private void showVipDialog(String message,String cancel,String confirm){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);  
		builder.setTitle("标题");   
		builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {   
			@Override   
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss(); 
				// The VIP page URL carries the current bid and the subject channel id as query
				// parameters.
				String intro_url = new UrlConfig().vipUrl + "?bid=" + bid + "&channelid=" + TikuUrls.subjectIdH;
				Intent intent = new Intent(HistorySubjectActivity.this,BrowserActivity.class);
				intent.putExtra("BROWSER_URL_INFO", intro_url);
				startActivity(intent);
				
			}   
		});   
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {   
			@Override   
			public void onClick(DialogInterface dialog, int which) {   
				dialog.dismiss();   
			}   
		});   
		builder.create().show();
    }
}

/*
 * Keeps a home-screen widget filled with a day header, up to three open tasks and up to three news
 * items, all taken from one server reply. The system's update broadcast reaches onUpdate, which
 * wires the add-task click targets and then calls fetchTasks. The custom refresh action and
 * connectivity changes go through onReceive to dispatchAction, which also calls fetchTasks. A tap
 * on a task's check box sends the custom click action back to this provider, and handleTaskClick
 * reports the task as done to the server. On success it fetches again, leaving out the task just
 * checked. fetchTasks calls renderWidget, which fills a new RemoteViews through renderBroadcast,
 * renderTasks and renderNews and pushes it to every instance; news images that finish loading
 * later push that same RemoteViews again.
 */
package com.garrora.melrinia.ui.widget;

import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.utils.LoginHelper;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.OnDoRefreshCalendarEvent;
import com.garrora.melrinia.bean.PushDataModel;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.TaskBroadcastResponse;
import com.garrora.melrinia.bean.httpinterface.TaskItemResponse;
import com.garrora.melrinia.bean.httpinterface.TaskNewsItemResponse;
import com.garrora.melrinia.bean.httpinterface.TaskResResponse;
import com.garrora.melrinia.bean.httpinterface.TaskResponse;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.ui.activity.SplashActivity;
import com.melrinia.kytask.ui.addtask.AddTaskActivity;
import com.garrora.melrinia.ui.activity.calendar.RemindScheduler;
import com.melrinia.kytask.ui.detail.DetailTaskActivity;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日历desktophead
 */
public class TaskBroadCastWidget extends AppWidgetProvider {

	/**
	 * Assigned on each fetchTasks call; no method shown here reads it.
	 */
	private KYApplication application;
	/**
	 * Reloaded from UserInfoStore on each fetchTasks call, so a login or logout is picked up on
	 * the next refresh without restarting the receiver.
	 */
	private UserBasicInfoModel userInfo;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The superclass turns the standard widget broadcasts into onUpdate, onEnabled and
		// onDeleted calls, so those callbacks run before the custom actions are checked.
		super.onReceive(context, intent);
		dispatchAction(context,intent);
	}

	/**
	 * Only the task-click action and the two refresh triggers are handled; every other action ends
	 * here after the superclass has seen it.
	 */
	private void dispatchAction(Context context, Intent intent) {
		String action = intent.getAction();
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		if(TextUtils.equals(action, "com.garrora.melrinia.taskclick")) {
			handleTaskClick(intent,context,appWidgetManager);
		} else if(TextUtils.equals(action,"com.garrora.melrinia.day_broadcast_appwidget_update_action")
				|| TextUtils.equals(action,"android.net.conn.CONNECTIVITY_CHANGE")) {
			// The empty exclusion id hides only a task whose id is itself empty, so a plain
			// refresh shows the server's list as it stands.
			fetchTasks(context,appWidgetManager,"");
		}
	}

	/**
	 * Sends the tapped task's id and day, with type "1", to the task-operation URL. The widget
	 * changes only when the server answers with errcode "0"; a failure callback does nothing, so
	 * the check box tap leaves the screen as it was.
	 */
	private void handleTaskClick(final Intent intent, final Context context, final AppWidgetManager appWidgetManager) {
		SimpleArrayMap<String,Object> map = new SimpleArrayMap<String, Object>();
		map.put("id",intent.getStringExtra("id"));
		map.put("type","1");
		map.put("day",intent.getStringExtra("day"));
		HttpManager.postWithParams("",new UrlConfig().taskOperateOverUrl,map,new RequestCallback(){

			@Override
			public void onSuccess(int method, Object obj) {
				handleResponse(method,(InterfaceResponseBase)obj);
			}

			@Override
			public void onFailure(String errorMsg, String method) {}

			public void handleResponse(int method, InterfaceResponseBase response) {
				// A null reply or any errcode other than "0" stops here, so reminders, the
				// calendar and the widget stay as they were.
				if(response==null||!"0".equals(response.errcode)) {
					return;
				}
				// Reminders are rebuilt and the in-app calendar is told to refresh before the
				// widget refetches, so every view reflects the finished task.
				new RemindScheduler().fetchAndSchedule(context);
				OnDoRefreshCalendarEvent refreshCalendarEvent = new OnDoRefreshCalendarEvent();
				refreshCalendarEvent.type = OnDoRefreshCalendarEvent.REFRESH_INDEX;
				EventBus.getDefault().post(refreshCalendarEvent);
				// Passing the finished task's id hides it from the next render even if the server
				// still lists it, so it disappears at once.
				fetchTasks(context,appWidgetManager,intent.getStringExtra("id"));
			}
		});
	}

	/**
	 * Runs for each system update. partiallyUpdateAppWidget merges these click targets into the
	 * views already shown instead of replacing them, so a widget that has not fetched data yet
	 * still has a working add button. A logged-in user goes to the add-task screen with today's
	 * date in yyyy-MM-dd form; anyone else goes to the splash screen.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		RemoteViews rv=new RemoteViews(context.getPackageName(),R.layout.view_task_broadcast_layout);
		Intent intent = new Intent();
		if(LoginHelper.checkLoggedIn()){
			intent.putExtra("ADD_DATE", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
			intent.setClass(context, AddTaskActivity.class);
		}else{
			intent.setClass(context, SplashActivity.class);
		}

		Bundle bundle = new Bundle();
		// The flag tells the opened activity that it was started from the widget.
		bundle.putBoolean(UrlConfig.turnFromAppWidgetExtra,true);
		intent.putExtras(bundle);
		// Request code 0 and the same target class as the empty-list branch of renderWidget make
		// both refer to one PendingIntent; FLAG_UPDATE_CURRENT keeps its date extra current.
		PendingIntent pendingJumpIntent= PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.task_broadcast_add_layout, pendingJumpIntent);
		rv.setOnClickPendingIntent(R.id.task_broadcast_add_imag,pendingJumpIntent);
		rv.setOnClickPendingIntent(R.id.task_broadcast_add_title,pendingJumpIntent);

		appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, rv);
		fetchTasks(context,appWidgetManager,"");
	}

	/**
	 * Does nothing when no user info is stored. Otherwise it fills the info URL with the school
	 * ids, specialty id, year and user id, and on a non-null reply with a non-null res it renders.
	 * excludeTaskId is carried through to renderWidget unchanged.
	 */
	private void fetchTasks(final Context context, final AppWidgetManager appWidgetManager,final String excludeTaskId) {
		application = KYApplication.getInstance();
		userInfo = UserInfoStore.getUserInfo();
		if(userInfo != null){
			String url = String.format(new UrlConfig().plusInfoUrl,
					userInfo.schids,userInfo.speid,userInfo.year,userInfo.uid);
			Calendar c = Calendar.getInstance();
			int hour = c.get(Calendar.HOUR_OF_DAY);
			// HOUR_OF_DAY runs from 0 to 23, so this returns for hours 0 through 5; for example,
			// hour 5 skips the request and hour 6 sends it. The check comes after the URL is built
			// but before any network call.
			if(hour > 23 || hour < 6)
				return;
			HttpManager.getRequest("",url,new RequestCallback(){

				@Override
				public void onSuccess(int method, Object obj) {
					handleResponse(method,(TaskResponse)obj);
				}

				public void handleResponse(int method, TaskResponse response){
					if(response==null||response.res==null)
						return;
					// Passes -1 as checkAll along with the exclusion id.
					renderWidget(context,response.res,appWidgetManager,-1,excludeTaskId);
				}

			});
		}
	}

	/**
	 * Builds a new RemoteViews each time, so any slot it does not set shows the layout's default
	 * rather than earlier data. taskResponse.broadcast must be non-null, because renderBroadcast
	 * reads its fields directly.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void renderWidget(Context context, TaskResResponse taskResponse, AppWidgetManager appWidgetManager,int checkAll,final String excludeTaskID) {

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_task_broadcast_layout);
		TaskBroadcastResponse broadcastResponse = taskResponse.broadcast;
		renderBroadcast(views,broadcastResponse);

		// Keeps the server's order and drops only tasks whose id equals the exclusion id; for
		// example, ids A, B and C with B excluded leave A and C.
		List<TaskItemResponse> temo = new ArrayList<TaskItemResponse>();
		if(taskResponse.task!=null){
			for(TaskItemResponse response : taskResponse.task){
				if(!TextUtils.equals(response.id,excludeTaskID)){
					temo.add(response);
				}
			}
		}
		// With at least one task left, the add area is swapped for the check list; with none, the
		// add area comes back and gets the same click targets onUpdate sets.
		if(temo.size()>0){
			views.setViewVisibility(R.id.task_broadcast_add_layout, View.GONE);
			views.setViewVisibility(R.id.task_broadcast_check_layout, View.VISIBLE);
			renderTasks(context,temo,views,checkAll);
		}else{
			views.setViewVisibility(R.id.task_broadcast_add_layout, View.VISIBLE);
			views.setViewVisibility(R.id.task_broadcast_check_layout, View.GONE);
			Intent intent = new Intent();
			if(LoginHelper.checkLoggedIn()){
				intent.putExtra("ADD_DATE", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
				intent.setClass(context, AddTaskActivity.class);
			}else{
				intent.setClass(context, SplashActivity.class);
			}
			Bundle bundle = new Bundle();
			bundle.putBoolean(UrlConfig.turnFromAppWidgetExtra,true);
			intent.putExtras(bundle);
			// FLAG_UPDATE_CURRENT replaces the extras of an equal existing PendingIntent, so the
			// date stays current.
			PendingIntent pendingJumpIntent= PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.task_broadcast_add_layout, pendingJumpIntent);
			views.setOnClickPendingIntent(R.id.task_broadcast_add_imag,pendingJumpIntent);
			views.setOnClickPendingIntent(R.id.task_broadcast_add_title,pendingJumpIntent);
		}
		// renderNews is called only with a non-empty list, so its size branches never see zero.
		if(taskResponse.news != null && taskResponse.news.size()>0){
			views.setViewVisibility(R.id.task_broadcast_news_list_layout, View.VISIBLE);
			renderNews(context,appWidgetManager,views,taskResponse.news,checkAll);
		}else{
			views.setViewVisibility(R.id.task_broadcast_news_list_layout, View.GONE);
		}

		// Addressing the provider's ComponentName replaces the views of every instance of this
		// widget, not only the ids from one update.
		ComponentName componentName = new ComponentName(context.getPackageName(), TaskBroadCastWidget.class.getName());
		appWidgetManager.updateAppWidget(componentName, views);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		GAHelper.sendEvent(GAHelper.ga_event_category_desktop,GAHelper.ga_event_action_desktop_add,"0");
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		GAHelper.sendEvent(GAHelper.ga_event_category_desktop,GAHelper.ga_event_action_desktop_del,"0");
	}

	/**
	 * Shows one, two or three news rows according to the list size, with the separator rules
	 * between visible rows. Items past the third still get a PendingIntent built, but no slot
	 * shows them. Each row opens HomeTabActivity with a PushDataModel of type 13 carrying the
	 * item's id.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void renderNews(final Context context,
							final AppWidgetManager appWidgetManager,
							final RemoteViews views, final List<TaskNewsItemResponse> newsItems,
							int checkAll) {
		if(newsItems.size()==1){
			views.setViewVisibility(R.id.task_broadcast_news_item, View.VISIBLE);
			views.setViewVisibility(R.id.task_broadcast_rule, View.GONE);
			views.setViewVisibility(R.id.task_broadcast_news_item1, View.GONE);
			views.setViewVisibility(R.id.task_broadcast_rule1, View.GONE);
			views.setViewVisibility(R.id.task_broadcast_news_item2, View.GONE);
		}else if(newsItems.size()==2){
			views.setViewVisibility(R.id.task_broadcast_news_item, View.VISIBLE);
			views.setViewVisibility(R.id.task_broadcast_rule, View.VISIBLE);
			views.setViewVisibility(R.id.task_broadcast_news_item1, View.VISIBLE);
			views.setViewVisibility(R.id.task_broadcast_rule1, View.GONE);
			views.setViewVisibility(R.id.task_broadcast_news_item2, View.GONE);
		}else if(newsItems.size()>=3){
			views.setViewVisibility(R.id.task_broadcast_news_item, View.VISIBLE);
			views.setViewVisibility(R.id.task_broadcast_rule, View.VISIBLE);
			views.setViewVisibility(R.id.task_broadcast_news_item1, View.VISIBLE);
			views.setViewVisibility(R.id.task_broadcast_rule1, View.VISIBLE);
			views.setViewVisibility(R.id.task_broadcast_news_item2, View.VISIBLE);
		}


		// ctime is read as a decimal string of epoch seconds; Long.valueOf throws
		// NumberFormatException if it is not numeric.
		long currentTimeSeconds = System.currentTimeMillis()/1000l;
		for(int i=0;i<newsItems.size();i++){
			Intent intent = new Intent();
			intent.setClass(context,HomeTabActivity.class);
			PushDataModel model = new PushDataModel();
			model.id = newsItems.get(i).id;
			model.type = 13;
			Bundle bundle = new Bundle();
			bundle.putSerializable("PUSH_DATA_MODEL",model);
			intent.putExtras(bundle);
			// Using the index as request code keeps each row's PendingIntent separate. Intents
			// that differ only in extras count as equal, so a shared code with FLAG_UPDATE_CURRENT
			// would give every row the last item's id.
			PendingIntent pendingJumpIntent = PendingIntent.getActivity(context, i, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);


			String ctimeDesc = "";
			// Each unit uses integer division, with 30-day months and 12-month years. For example,
			// 5400 seconds gives 90 minutes, which is not under 60, then 1 hour, so the label is
			// "1小时之前". A ctime in the future gives a negative value and falls into "刚刚". The last
			// branch is reached only when the month count is at least 12, so its test always
			// holds.
			int seconds = (int) (currentTimeSeconds - Long.valueOf(newsItems.get(i).ctime));
			if(seconds < 60){
				ctimeDesc = "刚刚";
			}else if(seconds/60 < 60){
				ctimeDesc = seconds/60+"分钟之前";
			}else if(seconds/60/60 < 24){
				ctimeDesc = (seconds/60/60)+"小时之前";
			}else if(seconds/60/60/24 < 30){
				ctimeDesc = (seconds/60/60/24)+"天之前";
			}else if(seconds/60/60/24/30 < 12){
				ctimeDesc = (seconds/60/60/24/30)+"个月之前";
			}else if(seconds/60/60/24/30/12 >= 1){
				ctimeDesc = (seconds/60/60/24/30/12) +"年之前";
			}

			String summary = newsItems.get(i).title;
			// Titles longer than 32 characters are cut to their first 32 plus "...", so a
			// 40-character title becomes 35 characters.
			if(summary.length() > 32){
				summary = newsItems.get(i).title.substring(0,32)+"...";
			}

			if(i == 0){
				views.setTextViewText(R.id.task_news_time, ctimeDesc);
				views.setTextViewText(R.id.task_news_summary,summary);
				views.setOnClickPendingIntent(R.id.task_broadcast_news_item, pendingJumpIntent);

				// An empty image URL hides the image so the row's text fills the slot.
				if(TextUtils.isEmpty(newsItems.get(i).onpic)){
					views.setViewVisibility(R.id.task_news_img,View.GONE);
				}else {
					views.setViewVisibility(R.id.task_news_img,View.VISIBLE);
					//加载图片
					ImageLoader.getInstance().loadImage(newsItems.get(i).onpic, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {

						}

						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String s, View view, Bitmap bitmap) {
							if(bitmap!=null){
								views.setImageViewBitmap(R.id.task_news_img, bitmap);
								ComponentName componentName = new ComponentName(context.getPackageName(), TaskBroadCastWidget.class.getName());
								appWidgetManager.updateAppWidget(componentName, views);
							}
						}

						@Override
						public void onLoadingCancelled(String s, View view) {

						}
					});
				}
			}
			else if(i == 1){
				views.setTextViewText(R.id.task_news_time1, ctimeDesc);
				views.setTextViewText(R.id.task_news_summary1,summary);
				views.setOnClickPendingIntent(R.id.task_broadcast_news_item1,pendingJumpIntent);

				if(TextUtils.isEmpty(newsItems.get(i).onpic)){
					views.setViewVisibility(R.id.task_news_img1,View.GONE);
				}else {
					views.setViewVisibility(R.id.task_news_img1,View.VISIBLE);
					//加载图片
					ImageLoader.getInstance().loadImage(newsItems.get(i).onpic, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {

						}

						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String s, View view, Bitmap bitmap) {
							if(bitmap!=null){
								views.setImageViewBitmap(R.id.task_news_img1, bitmap);
								ComponentName componentName = new ComponentName(context.getPackageName(), TaskBroadCastWidget.class.getName());
								appWidgetManager.updateAppWidget(componentName, views);
							}
						}

						@Override
						public void onLoadingCancelled(String s, View view) {

						}
					});
				}
			}
			else if(i == 2){
				views.setTextViewText(R.id.task_news_time2, ctimeDesc);
				views.setTextViewText(R.id.task_news_summary2,summary);
				views.setOnClickPendingIntent(R.id.task_broadcast_news_item2, pendingJumpIntent);

				if(TextUtils.isEmpty(newsItems.get(i).onpic)){
					views.setViewVisibility(R.id.task_news_img2,View.GONE);
				}else {
					views.setViewVisibility(R.id.task_news_img2,View.VISIBLE);
					//加载图片
					ImageLoader.getInstance().loadImage(newsItems.get(i).onpic, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {

						}

						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String s, View view, Bitmap bitmap) {
							if(bitmap!=null){
								views.setImageViewBitmap(R.id.task_news_img2, bitmap);
								ComponentName componentName = new ComponentName(context.getPackageName(), TaskBroadCastWidget.class.getName());
								appWidgetManager.updateAppWidget(componentName, views);
							}
						}

						@Override
						public void onLoadingCancelled(String s, View view) {

						}
					});
				}
			}

		}
	}

	/**
	 * Rows 1 to 3 are shown by count; the unused rows become INVISIBLE rather than GONE, so they
	 * keep their space. Each task gets two PendingIntents: one for its check box, which sends the
	 * click action back to this provider, and one for its text and time, which opens the task
	 * detail, or the splash screen when logged out.
	 */
	private void renderTasks(Context context,List<TaskItemResponse> taskItems,
			RemoteViews views,int checkAll) {

		if(taskItems.size()==1){
			views.setViewVisibility(R.id.task_broadcast_check_layout0, View.VISIBLE);
			views.setViewVisibility(R.id.task_broadcast_check_layout1, View.INVISIBLE);
			views.setViewVisibility(R.id.task_broadcast_check_layout2, View.INVISIBLE);
		}else if(taskItems.size()==2){
			views.setViewVisibility(R.id.task_broadcast_check_layout0, View.VISIBLE);
			views.setViewVisibility(R.id.task_broadcast_check_layout1, View.VISIBLE);
			views.setViewVisibility(R.id.task_broadcast_check_layout2, View.INVISIBLE);
		}else if(taskItems.size()>=3){
			views.setViewVisibility(R.id.task_broadcast_check_layout0, View.VISIBLE);
			views.setViewVisibility(R.id.task_broadcast_check_layout1, View.VISIBLE);
			views.setViewVisibility(R.id.task_broadcast_check_layout2, View.VISIBLE);
		}

		for(int i=0;i<taskItems.size();i++){
			Intent intent = new Intent();
			intent.setClass(context, TaskBroadCastWidget.class);
			intent.setAction("com.garrora.melrinia.taskclick");
			intent.putExtra("id",taskItems.get(i).id);
			intent.putExtra("day",taskItems.get(i).sday);
			intent.putExtra("select",i);
			// Request codes 3, 4, 5 and so on keep each row's check box intent separate, so a tap
			// reports that row's own id and day.
			PendingIntent pendingStateIntent = PendingIntent.getBroadcast(context, i+3, intent,PendingIntent.FLAG_UPDATE_CURRENT);

			Intent jumpIntent = new Intent();
			if(LoginHelper.checkLoggedIn()){
				jumpIntent.setClass(context, DetailTaskActivity.class);
			}else{
				jumpIntent.setClass(context, SplashActivity.class);
			}
			// The detail screen gets the task id, the task's sday and today's date as the selected
			// day.
			jumpIntent.putExtra(DetailTaskActivity.BUNDLE_NAME_DETAILTASK_ID,taskItems.get(i).id);
			jumpIntent.putExtra(DetailTaskActivity.BUNDLE_NAME_DETAILTASK_SDAY,taskItems.get(i).sday);
			SimpleDateFormat formart = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			jumpIntent.putExtra(DetailTaskActivity.BUNDLE_NAME_DETAILTASK_SELECTDAY,formart.format(new Date()));
			// Codes start at 10 so the detail intents stay apart from one another and from the
			// check box codes.
			PendingIntent pendingJumpIntent = PendingIntent.getActivity(context, i+10, jumpIntent,PendingIntent.FLAG_UPDATE_CURRENT);

			String title = taskItems.get(i).title;
				
			if(i == 0){
				views.setTextViewText(R.id.task_broadcast_task_content, title);
				// An allday value of exactly "1" shows the all-day label in place of etime; any
				// other value, including null, shows etime.
				if(TextUtils.equals(taskItems.get(i).allday,"1")) {
					views.setTextViewText(R.id.task_broadcast_task_time, "全天");
				} else
					views.setTextViewText(R.id.task_broadcast_task_time, taskItems.get(i).etime);
				views.setOnClickPendingIntent(R.id.task_broadcast_task_content, pendingJumpIntent);
				views.setOnClickPendingIntent(R.id.task_broadcast_task_time, pendingJumpIntent);
				views.setOnClickPendingIntent(R.id.task_broadcast_check,pendingStateIntent);
				
			}
			else if(i == 1){
				views.setTextViewText(R.id.task_broadcast_task_content1, title);
				if(TextUtils.equals(taskItems.get(i).allday,"1")) {
					views.setTextViewText(R.id.task_broadcast_task_time1, "全天");
				} else
					views.setTextViewText(R.id.task_broadcast_task_time1, taskItems.get(i).etime);
				views.setOnClickPendingIntent(R.id.task_broadcast_task_content1, pendingJumpIntent);
				views.setOnClickPendingIntent(R.id.task_broadcast_task_time1, pendingJumpIntent);
				views.setOnClickPendingIntent(R.id.task_broadcast_check1,pendingStateIntent);
			}
			else if(i == 2){
				views.setTextViewText(R.id.task_broadcast_task_content2, title);
				if(TextUtils.equals(taskItems.get(i).allday,"1")) {
					views.setTextViewText(R.id.task_broadcast_task_time2, "全天");
				} else
					views.setTextViewText(R.id.task_broadcast_task_time2, taskItems.get(i).etime);
				views.setOnClickPendingIntent(R.id.task_broadcast_check2,pendingStateIntent);
				views.setOnClickPendingIntent(R.id.task_broadcast_task_content2, pendingJumpIntent);
				views.setOnClickPendingIntent(R.id.task_broadcast_task_time2, pendingJumpIntent);
			}
		}
	}

	/**
	 * Copies six server strings into the header text views. The fields do not map by name: days
	 * goes to task_broadcast_day, current_year to task_broadcast_date_title and date_title to
	 * task_title.
	 */
	private void renderBroadcast(RemoteViews views, TaskBroadcastResponse broadcastResponse) {
		views.setTextViewText(R.id.task_broadcast_day, broadcastResponse.days);
		views.setTextViewText(R.id.task_broadcast_date_title, broadcastResponse.current_year);
		views.setTextViewText(R.id.task_title,broadcastResponse.date_title);
		views.setTextViewText(R.id.task_broadcast_ctime,broadcastResponse.ctime);
		views.setTextViewText(R.id.task_broadcast_exam_stage,broadcastResponse.exam_stage);
		views.setTextViewText(R.id.task_broadcast_exam_exp,broadcastResponse.exam_exp);
	}

}

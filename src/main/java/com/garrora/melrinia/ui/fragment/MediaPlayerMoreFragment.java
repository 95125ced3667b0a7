/*
 * Backs the video player's "more" panel with three buttons: offline download, handout download and
 * in-class practice. onCreate reads the book, subject, course and note ids and the PDF details
 * from the arguments, and onClick routes each tap by view id. Both download buttons check the
 * current user's VIP status; non-members get a dialog that opens the membership page in
 * BrowserActivity. The practice button posts the four ids to the server behind a loading dialog
 * and keeps the returned positive state in practiceState. The fragment is on EventBus from
 * onCreate to onDestroy, and a CurrentPracticeEvent opens the exam paper with whatever
 * practiceState holds at that moment (0 until a request has succeeded).
 */
package com.garrora.melrinia.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseFragment;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.bean.CurrentPracticeEvent;
import com.garrora.melrinia.bean.NormalBean;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.school.CollectionPDFManageActivity;
import com.garrora.melrinia.ui.activity.school.CurrentPracticeTipActivity;
import com.garrora.melrinia.ui.activity.school.ExaminationPaperActvity;
import com.garrora.melrinia.ui.activity.school.SelectDownLoadActivity;
import com.garrora.melrinia.ui.dialog.LoadingDialog;
import com.garrora.melrinia.utils.SharedPrefsUtil;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class MediaPlayerMoreFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * 离线下载
	 * */
	private ImageButton offlineDownloadButton = null;
	/**
	 * 下载讲义
	 * */
	private ImageButton bookDownloadButton = null;
	/**
	 * 当堂练习
	 * */
	private ImageButton currentPracticeButton = null;
	
	//从Arguments传进来的参数
	private String bookId = null;
	private String subjectId = null;
	private String courseId = null;
	private String noteId = null;
	private String pdfName = null;
	private String pdfSize = null;
	private String pdfUrl = null;
	
	//生成当堂练习试卷Dialog
	private LoadingDialog loadingDialog = null;
	//当堂练习状态
	private int practiceState = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments every id and PDF field stays null; the "bid", "sid", "cid" and "nid"
		// values later form the practice request body and the download screens' extras.
		Bundle mBundle = getArguments();
		if(mBundle != null){
			this.bookId = mBundle.getString("bid");
			this.subjectId = mBundle.getString("sid");
			this.courseId = mBundle.getString("cid");
			this.noteId = mBundle.getString("nid");
			this.pdfName = mBundle.getString("pdf_name");
			this.pdfSize = mBundle.getString("pdf_size");
			this.pdfUrl = mBundle.getString("pdf_url");
			
			Log.d("log_wen", "---mNoteName = "+pdfName);
			Log.d("log_wen", "---mNoteSize = "+pdfSize);
			Log.d("log_wen", "---mNoteUrl = "+pdfUrl);
		}
		//注册EventBus事件
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_more_main, container, false);
		
		this.offlineDownloadButton = (ImageButton)rootView.findViewById(R.id.fragment_more_offline_download);
		this.bookDownloadButton = (ImageButton)rootView.findViewById(R.id.fragment_more_book_download);
		this.currentPracticeButton = (ImageButton)rootView.findViewById(R.id.fragment_more_current_practice);
		
		this.offlineDownloadButton.setOnClickListener(this);
		this.bookDownloadButton.setOnClickListener(this);
		this.currentPracticeButton.setOnClickListener(this);
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Unregistering before super keeps the bus, which holds a reference to this fragment, from
		// delivering a CurrentPracticeEvent to a destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		/** 离线下载，下载讲义，当堂练习*/
		int viewID = v.getId();
		// Only the three button ids are handled; a click from any other view does nothing.
		if(viewID == R.id.fragment_more_offline_download){
			//统计——媒体播放器（视频）快捷工具
			sendEvent(GAHelper.ga_event_category_video, GAHelper.ga_event_action_video_cache, "其他");
			//判断是否是会员
			if(com.melrinia.kyuserinfo.util.UserUtil.isUserVIP(UserInfoStore.getUserInfo().vip)){
				// The download selector receives bookId under "COURSE_ID" and subjectId under
				// "COURSESUBJECT_ID", not under the argument key names.
				Intent intent = new Intent(getActivity(), SelectDownLoadActivity.class);
				intent.putExtra("COURSE_ID", this.bookId);
				intent.putExtra("COURSESUBJECT_ID", this.subjectId);
				getActivity().startActivity(intent);
			}else{
				//弹出会员弹框
				showMemberDialog("离线下载为会员服务，请先开通会员功能", "取消", "开通", true);
			}
		}else if(viewID == R.id.fragment_more_book_download){
			//判断是否是会员
			if(com.melrinia.kyuserinfo.util.UserUtil.isUserVIP(UserInfoStore.getUserInfo().vip)){
				// A null or empty pdfUrl means the video has no handout, so a short toast is shown
				// instead of opening the PDF screen.
				if(this.pdfUrl != null && !this.pdfUrl.equals("")){
					Intent intent = new Intent(getActivity(), CollectionPDFManageActivity.class);
					intent.putExtra("pdf_name", this.pdfName);
					intent.putExtra("pdf_size", this.pdfSize);
					intent.putExtra("pdf_url", this.pdfUrl);
					intent.putExtra("bid", this.bookId);
					startActivity(intent);
				}else{
					Toast.makeText(getActivity().getApplicationContext(), "该视频没有讲义", Toast.LENGTH_SHORT).show();
				}
			}else{
				//弹出会员弹框
				showMemberDialog("讲义下载为会员服务，请先开通会员功能", "取消", "开通", false);
			}
		}else if(viewID == R.id.fragment_more_current_practice){
			//统计——媒体播放器（视频）快捷工具
			sendEvent(GAHelper.ga_event_category_video, "", "其他");
			// Book ids "401" and "402" never reach requestCurrentPractice; they only show the "not
			// supported" toast.
			if(this.bookId.equals("401") || this.bookId.equals("402")){
				//通过写死的bookid来判断
				Toast.makeText(mApp, "暂不支持", Toast.LENGTH_SHORT).show();
			}else{
				requestCurrentPractice();
			}
			
		}
	}

	/**
	 * 弹出开通会员的弹框
	 * @param message Dialog的提示信息
	 * @param negative Dialog的取消按钮文字
	 * @param positive Dialog的开通按钮文字
	 * @param isMemberChannel 决定跳转地址中使用的channelid
	 */
	private void showMemberDialog(String message, String negative, String positive, final boolean isMemberChannel){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message);
		builder.setTitle("标题");
		builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String mUrl = new UrlConfig().vipUrl;
				// The boolean picks the channel: offline download passes true and gets
				// TikuUrls.subjectIdB, handout download passes false and gets subjectIdC; for
				// bookId "12" from offline download the page is vipUrl + "?bid=12&channelid=" +
				// subjectIdB.
				String buildUrl = mUrl + "?bid="+bookId+"&channelid="+(isMemberChannel?TikuUrls.subjectIdB:TikuUrls.subjectIdC);
				Intent intent = new Intent(getActivity(),BrowserActivity.class);
				intent.putExtra("BROWSER_URL_INFO", buildUrl);
				startActivity(intent);
			}
		});
		builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();;
	}
	
	/**
	 * EventBus注册事件——收到当堂练习进入当堂练习界面的event
	 * */
	public void onEventMainThread(CurrentPracticeEvent event){
		// Starts the paper at index 0 and passes the stored state as a string, e.g. 37 becomes
		// "37"; with no earlier successful request it passes "0".
		ExaminationPaperActvity.startWithIndex(getActivity(), false, 0, practiceState+"", "0");
	}
	
	/**
	 * 请求生成当堂练习试卷
	 * */
	private void requestCurrentPractice(){
		// The dialog is created once and reused for later requests; it is shown only if the
		// activity is not finishing and it is not already visible, so repeated taps don't stack
		// dialogs.
		if(this.loadingDialog == null){
			this.loadingDialog = new LoadingDialog(getActivity());
		}
		this.loadingDialog.setLoadingTitle("正在生成...");
		this.loadingDialog.setCanceledOnTouchOutside(false);
		if(!getActivity().isFinishing()){
			if(!this.loadingDialog.isShowing()){
				this.loadingDialog.show();
			}
		}
		
		RequestParams params = new RequestParams();
		// These four ids are the whole request body for generating the practice paper.
		params.put("bid", this.bookId);
		params.put("sid", this.subjectId);
		params.put("cid", this.courseId);
		params.put("nid", this.noteId);
		
		HttpHelper.requestWithParams(new TikuUrls().sheetAddExamUrl, params, new BaseJsonHttpResponseHandler<NormalBean>(){

			@Override
			protected NormalBean parseResponse(String rawJsonData) throws Throwable {
				Gson gson = new Gson();
				// The library calls this for both success and failure bodies,
				// so both are parsed as NormalBean.
				Type type = new TypeToken<NormalBean>() {}.getType();
				return gson.fromJson(rawJsonData, type);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData, NormalBean response) {
				// The dialog is dismissed only while the activity is still running. The toast
				// below is shown in every case while the fragment is attached.
				if(getActivity() == null){
					return;
				}
				if(!getActivity().isFinishing()){
					if(loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				}
				
				Toast.makeText(getActivity().getApplicationContext(), "生成错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, NormalBean response) {
				// As in onFailure, a response that arrives after the fragment is detached is
				// dropped.
				if(getActivity() == null){
					return;
				}
				if(!getActivity().isFinishing()){
					if(loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				}
				
				//数据回来，判断服务器返回的状态码
				if(response.getState() > 0){
					// Only a positive state is stored, and it is set before either screen opens so
					// a later CurrentPracticeEvent reuses it; zero or negative shows the server's
					// errmsg instead.
					practiceState = response.getState();
					//提示开关为1时直接进入试卷界面，否则进入当堂练习提示界面
					SharedPrefsUtil helper = new SharedPrefsUtil();
					String tipValue = helper.getString(getActivity(), "current_practice_tip", "switch");
					// Only the exact string "1" skips the tip screen; null or any other stored
					// value opens CurrentPracticeTipActivity.
					if(tipValue != null && tipValue.equals("1")){
						ExaminationPaperActvity.startWithIndex(getActivity(), false, 0, practiceState+"", "0");
					}else{
						Intent mIntent = new Intent(getActivity(), CurrentPracticeTipActivity.class);
						startActivity(mIntent);
					}
				}else{
					Toast.makeText(getActivity().getApplicationContext(), 
							response.getErrmsg(), Toast.LENGTH_SHORT).show();
				}
			}
			
		});
	}
}

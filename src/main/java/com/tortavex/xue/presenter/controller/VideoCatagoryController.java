/*
 * Presents a course's video catalogue and decides which lesson plays. The data layer calls setData
 * with the flat lesson list; the chapter grid comes from the data support. Both go to the view, a
 * starting lesson is chosen, and that lesson goes to setPlayNow. setPlayNow marks the lesson in
 * both structures, posts its details on the bus and updates shared fields on the data support.
 * handleEvent reacts to bus messages that toggle a lock, mark progress and advance to the next
 * lesson. attachDisplay must run before attachView, because attachView reads the data support
 * through the display's context and then registers this object as data callback and bus
 * subscriber.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;
import com.tortavex.xue.model.bean.VideoCatagoryUseBean;
import com.tortavex.xue.model.bean.VideoLastSubjectBean;
import com.tortavex.xue.model.datacallback.VideoCatagoryDataCallBack;
import com.tortavex.xue.model.datasupport.VideoInfoDataSupport;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.viewaction.VideoCatagoryAction;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoCatagoryCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.activity.BXVideoInfoActivity;
import com.melrinia.kywidgetlib.CustomToast;
import com.squareup.otto.Subscribe;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoCatagoryController extends BaseController implements VideoCatagoryAction, VideoCatagoryDataCallBack{
	public static String TAG = "VideoCatagoryController";
	
	private VideoCatagoryCallBack mCallBack = null;
	private VideoInfoDataSupport mDataSupport = null;
	/**
	 * Flat lesson list; row indexes here are what srollTo receives.
	 */
	private ArrayList<VideoCatagoryUseBean> mData = null;
	/**
	 * Chapters, each with a sub list of lessons; playnow flags are set on these entries.
	 */
	private ArrayList<VideoCatagoryChapterBean> mChapterBean = null;
	/**
	 * When true, setPlayNow does nothing; it is set by setPlayNow and cleared after one second or
	 * by bus message 18.
	 */
	private boolean mIsLock = false;

	/**
	 * ccid of the lesson last started, used to clear its playing marks and to ignore reselecting
	 * it.
	 */
	private String mCurrentCcid = null;
	
	@Override
	public void attachView(BaseCallBack view) {
		this.mCallBack = (VideoCatagoryCallBack) view;
		mDataSupport = ((BXVideoInfoActivity) display.getContext())
				.getDataSupport();
		mDataSupport.registCallBack(this, TAG);
		TBusManager.getBus().register(this);
	}

	@Override
	public void detachView(BaseCallBack view) {
		// Only the bus registration is undone; the data-support callback registered in attachView
		// stays in place.
		TBusManager.getBus().unregister(this);
	}
	
	@Override
	public void attachDisplay(AndroidDisplay display) {
		this.display = display;
	}

	@Override
	public void requestCatagoryData() {
		mDataSupport.getVideoInfo("", "");
	}
	
	@Override
	public void setData(ArrayList<VideoCatagoryUseBean> data) {
		try {
			this.mData = data;
			// The grid is read from the data support rather than passed in, so it must already be
			// filled when this callback arrives.
			mChapterBean = mDataSupport.getGridData();
			handleMount(mChapterBean);
			mCallBack.listDataRefresh(data);
			mCallBack.gridDataRefresh(mChapterBean);
			// Set when the search below finds a lesson with a ccid; it later stops the chapter
			// loop and is then reused for the final no-video check.
			boolean isVedio = false;
			if (mChapterBean != null && mChapterBean.size() > 0) {
				Message msg = new Message();
				msg.what = 21;
				Bundle data1 = new Bundle();
				VideoLastSubjectBean subject = new VideoLastSubjectBean();
				data1.putString("id", mChapterBean.get(0).subjectid);
				subject.subjectid = mChapterBean.get(0).subjectid;
				// Without a purchase, a lesson whose vid equals mFid is looked for first; with no
				// mFid, the first free lesson (isfree == 1) that has a ccid is used instead.
				if(!VideoInfoDataSupport.mIsBuy){
					if(!TextUtils.isEmpty(mDataSupport.mFid)){
						for (int i = 0 ;i < mChapterBean.size(); i++){
							if(mChapterBean.get(i).sub != null && mChapterBean.get(i).sub.size() > 0){
								for(int j = 0 ;j < mChapterBean.get(i).sub.size() ;j++){
									if(mDataSupport.mFid.equals(mChapterBean
											.get(i).sub.get(j).vid)){
										if (mChapterBean.get(i).sub.get(j).ccid != null && !mChapterBean.get(i).sub.get(j).ccid
												.equals("")) {
											// The expression is simply true.
											isVedio = isVedio || true;
											data1.putString(
													"ccid",
													mChapterBean.get(i).sub
															.get(j).ccid);
											data1.putString("name",
													mChapterBean.get(i).sub
															.get(j).name);
											data1.putString("fid",
													mChapterBean.get(i).sub
															.get(j).vid);
											data1.putInt(
													"isfree",
													mChapterBean.get(i).sub
															.get(j).isfree);
											data1.putString("url",
													mChapterBean.get(i).sub
															.get(j).url);
											data1.putString(
													"lessonid",
													mChapterBean.get(i).sub
															.get(j).id + "");
											
											subject.ccid = mChapterBean
													.get(i).sub.get(j).ccid;
											subject.name = mChapterBean
													.get(i).sub.get(j).name;
											subject.vid = mChapterBean.get(i).sub
													.get(j).vid;
											subject.isfree = mChapterBean
													.get(i).sub.get(j).isfree;
											subject.url = mChapterBean
													.get(i).sub.get(j).url;
											subject.h5url = 
											mChapterBean.get(i).sub.get(j).h5url;
											msg.setData(data1);
											TBusManager.getBus().post(msg);
											setPlayNow(
													subject.ccid,
													subject.vid,
													subject.url,
													false,
													subject.h5url);
											// Finds the row in mData with the same ccid so the
											// list scrolls to the lesson just started.
											for(int k = 0 ;k < mData.size() ;k ++){
												if(subject.ccid.equals(mData.get(k).ccid)){
													mCallBack.srollTo(k);
													break;
												}
											}
											// Leaves the lesson loop; the chapter loop is left by
											// the isVedio check that follows.
											break;
										}
									}
								}
							}
							if(isVedio){
								break;
							}
						}
					}else{
						for (int i = 0; i < mChapterBean.size(); i++) {
							for (int j = 0; mChapterBean.get(i).sub != null && j < mChapterBean.get(i).sub.size(); j++) {
								if (mChapterBean.get(i).sub.get(j).isfree == 1
										&& mChapterBean.get(i).sub.get(j).ccid != null
										&& !mChapterBean.get(i).sub.get(j).ccid
												.equals("")) {
									isVedio = true;
									data1.putString(
											"ccid",
											mChapterBean.get(i).sub.get(j).ccid);
									data1.putString(
											"name",
											mChapterBean.get(i).sub.get(j).name);
									data1.putString("fid",
											mChapterBean.get(i).sub.get(j).vid);
									data1.putInt("isfree",
											mChapterBean.get(i).sub.get(j).isfree);
									data1.putString("url",
											mChapterBean.get(i).sub.get(j).url);
									data1.putString("lessonid",
											mChapterBean.get(i).sub.get(j).id + "");
									subject.ccid = mChapterBean.get(i).sub
											.get(j).ccid;
									subject.name = mChapterBean.get(i).sub
											.get(j).name;
									subject.vid = mChapterBean.get(i).sub.get(j).vid;
									subject.isfree = mChapterBean.get(i).sub
											.get(j).isfree;
									subject.url = mChapterBean.get(i).sub
											.get(j).url;
									subject.h5url = 
										mChapterBean.get(i).sub.get(j).h5url;
									msg.setData(data1);
									TBusManager.getBus().post(msg);
									setPlayNow(subject.ccid,
											subject.vid,
											subject.url,
											false,
											subject.h5url);
									for(int k = 0 ;k < mData.size() ;k ++){
										if(subject.ccid.equals(mData.get(k).ccid)){
											mCallBack.srollTo(k);
											break;
										}
									}
									break;
								}
							}
							if (isVedio) {
								break;
							}
						}
					}
				}
				// Reached when the account has bought the course or when the searches above found
				// nothing, since a successful search sets subject.ccid.
				if(subject.ccid == null){
					// stays null unless a lesson matching mFid with a ccid was found; then it points to subject
					VideoLastSubjectBean lastSubject = null;
					if(!TextUtils.isEmpty(mDataSupport.mFid)){
						for (int i = 0 ;i < mChapterBean.size(); i++){
							if(mChapterBean.get(i).sub != null && mChapterBean.get(i).sub.size() > 0){
								for(int j = 0 ;j < mChapterBean.get(i).sub.size() ;j++){
									if(mDataSupport.mFid.equals(mChapterBean
											.get(i).sub.get(j).vid)){
										if (mChapterBean.get(i).sub.get(j).ccid != null && !mChapterBean.get(i).sub.get(j).ccid
												.equals("")) {
											data1.putString(
													"ccid",
													mChapterBean.get(i).sub
															.get(j).ccid);
											data1.putString("name",
													mChapterBean.get(i).sub
															.get(j).name);
											data1.putString("fid",
													mChapterBean.get(i).sub
															.get(j).vid);
											data1.putInt(
													"isfree",
													mChapterBean.get(i).sub
															.get(j).isfree);
											data1.putString("url",
													mChapterBean.get(i).sub
															.get(j).url);
											data1.putString(
													"lessonid",
													mChapterBean.get(i).sub
															.get(j).id + "");
											
											subject.ccid = mChapterBean
													.get(i).sub.get(j).ccid;
											subject.name = mChapterBean
													.get(i).sub.get(j).name;
											subject.vid = mChapterBean.get(i).sub
													.get(j).vid;
											subject.isfree = mChapterBean
													.get(i).sub.get(j).isfree;
											subject.url = mChapterBean
													.get(i).sub.get(j).url;
											subject.h5url = 
											mChapterBean.get(i).sub.get(j).h5url;
											break;
										}
									}
								}
								// Once any lesson has filled subject.ccid, lastSubject refers to
								// subject. The chapter loop is not broken, so a later chapter with
								// the same vid overwrites the fields.
								if(subject.ccid != null){
									lastSubject = subject;
								}
							}
						}
					}
					// A null sub list in chapter 0 throws at the size check below; the catch then
					// skips posting the message.
					try{
						if(lastSubject == null){
							// The fallback looks only at chapter 0 and takes its first lesson with
							// a non-empty ccid, whether free or not.
							if (mChapterBean.size() > 0 && mChapterBean.get(0).sub.size() > 0) {
								for (int i = 0; i < mChapterBean.get(0).sub.size(); i++) {
									if (mChapterBean.get(0).sub.get(i).ccid != null
											&& !mChapterBean.get(0).sub.get(i).ccid
													.equals("")) {
										isVedio = true;
										data1.putString(
												"ccid",
												mChapterBean.get(0).sub.get(i).ccid);
										data1.putString(
												"name",
												mChapterBean.get(0).sub.get(i).name);
										data1.putString(
												"fid",
												mChapterBean.get(0).sub.get(i).vid);
										data1.putInt("isfree",
												mChapterBean.get(0).sub.get(i).isfree);
										data1.putString("url",
												mChapterBean.get(0).sub.get(i).url);
										data1.putString(
												"lessonid",
												mChapterBean.get(0).sub.get(i).id + "");
										
										subject.ccid = mChapterBean.get(0).sub
												.get(i).ccid;
										subject.name = mChapterBean.get(0).sub
												.get(i).name;
										subject.vid = mChapterBean.get(0).sub.get(i).vid;
										subject.isfree = mChapterBean.get(0).sub
												.get(i).isfree;
										subject.url = mChapterBean.get(0).sub
												.get(i).url;
										subject.h5url = 
												mChapterBean.get(0).sub.get(i).h5url;
										break;
									}
								}
							}else{
								// With no lessons in chapter 0, the message still goes out
								// carrying only the subject id and nothing is played.
								subject = null;
							}
						}else{
							// The bundle already holds these values from the matching loop,
							// including lessonid, which this branch does not set.
							data1.putString("id", subject.subjectid);
							data1.putString("ccid", subject.ccid);
							data1.putString("name", subject.name);
							data1.putString("fid", subject.vid);
							data1.putInt("isfree", subject.isfree);
							data1.putString("url", subject.url);
						}
						msg.setData(data1);
						TBusManager.getBus().post(msg);
						
						// If chapter 0 had no lesson with a ccid, subject.ccid is null here.
						// setPlayNow then shows its no-video toast, and the ccid comparison that
						// follows throws into the catch.
						if (subject != null) {
							setPlayNow(subject.ccid, subject.vid, subject.url, false, subject.h5url);
							for(int k = 0 ;k < mData.size() ;k ++){
								if(subject.ccid.equals(mData.get(k).ccid)){
									mCallBack.srollTo(k);
									break;
								}
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			
			// isVedio is reset so message 42 depends only on whether any lesson in any chapter has
			// a ccid. A null or empty grid leaves it false, so 42 is posted.
			if(mChapterBean != null && mChapterBean.size() > 0){
				isVedio = false;
				for(int i = 0 ;i < mChapterBean.size();i++){
					if(mChapterBean.get(i).sub != null){
						for(int j = 0 ;j < mChapterBean.get(i).sub.size();j++){
							if(mChapterBean.get(i).sub.get(j).ccid != null
									&& !mChapterBean.get(i).sub.get(j).ccid.equals("")){
								isVedio = true;
								break;
							}
						}
					}
					if(isVedio){
						break;
					}
				}
			}
			
			if(!isVedio){
				Message msg = new Message();
				msg.what = 42;
				TBusManager.getBus().post(msg);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sums the lesson counts of all chapters for the view. For example, chapters with 3 and 4
	 * lessons give 7; a null list or null sub lists count as 0.
	 */
	private void handleMount(ArrayList<VideoCatagoryChapterBean> self){
		int mount = 0;
		if (self != null) {
			for (int i = 0; i < self.size(); i++) {
				if(self.get(i).sub != null){
					mount += self.get(i).sub.size();
				}
			}
		}
		mCallBack.setNodeMount(mount);
	}

	@Override
	public void changeListStyle(int visibilityType) {
		// True only for View.INVISIBLE; VISIBLE and GONE both pass false.
		mCallBack.changeListStyle(visibilityType == View.INVISIBLE);
	}

	@Override
	public void jumpToVideoCache() {
		GAHelper.sendEvent(GAHelper.ga_event_category_video,
				GAHelper.ga_event_action_video_cache,"");
		// Navigation happens only after a purchase, passing mGid as the course id. Otherwise a
		// toast appears, but the analytics event above is sent either way.
		if(VideoInfoDataSupport.mIsBuy){
			Bundle data = new Bundle();
			data.putString("id", mDataSupport.mGid);
			display.gotoBXVideoCache(data);
		}else{
			CustomToast.makeText("缓存功能仅限购买后使用", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void netError(int... reqCode) {
		
	}

	@Override
	public void setPlayNow(String ccid , String vid , String url ,boolean isNext , String h5url) {
		// Applies only to automatic advances (isNext). A row with this ccid marked isfree == 0
		// stops the call with a purchase toast before the lock is touched.
		if(mData != null && isNext && !VideoInfoDataSupport.mIsBuy){
			for(int i = 0 ;i < mData.size() ;i ++){
				if(mData.get(i).ccid != null && 
						mData.get(i).ccid.equals(ccid)){
					if(mData.get(i).isfree == 0){
						CustomToast.makeText("购买后查看",Toast.LENGTH_SHORT);
						return;
					}
				}
			}
		}
		// Calls that arrive within a second of a started switch are dropped. The no-argument
		// Handler binds to the calling thread's Looper, so this must run on a thread that has one,
		// such as the main thread.
		if(mIsLock){
			return;
		}
		mIsLock = true;
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mIsLock = false;
			}
		}, 1000);
		
		String id = "";
		String name = null;
		String cid = null;
		String nid = null;
		// vid and url reach the data support before the ccid checks, so they change even when the
		// call returns early below.
		if(vid != null){
			mDataSupport.mFid = vid;
		}
		if(url != null){
			mDataSupport.mUrl = url;
		}
		
		// Message 31 is posted before the checks, so it also goes out for a missing ccid or a
		// reselected lesson.
		Message televisionClose = new Message();
		televisionClose.what = 31;
		TBusManager.getBus().post(televisionClose);
		
		if(ccid == null){
			CustomToast.makeText("本节没有视频", Toast.LENGTH_SHORT);
			return;
		}
		if(mCurrentCcid != null && mCurrentCcid.equals(ccid)){
			return;
		}
		String subjectId = null;
		String fid = null;
		int isFree = 0;
		// Marks the new row playing and clears the previous one. If several rows share the ccid,
		// the last one's fields are kept.
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).ccid != null
					&& mData.get(i).ccid.equals(ccid)) {
				mData.get(i).isPlay = true;
				subjectId = mData.get(i).subjectid;
				cid = mData.get(i).cid;
				fid = mData.get(i).vid;
				nid = mData.get(i).nid;
				id = mData.get(i).id+"";
			}
			if(mCurrentCcid != null
					&& mData.get(i).ccid != null
					&& mData.get(i).ccid.equals(mCurrentCcid)){
				mData.get(i).isPlay = false;
			}
		}
		// Repeats the marking on the grid. The url parameter is replaced by the grid's url, and
		// the lesson id from mData is overwritten when the grid also contains the ccid.
		for(int i = 0 ; i < mChapterBean.size();i++){
			if(mChapterBean.get(i).sub != null){
				for(int j = 0;j<mChapterBean.get(i).sub.size();j++){
					if (ccid.equals(mChapterBean.get(i).sub
							.get(j).ccid)) {
						mChapterBean.get(i).sub.get(j).playnow = 1;
						name = mChapterBean.get(i).sub
								.get(j).name;
						isFree = mChapterBean.get(i).sub.get(j).isfree;
						url = mChapterBean.get(i).sub.get(j).url;
						id = mChapterBean.get(i).sub.get(j).id + "";
					}
					if(mCurrentCcid != null
							&& mCurrentCcid.equals(mChapterBean.get(i).sub
									.get(j).ccid)
							&& mChapterBean.get(i).sub.get(j).playnow == 1){
						mChapterBean.get(i).sub.get(j).playnow = 0;
					}
				}
			}
		}
		mCallBack.listDataRefresh(mData);
		mCallBack.gridDataRefresh(mChapterBean);
		Message msg = new Message();
		msg.what = 16;
		Bundle data = new Bundle();
		data.putString("ccid", ccid);
		data.putString("id", subjectId);
		data.putString("name", name);
		data.putString("fid", fid);
		data.putInt("isfree", isFree);
		data.putString("url", url);
		data.putString("h5url", h5url);
		data.putString("lessonid", id);
		msg.setData(data);
		// The lock stays set until the one-second timer above fires or bus message 18 clears it.
		mIsLock = true;
		TBusManager.getBus().post(msg);
		// Both become null when the ccid is not in mData.
		mDataSupport.mCid = cid;
		mDataSupport.mNid = nid;
		mCurrentCcid = ccid;
		boolean isBuy = VideoInfoDataSupport.mIsBuy;
		Map<String, String> param = new HashMap<String, String>();
		param.put("action", "播放");
		// Records a play event through the base controller.
		sendEvent("play_vedio", param);
	}

	@Override
	public void setOrginData(ArrayList<VideoCatagoryChapterBean> originData) {
		
	}
	
	@Subscribe
	public void handleEvent(Message msg){
		Bundle argument = msg.getData();
		String ccid;
		switch (msg.what) {
		// Messages 17 and 18 set and clear the lock directly; a timer pending from setPlayNow can
		// still clear it after 17.
		case 17:
			mIsLock = true;
			break;
		case 18:
			mIsLock = false;
			break;
		// Marks the finished row with state 3 and starts the next later row that has a ccid. It
		// passes isNext = true, so unpaid non-free lessons are refused; nothing starts after the
		// last row.
		case 19:
			ccid = argument.getString("ccid");
			if(mData == null){
				return;
			}
			for(int i = 0 ;i < mData.size() ;i++){
				if(mData.get(i).ccid != null && 
						mData.get(i).ccid.equals(ccid)){
					mData.get(i).state = 3;
					mCallBack.listDataRefresh(mData);
					for(int j = i + 1 ;j < mData.size() ;j ++){
						if(mData.get(j).ccid != null){
							setPlayNow(mData.get(j).ccid,mData.get(j).vid,mData.get(j).url,true,mData.get(j).h5url);
							break;
						}
					}
					break;
				}
			}
			break;
		// Moves a row from state 1 to state 2 and refreshes the list; rows in any other state are
		// left unchanged.
		case 20:
			ccid = argument.getString("ccid");
			for(int i = 0 ;i < mData.size() ;i ++){
				if(mData.get(i).ccid != null && 
						mData.get(i).ccid.equals(ccid) && mData.get(i).state == 1){
					mData.get(i).state = 2;
					mCallBack.listDataRefresh(mData);
					break;
				}
			}
			break;
		}
	}
}

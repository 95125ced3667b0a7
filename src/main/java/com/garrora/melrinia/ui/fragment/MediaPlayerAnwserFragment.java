/*
 * Shows a paged list of questions with teacher replies next to a video player, and lets the user
 * praise replies, unlock hidden answers and post new text with an optional photo. The list loads
 * through a pull-to-refresh view that works in both directions: pulling down reloads from offset
 * 0, and pulling up appends the next page of 10 to answerList, which the adapter shares and
 * renders. A photo comes from the camera or the gallery through onActivityResult. On submit it is
 * compressed in place, uploaded, and the returned URL is posted with the text by submitAnswer.
 * Confirm dialogs send non-VIP users to the VIP page in the in-app browser, while VIP users go
 * through unlockAnswer. The host activity must implement both RefreshCallback and AnswerCallback.
 */
package com.garrora.melrinia.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.TouchCallBack;
import com.handmark.pulltorefresh.library.OnRefreshStateListener;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseFragment;
import com.daldaza.HttpHelper;
import com.daldaza.util.ConnectivityUtil;
import com.garrora.melrinia.AppUrls;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CourseAnswerAndCommunityAdapter;
import com.garrora.melrinia.api.GsonResponseHandler;
import com.garrora.melrinia.listener.AnswerCallback;
import com.garrora.melrinia.callback.CourseAnswerCallBack;
import com.garrora.melrinia.iInterface.EditCallback;
import com.garrora.melrinia.listener.RefreshCallback;
import com.garrora.melrinia.bean.AnswerCommunityBaseBean_Temp;
import com.garrora.melrinia.bean.AnswerCommunityListBean;
import com.garrora.melrinia.bean.AnswerCommunityListBean_Temp;
import com.garrora.melrinia.bean.NormalBean;
import com.garrora.melrinia.bean.PraiseBean;
import com.garrora.melrinia.bean.PraiseEvent;
import com.garrora.melrinia.bean.TeacherReplyBean;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.dialog.EditDialog;
import com.garrora.melrinia.ui.dialog.LoadingDialog;
import com.garrora.melrinia.ui.view.RoundedImageView;
import com.garrora.melrinia.ui.view.PhotoPickPopup;
import com.daldaza.cache.ImageCache;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.utils.LocalDataHelper;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放界面中的答疑列表
 *
 */
public class MediaPlayerAnwserFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

	/**
	 * Pull-to-refresh list. Its refreshing state is forwarded to the host through refreshCallback,
	 * and its two pull directions drive onPullDownToRefresh and onPullUpToRefresh.
	 */
	private PullToRefreshListView listView = null;
	private LinearLayout contentLayout = null;
	
	/**
	 * Adapter built over answerList. After each change the same list instance is passed back to it
	 * through notifyData.
	 */
	private CourseAnswerAndCommunityAdapter answerAdapter = null;
	/**
	 * The one list that both paging and adapter use. A refresh clears and refills it, a pull-up
	 * appends to it, and praise and unlock edit its elements in place.
	 */
	private ArrayList<AnswerCommunityListBean> answerList = null;
	/**
	 * Read from the fragment arguments and sent with the list, submit and unlock requests.
	 */
	private String questionId = null;
	/**
	 * Sent as psize. It is also the end-of-data threshold: any page with fewer rows than this sets
	 * noMoreData.
	 */
	private final int pageSize = 10;
	private PhotoPickPopup photoPopup = null;
	/**
	 * Target file path for the camera, set by prepareImageUri just before each capture.
	 */
	private String imagePath = "";
	private Uri imageUri = null;
	private RelativeLayout rootLayout = null;
	/**
	 * Server URL of the uploaded photo, filled in by uploadImage and sent by submitAnswer. It is
	 * reset to an empty string after a submit or when the photo is removed.
	 */
	private String imageUrl = null;
	private CourseAnswerCallBack itemListener = null;
	/**
	 * True for a pull-down, so requestList sends skip 0 and the response replaces the list. False
	 * for a pull-up, so skip is the current size and the response is appended.
	 */
	private boolean isRefreshing = false;
	private RoundedImageView pictureView = null;
	/**
	 * Overwritten with the server's total on every list response that carries a list.
	 */
	private int total = 0;
	RefreshCallback refreshCallback = null;
	private int pendingCount = 0;
	private boolean enabled = true;
	private EditDialog editDialog = null;
	/**
	 * True once a photo thumbnail is shown in the edit dialog. It decides whether onSubmit uploads
	 * first. It also makes the gallery button of the popup remove the photo instead of opening the
	 * gallery.
	 */
	private boolean hasPickedPhoto = false;
	private TextView emptyTipView = null;
	private RelativeLayout baseLayout = null;
	private LinearLayout keyboardLayout = null;
	private AnswerCallback answerCallback = null;
	private String pageParam = null;//需要带参数到vip页面
	private String sourceId = null;//提交答案需要的参数
	private String categoryId = null;//提交答案需要的参数
	private String subCategoryId = null;//提交答案需要的参数
	
	private ScrollView emptyLayout = null;//空布局
	private ImageView emptyImage = null;//空布局
	
	private LoadingDialog loadingDialog = null;
	/**
	 * Local path of the chosen photo. compressImage rewrites this file through saveBitmap before
	 * uploadImage reads it.
	 */
	private String tempImagePath = null;
	/**
	 * Set when a page comes back short and cleared on every pull-down. While set, a pull-up sends
	 * no request.
	 */
	private boolean noMoreData;

	/**
	 * Both casts throw ClassCastException if the host activity lacks either interface. The
	 * callbacks are used later without null checks.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		refreshCallback = (RefreshCallback)activity;
		answerCallback = (AnswerCallback)activity;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Copies five string arguments into the fields used by later requests and URLs. Without
        // arguments all five stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
        	questionId = bundle.getString("");
        	pageParam = bundle.getString("");
        	sourceId = bundle.getString("");
        	categoryId = bundle.getString("");
        	subCategoryId = bundle.getString("");
        }
        
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_answer_main, container, false);
		
		// The error layout starts hidden and is shown only by a failed load with an empty list.
		// Tapping its image retries.
		emptyLayout = (ScrollView)view.findViewById(R.id.common_load_emptylayout);
		emptyLayout.setVisibility(View.GONE);
		emptyImage = (ImageView)view.findViewById(R.id.common_load_empty_tipimg);
		emptyImage.setOnClickListener(this);
		
		emptyTipView = (TextView)view.findViewById(R.id.fragment_answer_no_ask_tip);
		rootLayout = (RelativeLayout)view.findViewById(R.id.fragment_answer_root);
		baseLayout = (RelativeLayout)view.findViewById(R.id.fragment_answer_base);
		keyboardLayout = (LinearLayout)view.findViewById(R.id.fragment_answer_keyboard_content);
		// Tapping the input area opens the edit dialog for VIP users, or a VIP prompt for everyone
		// else (see onClick).
		keyboardLayout.setOnClickListener(this);
		
		listView = (PullToRefreshListView)view.findViewById(R.id.fragment_answer_listview);
		listView.setListenner(new OnRefreshStateListener() {

			@Override
			public void onRefreshStateChanged(boolean refreshing) {
				refreshCallback.onRefresh(refreshing);
			}
			
		});
		// BOTH enables pull-down reload and pull-up paging on the same list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setTouchCallBack(new TouchCallBack() {


			@Override
			public boolean isTouchBlocked() {
				return false;
			}
			
		});
		listView.setOnRefreshListener(this);

		// The list must exist before the adapter is built so that both hold the same instance, and
		// initItemListener must run first because the adapter receives itemListener.
		answerList = new ArrayList<AnswerCommunityListBean>();
		initItemListener();
		answerAdapter = new CourseAnswerAndCommunityAdapter(true, getActivity(), answerList, itemListener,false);
		listView.setAdapter(answerAdapter);

		//触发下拉刷新
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Shows the refresh indicator 100 ms after view creation. This file uses
				// setRefreshing(true) as its way to start a full reload, and does the same after a
				// successful submit and on retry.
				listView.setRefreshing(true);
			}
		}, 100);
		
		return view;
	}
	
	/**
	 * Builds the per-item callback handed to the adapter. Only the VIP, lock and reply-praise
	 * actions do anything here; the other callbacks are empty.
	 */
	private void initItemListener() {
		itemListener = new CourseAnswerCallBack() {

			@Override
			public void onVipClick() {
				sendEvent(GAHelper.ga_event_category_video, "", "ckuser");
				
				// Opens the VIP page in the in-app browser, passing pageParam and the answer-VIP
				// channel id.
				String url = new UrlConfig().vipUrl +  "" + pageParam + "&channelid=" + AppUrls.CHANNEL_ANSWER_VIP_ENTRY;
				Intent intent = new Intent(getActivity(),BrowserActivity.class);
				intent.putExtra("BROWSER_URL_INFO", url);
				startActivity(intent);
			}

			@Override
			public void onCommunityMoreClick(AnswerCommunityListBean bean) {
				
			}

			@Override
			public void onDiscussClick(AnswerCommunityListBean bean, int position) {
				
			}

			@Override
			public void onLockClick(AnswerCommunityListBean bean) { //查看解答点击响应
				// Non-VIP users get a dialog that leads to the VIP page with the view-answer
				// channel. VIP users get a dialog whose positive button calls unlockAnswer with
				// the item's id parsed as an int.
				if (KYApplication.appVisible == false) {//不是vip用户
					showConfirmDialog("名师在线答疑为会员服务，请先开通会员功能", "", "", false, 0,false);
				}else{
				Log.d("", "" + bean.getReply().get(0).getId() + "" + questionId);
				showConfirmDialog("确定查看该问题的解答？", "", "", true, Integer.parseInt(bean.getId()),false);
				}
			}

			@Override
			public void onAskContentClick(AnswerCommunityListBean bean) {
				
			}

			@Override
			public void onPraiseClick(int position, View v, AnswerCommunityListBean bean,
					int replyIndex) {
				Log.d("", "which = " + position + "position = " + replyIndex);		
				
				// Toggles praise based on the locally stored praise record for this reply id. The
				// local count, the stored record and the event change at once, before the server
				// answers. Nothing is rolled back if the request fails.
				if (LocalDataHelper.hasPraised(bean.getReply().get(replyIndex).getId()) == false) {
					//点赞
					sendPraiseRequest(bean, false, replyIndex, true);
					PraiseBean praiseBean = new PraiseBean();			
					praiseBean.setUid(bean.getReply().get(replyIndex).getId());
					praiseBean.setIspraise(true);
					// The stored record takes the new count, for example a reply with 4 praises is
					// saved as praised with 5.
					praiseBean.setMount(bean.getReply().get(replyIndex).getSums() + 1);
					praiseBean.save();
					// Raises the count on the list element at position, which is what the adapter
					// displays.
					answerList.get(position).getReply().get(replyIndex).setSums(answerList.get(position).getReply().get(replyIndex).getSums() + 1);
					// Tells other EventBus subscribers the question id and the reply's new count.
					EventBus.getDefault().post(new PraiseEvent(answerList.get(position).getId(), true, answerList.get(position).getReply().get(replyIndex).getSums()));
				}else{//取消点赞
					sendPraiseRequest(bean, false, replyIndex, false);
					LocalDataHelper.deletePraise(bean.getReply().get(replyIndex).getId());
					// The count is lowered only when above zero, so a reply at 0 stays at 0 after
					// un-praising.
					if (answerList.get(position).getReply().get(replyIndex).getSums() > 0) {
						answerList.get(position).getReply().get(replyIndex).setSums(answerList.get(position).getReply().get(replyIndex).getSums() - 1);
					}
					EventBus.getDefault().post(new PraiseEvent(answerList.get(position).getId(), true, answerList.get(position).getReply().get(replyIndex).getSums()));
				}

				// Redraws the list so the new count shows right away.
				answerAdapter.notifyData(answerList);
			}

			@Override
			public void onCommunityPraiseClick(int position, View v, AnswerCommunityListBean bean) {
				
			}
			
		};
	}

    /*
     * 向服务器提交点赞请求
     * @param isTopic 是否是话题（true:问题，false:回复）
     * @param position 回复的位置
     * @param startPraise 是否是 点赞（true：点赞，false：取消点赞）
     */
    private void sendPraiseRequest(AnswerCommunityListBean bean, boolean isTopic, int position, boolean startPraise) {
    	// type is 1 for a topic and 2 for a reply; add is 1 to praise and 2 to cancel. Every
    	// caller in this file passes isTopic false. A reply with a state other than 1 only shows
    	// the server's error message, if there is one.
    	RequestParams params = new RequestParams();   
    	if (isTopic) {
    		params.put("", bean.getId());
    		params.put("type", 1);
    	}else {
    		params.put("", bean.getReply().get(position).getId());
    		params.put("type", 2);
    	}
    	if (startPraise) {
			params.put("add", 1);
		}else {
			params.put("add", 2);
		}
    	HttpHelper.post(new TikuUrls().askPraiseUrl, params, new GsonResponseHandler<NormalBean>() {

			@Override
			public void handleSuccess(int statusCode, NormalBean response, String rawJsonResponse) {
				if (response.getState() == 1) {//操作成功
				}else {
					if (response.getErrmsg() != null) {
						Toast.makeText(getActivity(), response.getErrmsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void handleFailure(int statusCode, Throwable throwable) {
				Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
			}
		});

    }

    /*
     * 用k币解锁问题
     */
    private void unlockAnswer(final int replyId, String topicId) {
        // Shares one lazily created loading dialog with submitAnswer and uploadImage. It is shown
        // only if not already showing and only while the activity is not finishing.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(getActivity());
        }

        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setLoadingTitle("");
        if (!loadingDialog.isShowing()) {
        	if(!getActivity().isFinishing()){
            loadingDialog.show();
        	}
        }
    	RequestParams params = new RequestParams();   
    	params.put("", topicId);
    	params.put("", replyId);
    	HttpHelper.post(new TikuUrls().askSeeUrl, params, new GsonResponseHandler<NormalBean>() {

			@Override
			public void handleSuccess(int statusCode, NormalBean response, String rawJsonResponse) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
                	if(!getActivity().isFinishing()){
                    loadingDialog.dismiss();
                	}
                }
				// On state 1 the host is told first. The reply object under res then overwrites
				// the first reply of every list item whose id equals replyId, and the item is
				// unlocked. If that JSON is malformed, the list stays unchanged but the host has
				// already been told.
				if (response.getState() == 1) {//操作成功
					answerCallback.onAnswerUpdated();
					try {
						JSONObject resObj = new JSONObject(rawJsonResponse).getJSONObject("res");
						JSONObject replyObj = resObj.getJSONObject("reply");
						int newReplyId = replyObj.optInt("");
						String uName = replyObj.optString("uname");
						String content = replyObj.optString("content");
						String portrait = replyObj.optString("");
						int sums = replyObj.optInt("sums");
						long ctime = replyObj.optLong("ctime");
						// replyId here is the item id that onLockClick parsed. For example,
						// tapping the lock on item "37" updates the element whose id is "37".
						for (int i = 0; i < answerList.size(); i++) {
							if (Integer.parseInt(answerList.get(i).getId()) == replyId) {
								answerList.get(i).getReply().get(0).setSums(sums);
								answerList.get(i).getReply().get(0).setContent(content);
								answerList.get(i).getReply().get(0).setUname(uName);
								answerList.get(i).getReply().get(0).setPic(portrait);
								answerList.get(i).getReply().get(0).setId(newReplyId);
								answerList.get(i).getReply().get(0).setPic(portrait);
								answerList.get(i).getReply().get(0).setCtime(String.valueOf(ctime));
								answerList.get(i).setIslock(false);
							}
						}
						answerAdapter.notifyData(answerList);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}else {
					// Any state other than 1 is reported as a k-coin balance below 50, whatever
					// the server's actual reason.
					Toast.makeText(getActivity(), "你的k币低于50，无法查看解答", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void handleFailure(int statusCode, Throwable throwable) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
                	if(!getActivity().isFinishing()){
                    loadingDialog.dismiss();
                	}
                }
				// Network failures dismiss the loading dialog and show a toast.
				Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
			}
		});
    	
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	
	/**
	 * Builds the page request from isRefreshing. For example, with 20 rows loaded, a pull-up sends
	 * skip 20 and psize 10, while a pull-down always sends skip 0. AnswerListResponseHandler
	 * handles the result.
	 */
	private void requestList() {
		RequestParams params = new RequestParams();
		params.put("",questionId);
		params.put("psize",pageSize);
		if (isRefreshing) {
			params.put("skip", 0);
		}else {
			params.put("skip", answerList.size());
		}
		HttpHelper.get("", params,new AnswerListResponseHandler(){
			
		});
	}
	
	/**
	 * Converts server rows into list beans. The single reply object of each row becomes a
	 * one-element reply list. A row without a reply keeps its lock flag and gets no reply list. An
	 * empty input gives an empty result.
	 */
	private ArrayList<AnswerCommunityListBean> convertToBeans(ArrayList<AnswerCommunityListBean_Temp> objs) {
		ArrayList<AnswerCommunityListBean> beans = new ArrayList<AnswerCommunityListBean>();
		for (int i = 0; i < objs.size(); i++) {
			AnswerCommunityListBean bean = new AnswerCommunityListBean();
			bean.setContent(objs.get(i).getContent());
			bean.setCtime(objs.get(i).getCtime());
			bean.setEtime(objs.get(i).getEtime());
			bean.setId(objs.get(i).getId());
			if(objs.get(i).getReply()!=null){
			// A reply whose content is null is treated as a hidden answer, so the row is marked
			// locked before its flag is copied.
			if (objs.get(i).getReply().getContent() == null) {
				objs.get(i).setIslock(true);
			}
			}
			bean.setIslock(objs.get(i).islock());
			bean.setIsvip(objs.get(i).isvip());
			bean.setPic(objs.get(i).getPic());
			bean.setStatus(objs.get(i).isStatus());
			bean.setSums(objs.get(i).getSums());
			bean.setUid(objs.get(i).getUid());
			bean.setUname(objs.get(i).getUname());
			bean.setVid(objs.get(i).getVid());

			if(objs.get(i).getReply()!=null){
			ArrayList<TeacherReplyBean> replyBeanList = new ArrayList<TeacherReplyBean>();
			TeacherReplyBean replyBean = new TeacherReplyBean();
			replyBean.setUname(objs.get(i).getReply().getUname());
			replyBean.setContent(objs.get(i).getReply().getContent());
			replyBean.setCtime(objs.get(i).getReply().getCtime());
			replyBean.setReplyname(objs.get(i).getReply().getReplyname());
			replyBean.setId(objs.get(i).getReply().getId());
			replyBean.setPid(objs.get(i).getReply().getPid());
			replyBean.setPic(objs.get(i).getReply().getPic());
			replyBean.setShowname(objs.get(i).getReply().getShowname());
			replyBean.setSpid(objs.get(i).getReply().getSpid());
			replyBean.setSums(objs.get(i).getReply().getSums());

			replyBeanList.add(replyBean);
			bean.setReply(replyBeanList);
			}
			beans.add(bean);
		}
		return beans;
	}
	
	
	/**
	 * Hides the list when the fragment is not visible to the user and shows it when it is. The
	 * null checks cover calls that come before onCreateView.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Log.d("", "setUserVisibleHint = " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//显示
        	if(listView != null){
        	listView.setVisibility(View.VISIBLE);
        }
        }else{//切换到不显示时
        	if (listView != null) {
				listView.setVisibility(View.GONE);
			}
        }
		
	}
	
	/**
	 * Posts the text with the question, photo URL and the context fields from the arguments.
	 * imageUrl is null or empty when no photo was uploaded. Called directly when there is no
	 * photo, or by uploadImage after the upload succeeds.
	 */
	private void submitAnswer(String content) {
		
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(getActivity());
        }

        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setLoadingTitle("");
        if (!loadingDialog.isShowing()) {
        	if(!getActivity().isFinishing()){
            loadingDialog.show();
        	}
        }
		RequestParams params = new RequestParams();
		params.put("",questionId);
		params.put("", imageUrl);
		params.put("", pageParam);
		params.put("", sourceId);
		params.put("", categoryId);
		params.put("", subCategoryId);
		params.put("content", content);
		HttpHelper.post("", params, new GsonResponseHandler<NormalBean>() {
			
			@Override
			public void handleSuccess(int statusCode, NormalBean response, String rawJsonResponse) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
                	if(!getActivity().isFinishing()){
                    loadingDialog.dismiss();
                	}
                }
				// On state 1 the host is notified and the list reloads from the top, so the new
				// entry appears.
				if (response.getState() == 1) {
					answerCallback.onAnswerUpdated();
					listView.setRefreshing(true);
				}else {
					if (response.getErrmsg() != null) {
						Toast.makeText(getActivity(), response.getErrmsg(), Toast.LENGTH_SHORT).show();
					}
				}
				// Runs for both success states. Even a rejected submit clears the text and photo,
				// closes the dialog and resets the photo state. A network failure leaves the
				// dialog and its input as they are.
				if (editDialog != null && editDialog.isShowing()) {
					editDialog.hideInput();
					editDialog.setPicResource(R.drawable.melrinia_createthread_takephoto);
					editDialog.clearInput();
					editDialog.dismiss();
					imageUrl = "";
					hasPickedPhoto = false;
				}
			}
			
			@Override
			public void handleFailure(int statusCode, Throwable throwable) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
                	if(!getActivity().isFinishing()){
                    loadingDialog.dismiss();
                	}
                }
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.add_failure), Toast.LENGTH_SHORT).show();
				
			}
		});
	}

	/**
	 * The keyboard area either prompts non-VIP users, using isCode true so the VIP page gets the
	 * ask-question channel, or opens the edit dialog. The error image hides the error layout and
	 * reloads.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.fragment_answer_keyboard_content) {
			if(KYApplication.appVisible==false){
				 showConfirmDialog("名师在线答疑为会员服务，请先开通会员功能","","",false,0,true);
			}else{

			// The dialog is created once and reused. Its listener is set again on every open.
			if(editDialog == null) {
				editDialog = new EditDialog(getActivity());
			}
			editDialog.setCanceledOnTouchOutside(true);
			editDialog.setAnswerMode(true);
			editDialog.setListener(new EditCallback() {
				
				@Override
				public void onSubmit(String content, AnswerCommunityListBean bean,boolean isAnswer) {
					// Empty text is rejected with a toast. With a photo, the file at tempImagePath
					// is compressed in place on the calling thread and then uploaded; uploadImage
					// then calls submitAnswer.
					if (content.equals("")) {
						Toast.makeText(getActivity(), "提交内容不能为空！", Toast.LENGTH_SHORT).show();
					}else {
						if (hasPickedPhoto) {
							compressImage(tempImagePath, 200);//压缩照片大小，质量
							uploadImage(tempImagePath, content);
						}else {
							submitAnswer(content);
						}
					}
				}

				@Override
				public void onPicClick() {
					// The keyboard is hidden before the photo popup opens at the bottom of the
					// dialog window. Errors while building or showing the popup are caught and
					// logged.
					editDialog.hideInput();
					try {
						photoPopup = new PhotoPickPopup(getActivity(), popupClickListener,hasPickedPhoto);
						photoPopup.showAtLocation(editDialog.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			editDialog.show();
			editDialog.showInput();
		}
		}else if(id == R.id.common_load_empty_tipimg){
			emptyLayout.setVisibility(View.GONE);
			listView.setRefreshing(true);
		}

	}
	
	/**
	 * The popup is dismissed before any action. If a photo is already attached, the pick button
	 * removes it: the placeholder image comes back and hasPickedPhoto and imageUrl are reset.
	 * Otherwise it opens the gallery.
	 */
	private View.OnClickListener popupClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			photoPopup.dismiss();
			int id = v.getId();
			if (id == R.id.btn_take_photo) {
				takePhoto();
			}else if (id == R.id.btn_pick_photo) {
				
				if (hasPickedPhoto) {
					if (editDialog != null && editDialog.isShowing()) {
						editDialog.setPicResource(R.drawable.melrinia_createthread_takephoto);
					}
					hasPickedPhoto = false;
					imageUrl = "";
				}else {
					pickPhoto();
				}
				
			}
			
		}

	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Clears the end-of-data flag so that paging can resume after a reload.
		noMoreData = false;
		isRefreshing = true;
		requestList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// With no more data, a toast is shown and the indicator is closed after 100 ms instead of
		// sending a request.
		if(noMoreData){
			Toast.makeText(getActivity(), getResources().getString(R.string.not_have_more), Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					listView.onRefreshComplete();
					
				}
			}, 100);
		}else {
			isRefreshing = false;
			requestList();
		}
		
	}

	/**
	 * Points the camera at a fresh file from prepareImageUri and uses request code 1, which
	 * onActivityResult matches. It also sets the app-wide splashShown flag. Any exception is
	 * ignored, so no camera opens and no message is shown.
	 */
	private void takePhoto() {
		try {
			prepareImageUri();
			Intent imageCaptureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			imageCaptureIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			imageCaptureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(imageCaptureIntent, 1);
			KYApplication.splashShown = true;
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Opens the system image picker with request code 2, which onActivityResult handles.
	 */
	private void pickPhoto() {
		Intent pickIntent = new Intent (Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pickIntent.setType("image/*");
		pickIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(pickIntent, 2);
        
	}
	
	/**
	 * Builds a path in the image disk-cache directory, named from the formatted current time plus
	 * .jpg. Only the path and URI are prepared; the camera app writes the file.
	 */
	private void prepareImageUri() {
    	File imgDir = ImageCache.getDiskCacheDir(getActivity(), "cache_image");
    	String picName = TimeUtil.formatTime(System.currentTimeMillis(), "") + ".jpg";
    	imagePath = imgDir.getPath() + "/" + picName;
    	File file = new File(imagePath);
		imageUri = Uri.fromFile(file);
	}

	/**
	 * Both cases decode the chosen image to about 70 dp for the dialog thumbnail. hasPickedPhoto
	 * is set only if the dialog is still showing. Unsuccessful results and missing data are
	 * ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap = null;
	    switch(requestCode){
	    case 1:
	        if (this.getActivity().RESULT_OK == resultCode && imageUri != null) {
	            ConnectivityUtil connectivityUtil = new ConnectivityUtil();
	            int heightPixels = connectivityUtil.dipToPx(70, getActivity());
		    	int widthPixels = connectivityUtil.dipToPx(70, getActivity());
	    		bitmap = ConnectivityUtil.decodeBitmap(imageUri.getPath(), widthPixels, heightPixels);
	    		if (null != bitmap) {

	            	if (editDialog != null && editDialog.isShowing()) {
	            		editDialog.setPicBitmap(bitmap);
	            		hasPickedPhoto = true;
					}
	            	// For a camera shot, the temp path is the capture file, and the decoded bitmap
	            	// is also copied to the gallery.
	            	tempImagePath = imageUri.getPath();
	            	saveImageToGallery(getActivity(), bitmap);
	    		}
	    	}
			break;
	    case 2:
			if (this.getActivity().RESULT_OK == resultCode && data != null) {
				try {
					ConnectivityUtil connectivityUtil = new ConnectivityUtil();
		            int heightPixels = connectivityUtil.dipToPx(70, getActivity());
			    	int widthPixels = connectivityUtil.dipToPx(70, getActivity());
			    	Uri uri = data.getData(); 
					String[] pojo = {MediaStore.Images.Media.DATA};
					// A gallery URI is resolved to a file path through the MediaStore DATA column
					// of the first cursor row. Any exception along the way is ignored, and no
					// photo is attached.
					Cursor cursor = getActivity().managedQuery(uri, pojo, null, null,null);  
					int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(colunm_index);  
					bitmap = ConnectivityUtil.decodeBitmap(path, widthPixels, heightPixels);
			    	if (null != bitmap) {
                    	if (editDialog != null && editDialog.isShowing()) {
                    		editDialog.setPicBitmap(bitmap);
                    		hasPickedPhoto = true;                    		
						}
						tempImagePath = path;//压缩照片所用；
			    	}
			    	
				} catch (Exception e2) {
				}
	            
			}
	        break;
		}
	}
	
	 /**
     * 将Bitmap 图片保存到本地路径，并同时把图片添加到系统图库中
     * @param bitmap
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        String root = Environment.getExternalStorageDirectory().toString(); 
        File myDir = new File(root, "goodFuture"); 
        if (!myDir.exists()) {
            myDir.mkdir();
        }
        String fileName = System.currentTimeMillis()+".jpg";
        File file = new File(myDir, fileName);

        FileOutputStream out = null;
        try {

            out = new FileOutputStream(file);
        
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            
            MediaStore.Images.Media.insertImage(context.getContentResolver(), 
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
            // 发送广播，通知刷新图库的显示
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
	
    /**
     * 上传图片
     */
    private void uploadImage(String imagePath, final String content) {
    	if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
		}
    	loadingDialog.setCanceledOnTouchOutside(false);
    	loadingDialog.setLoadingTitle("");
    	if (!loadingDialog.isShowing()) {
            if(!getActivity().isFinishing()){
    		loadingDialog.show();
    	}
    	}
		File imageFile = new File(imagePath);
		RequestParams params = new RequestParams();
		try {
			params.put("fileData", imageFile);
			params.put("type", 1);
		} catch (FileNotFoundException e) {
		}
		HttpHelper.post(new TikuUrls().askAddPicUrl, params, new GsonResponseHandler<NormalBean>() {
			
			@Override
			public void handleSuccess(int statusCode, NormalBean response, String rawJsonResponse) {
				Log.d("", "" + rawJsonResponse);
				if (response.getState() == 1) {
					try {
						JSONObject jsonObject = new JSONObject(rawJsonResponse);
						if (jsonObject != null) {
							imageUrl = (String)jsonObject.getJSONObject("res").opt("");
							submitAnswer(content);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else { 
			    	if (loadingDialog != null && loadingDialog.isShowing()) {
	                	if(!getActivity().isFinishing()){
	                    loadingDialog.dismiss();
	                	}
					}
			    	Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.add_failure), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void handleFailure(int statusCode, Throwable throwable) {
				
		    	if (loadingDialog != null && loadingDialog.isShowing()) {
                	if(!getActivity().isFinishing()){
                    loadingDialog.dismiss();
                	}
				}
				
			}
		});
    }
    
    /**
     * Shared confirm dialog. With unlockable false the positive button opens the VIP page, and
     * isCode chooses the channel: ask-question from the input area, view-answer from a lock tap.
     * With unlockable true it unlocks replyId for the current question. Both buttons send an
     * analytics event.
     */
    private void showConfirmDialog(String msgStr, String negStr, String posStr, final boolean unlockable, final int replyId, final boolean isCode) {//弹出popup
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setMessage(msgStr);
		dialog.setTitle("");
		dialog.setPositiveButton(posStr, new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				sendEvent(GAHelper.ga_event_category_video, "", "yes");
				if (unlockable == false) {//跳转到vip界面
				dialog.dismiss();
				String url = new UrlConfig().vipUrl;
				if (isCode) {
					 url = new UrlConfig().vipUrl +  "" + pageParam + "&channelid=" + AppUrls.CHANNEL_ASK_QUESTION;
				}else{
					 url = new UrlConfig().vipUrl +  "" + pageParam + "&channelid=" + AppUrls.CHANNEL_VIEW_ANSWER;
				}
				Intent intent = new Intent(getActivity(),BrowserActivity.class);
				intent.putExtra("BROWSER_URL_INFO", url);
				
				startActivity(intent);
				}else {//通过k币解锁
					unlockAnswer(replyId, questionId);
			}
		}
		});
		dialog.setNegativeButton(negStr, new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				sendEvent(GAHelper.ga_event_category_video, "", "");
				dialog.dismiss();
			}
		});
 
		dialog.create().show();
	}

	/**
	 * Removes baseLayout from the root when hidden and puts it back as child 0, at the bottom of
	 * the drawing order, when shown. Hide and show must alternate, because adding a view that
	 * already has a parent throws IllegalStateException.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			rootLayout.removeView(baseLayout);
		}else {
			rootLayout.addView(baseLayout, 0);
		}
	}
	
	/*
	 * 压缩图片的大小
	 * @param srcPath 源图片路径
	 * @param maxKb 压缩后图片大小
	 */
	private void compressImage(String srcPath, final int maxKb) {
	    try {
	    	int quality = 100;
	        BitmapFactory.Options newOpts = new BitmapFactory.Options();
	        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
	        newOpts.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(srcPath, newOpts);

	        Log.d("","opt width = " + newOpts.outWidth);
	        Log.d("","opt height = " + newOpts.outHeight);
	        newOpts.inSampleSize = 1;
	        // Landscape images are limited by width against 640 and all others by height against
	        // 960. For example, 3264x2448 gives 3264/640 = 5; the decoder rounds that down to a
	        // power of two, 4. A 1200x1600 image gives 1600/960 = 1, so no downsampling.
	        if (newOpts.outWidth > newOpts.outHeight) {//把宽高较大的那个作为基准
				if (newOpts.outWidth <= 640) {//不需要压缩
				}else {
					newOpts.inSampleSize = newOpts.outWidth/640;
				}
			}else {
				if (newOpts.outHeight <= 960) {//不需要压缩
				}else {
					newOpts.inSampleSize = newOpts.outHeight/960;
				}
			}
	        
	        // 压缩好比例大小后再进行质量压缩
	        newOpts.inJustDecodeBounds = false;
	        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	        Log.d("", "length = " + baos.toByteArray().length/1024);
	        // If the quality-100 encoding already fits, for example 180 KB with maxKb 200, the
	        // decoded bitmap is saved as it is.
	        if (baos.toByteArray().length/1024 <= maxKb) {
	        	saveBitmap(bitmap);
			}else {
		        // The first pass encodes at 100 again, so the first real reduction is at 90, then
		        // 80 and so on, until the size in whole KB no longer exceeds maxKb.
		        while  (baos.toByteArray().length/1024 > maxKb) {
		            //循环判断压缩后图片是否超过限制大小
		        	baos.reset();
		        	bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos); 
		        	quality -= 10;
		        	
		        }
		        Log.d("", "length wai = " + baos.toByteArray().length/1024);
		        // 把压缩后的数据baos存放到ByteArrayInputStream中
		        ByteArrayInputStream bibs = new ByteArrayInputStream(baos.toByteArray());
		        // 把ByteArrayInputStream数据生成图片
		        Bitmap bimBitmap = BitmapFactory.decodeStream(bibs, null, null);
		        bibs.close();
		        baos.flush();
		        baos.close();
		        saveBitmap(bimBitmap);
			}
	    } catch (Exception e) {
	        e.printStackTrace();
	    }

	}
	
	/**
	 * Deletes any existing file at tempImagePath and writes the bitmap there as a quality-100
	 * JPEG. File errors are only logged.
	 */
	public void saveBitmap(Bitmap bitmap) {
		Log.d("", "saveBitmap");
		File f = new File(tempImagePath);
		if(f.exists()){
			f.delete();
			Log.d("", "");
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d("", "saveBitmap end");
	}
	
	/**
	 * Handles the list response. The library calls parseResponse off the main thread and then
	 * routes the result to handleResponse or handleFailure.
	 */
	class AnswerListResponseHandler extends BaseJsonHttpResponseHandler<AnswerCommunityBaseBean_Temp> {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, String rawJsonData,
				AnswerCommunityBaseBean_Temp errorResponse) {
			handleFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String rawJsonResponse, AnswerCommunityBaseBean_Temp response) {
			handleResponse(statusCode, headers, rawJsonResponse, response);
		}

		@Override
		protected AnswerCommunityBaseBean_Temp parseResponse(String rawJsonData) throws Throwable {
			return parseBean(rawJsonData, false);
		}

		public void handleResponse(int statusCode, Header[] headers,
				String rawJsonResponse, AnswerCommunityBaseBean_Temp response) {
			// A response without res or list leaves the rows unchanged, but the empty tip and
			// indicator are still updated below.
			if (null != response) {
				if (null != response.getRes()) {

					if (null != response.getRes().getList()) {
						total = response.getRes().getTotal();
						ArrayList<AnswerCommunityListBean> beans = convertToBeans(response.getRes().getList());
						// A short page ends paging. For example, a reload that returns 7 rows
						// replaces the list with those 7 and sets noMoreData, so the next pull-up
						// only shows a toast.
						if(beans.size() < pageSize){
							noMoreData = true;
						}
						if (isRefreshing) {
							answerList.clear();
							answerList.addAll(0, beans);
						}else {
							answerList.addAll(beans);
						}
						answerAdapter.notifyData(answerList);
						
					}
				}
			}
			// The empty tip depends on the whole list, not on this page, so appending an empty
			// page to existing rows keeps the tip hidden.
			if(answerList.size() == 0){
				emptyTipView.setVisibility(View.VISIBLE);
			}else{
				emptyTipView.setVisibility(View.GONE);
			}
			
			// Always closes the refresh indicator, whatever the response held.
			listView.onRefreshComplete();
		}

		/**
		 * Failures keep the rows already loaded. The retry layout appears only when nothing has
		 * been loaded yet.
		 */
		public void handleFailure(int statusCode, Header[] headers,
				Throwable throwable, String rawJsonData,
				AnswerCommunityBaseBean_Temp errorResponse) {
			listView.onRefreshComplete();
			if (answerList.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			}else{
				emptyLayout.setVisibility(View.GONE);
			}
		}

		/**
		 * Parses the raw JSON with Gson. A parse exception makes the library report the request as
		 * a failure, so handleFailure runs.
		 */
		protected AnswerCommunityBaseBean_Temp parseBean(
				String rawJsonData, boolean isFailure) throws Throwable {
			
			Log.d("", "parseResponse---" + rawJsonData);
			Gson gson = new Gson();
			return gson.fromJson(rawJsonData,
					new TypeToken<AnswerCommunityBaseBean_Temp>() {
					}.getType());
		}

	}
}

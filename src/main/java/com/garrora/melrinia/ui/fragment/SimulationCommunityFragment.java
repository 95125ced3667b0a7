/*
 * Shows a paged list of discussion posts for one video and lets the user like posts, write
 * top-level comments or replies, and open a detail panel for a post. onCreate reads the "vid" and
 * "bid" arguments, and initViews builds the adapter over the shared answers list and starts the
 * first load 100 ms later. Pull-down requests from offset 0 and replaces the list; pull-up
 * requests from answers.size() and appends, unless noMoreData is set. CommunityListHandler applies
 * each page and toggles the empty views. Every comment goes through one reused EditDialog whose
 * submit calls submitComment, which sends the parentId and replyId that the opening click stored,
 * so each opener must set both before showing the dialog.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentTransaction;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.TouchCallBack;
import com.handmark.pulltorefresh.library.OnRefreshStateListener;
import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.listener.ReplyCallback;
import com.garrora.melrinia.callback.CourseAnswerCallBack;
import com.garrora.melrinia.iInterface.EditCallback;
import com.garrora.melrinia.listener.RefreshStateListener;
import com.garrora.melrinia.adapter.CourseAnswerAndCommunityAdapter;
import com.garrora.melrinia.bean.AnswerCommunityBaseBean;
import com.garrora.melrinia.bean.AnswerCommunityListBean;
import com.garrora.melrinia.bean.NormalBean;
import com.garrora.melrinia.bean.PraiseBean;
import com.garrora.melrinia.bean.TeacherReplyBean;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.dialog.EditDialog;
import com.garrora.melrinia.ui.dialog.LoadingDialog;
import com.garrora.melrinia.ui.view.RoundedImageView;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.LocalDataHelper;
import com.garrora.melrinia.utils.ListViewUtils;

import java.util.ArrayList;

/**
 * Acts as the list's two-way refresh listener and as click listener for the input bar and the
 * empty-state image; the project RequestCallback methods are implemented with empty bodies.
 */
public class SimulationCommunityFragment extends NewBaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, com.garrora.melrinia.iInterface.RequestCallback{
	private PullToRefreshListView listView = null;
	private LinearLayout listContainer = null;
	private CourseAnswerAndCommunityAdapter adapter = null;
	private ArrayList<AnswerCommunityListBean> answers = null;//问答列表
	private String videoId= null;
	private final int pageSize = 10;// 每页展示的数量
	private CourseAnswerCallBack itemListener = null;
	private MediaPlayerCommunityMoreCommentFragment moreCommentFragment = null;
	/**
	 * Sent as pid by submitComment; 0 marks a top-level comment, and any other value makes a
	 * successful submit insert the reply locally instead of reloading the list.
	 */
	private int parentId = 0;
	/**
	 * Sent as spid; 0 when replying to a post itself or commenting at top level, otherwise the id
	 * of the reply being answered.
	 */
	private int replyId = 0;
	/**
	 * Chooses how loadCommunityList and CommunityListHandler work: true sends skip 0 and replaces
	 * answers, false sends skip answers.size() and appends.
	 */
	private boolean refreshing =false;
	private RoundedImageView  avatarView= null;
	private int total = 0;//评论总数
	private int page = 0;
	private boolean ready = true;
	private RefreshStateListener refreshHelper = null;

	private EditDialog editDialog = null;//评论的dialog
	private TextView noAskTip = null;//暂无提问
	private RelativeLayout rootLayout = null;//根节点
	private RelativeLayout baseLayout = null;
	private LinearLayout keyboardContent = null;//输入框
	private ScrollView emptyLayout = null;
	private ImageView emptyTipImage = null;
	private String bookId = null;
	private LoadingDialog loadingDialog = null;
	/**
	 * Set or cleared by every successful page load; while true, pull-up shows a toast instead of
	 * requesting.
	 */
	private boolean noMoreData = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getArguments();//传值
		if(data != null){
			videoId = data.getString("vid");
			bookId = data.getString("bid");
		}
	}
	@Override
	public View createContentView() {
		return LayoutInflater.from(getContext()).inflate(R.layout.fragment_community_main, null);
	}

	@Override
	public void initViews() {
		/**空布局*/
		emptyLayout = (ScrollView) findView(R.id.common_load_emptylayout);
		emptyLayout.setVisibility(View.GONE);
		emptyTipImage = (ImageView) findView(R.id.common_load_empty_tipimg);
		
		rootLayout = (RelativeLayout) findView(R.id.fragment_community_root);
		baseLayout = (RelativeLayout) findView(R.id.fragment_community_base);
		noAskTip = (TextView) findView(R.id.fragment_community_no_ask_tip);
		keyboardContent = (LinearLayout) findView(R.id.fragment_answer_keyboard_content);
		listView = (PullToRefreshListView) findView(R.id.fragment_community_listview);
		listView.setMode(PullToRefreshBase.Mode.BOTH);//默认支持上拉和下拉
		answers = new ArrayList<>();
		// Must run before the adapter is built, because the adapter receives the itemListener
		// field and would otherwise get null.
		createItemListener();
		adapter = new CourseAnswerAndCommunityAdapter(false,getActivity(), answers,itemListener,false);
		listView.setAdapter(adapter);
		ListViewUtils.fitListViewHeight(listView.getRefreshableView());
		// The first load runs with refreshing still false, but answers is empty, so skip is 0
		// either way.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				listView.setRefreshing(true);
				loadCommunityList();
			}
		}, 100);

	}

	private void createItemListener() {
		itemListener = new CourseAnswerCallBack() {
			
			@Override
			public void onLockClick(AnswerCommunityListBean data) {
				
			}

			@Override
			public void onCommunityMoreClick(AnswerCommunityListBean data) {
				 FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				 // The ReplyCallback changes the shared answers list directly, so replies and like
				 // counts changed in the detail panel show up in this list without a reload.
				 moreCommentFragment = MediaPlayerCommunityMoreCommentFragment.newInstance(videoId,bookId,data,new ReplyCallback() {
					
					@Override
					public void onReplyAdded(int pid, TeacherReplyBean data) {
						// Post ids are strings parsed as ints here, so a non-numeric id throws
						// NumberFormatException; the reply goes in at index 0, so the newest
						// appears first.
						for(int i=0;i<answers.size();i++){
							if(Integer.parseInt(answers.get(i).getId())== pid){
								answers.get(i).getReply().add(0, data);
								adapter.notifyData(answers);
							}
						}
						
					}
					
					@Override
					public void onPraiseChanged(String pid, boolean isAdd) {
						// Here the id is compared as a string. Decrements stop at zero: sums "0"
						// stays "0", while "3" becomes "2".
						for(int i=0;i<answers.size();i++){
							if(answers.get(i).getId().equals(pid)){
								if(isAdd){
									answers.get(i).setSums((Integer.parseInt(answers.get(i).getSums()) + 1)+ "");
								}else{
									if(Integer.parseInt(answers.get(i).getSums()) > 0){
										answers.get(i).setSums((Integer.parseInt(answers.get(i).getSums()) - 1)+ "");
									}
								}
							}
						}
						adapter.notifyData(answers);
						
					}
				});
				// commitAllowingStateLoss lets the transaction run even after the activity has
				// saved its state, at the cost of it not being restored.
				if(!moreCommentFragment.isAdded()){
					transaction.add(R.id.media_play_fragment_more_comment, moreCommentFragment).commitAllowingStateLoss();
				}else{
					transaction.show(moreCommentFragment).commitAllowingStateLoss();
				}
			}

			@Override
			public void onAskContentClick(final AnswerCommunityListBean data) {
				// Targets the post itself: parentId is the post id and replyId is reset to 0. The
				// listener is set again on every open because the dialog is shared with the other
				// openers.
				parentId = Integer.parseInt(data.getId());
				replyId =  0;  
				if(editDialog == null){
					editDialog = new EditDialog(getActivity());
				}
				editDialog.setHint("评论");
				editDialog.setCanceledOnTouchOutside(true);
				editDialog.setListener(new EditCallback() {
					
					@Override
					public void onSubmit(String text, AnswerCommunityListBean bean,
							boolean needIntegral) {
						// Only an exactly empty string is rejected; text of only spaces is still
						// submitted.
						if(text.equals("")){
							ToastUtil.show("提交内容不能为空！", Toast.LENGTH_SHORT);
						}else{
							// needIntegral true tells submitComment's reply path not to look up a
							// reply name or set spid on the locally added reply.
							submitComment(text,data,true);
						}
					}
					
					@Override
					public void onPicClick() {
						
					}
				});
				if(!editDialog.isShowing()){
					editDialog.show();
					editDialog.showInput();
				}
				editDialog.showInput();
				
			}

			@Override
			public void onPraiseClick(int code, View v, AnswerCommunityListBean data, int replyId) {
				
			}

			
			@Override
			public void onCommunityPraiseClick(int position,View v,AnswerCommunityListBean data) {
				// Toggles the like using the local record: a liked post sends add=2, drops the
				// stored record and decrements, never below 0; otherwise it sends add=1, saves a
				// PraiseBean and increments. position must index the same post as data in answers.
				if(LocalDataHelper.hasPraised(Integer.parseInt(data.getId()))){
					GAHelper.sendEvent(GAHelper.ga_event_category_tiku, "", "no");
					sendPraise(data,true,0,false);
					LocalDataHelper.deletePraise(Integer.parseInt(data.getId()));
					if(Integer.parseInt(answers.get(position).getSums()) > 0){
						answers.get(position).setSums((Integer.parseInt(answers.get(position).getSums()) - 1)+ "");
					}
					adapter.notifyData(answers);
				}else{
					GAHelper.sendEvent(GAHelper.ga_event_category_tiku, "", "yes");
					sendPraise(data,true,0,true);
					PraiseBean bean = new PraiseBean();
					bean.setUid(Integer.parseInt(data.getId()));
					bean.setIspraise(true);
					// The stored amount is the count after the like: sums "4" saves mount 5 and
					// shows "5".
					bean.setMount(Integer.parseInt(data.getSums()) + 1);
					bean.save();
					answers.get(position).setSums((Integer.parseInt(answers.get(position).getSums()) + 1)+ "");
					adapter.notifyData(answers);
				}
				
			}

			@Override
			public void onDiscussClick(final AnswerCommunityListBean data, int index) {
				parentId = Integer.parseInt(data.getId());
				// Targets a single reply: replyId is the id of the reply at index, and the hint
				// names that reply's author.
				replyId = data.getReply().get(index).getId();  
				if(editDialog == null){
					editDialog = new EditDialog(getActivity());
				}
				editDialog.setHint("回复"+data.getReply().get(index).getUname()+":");
				editDialog.setCanceledOnTouchOutside(true);
				editDialog.setListener(new EditCallback() {
					
					@Override
					public void onSubmit(String text, AnswerCommunityListBean bean,
							boolean needIntegral) {
						if(text.equals("")){
							ToastUtil.show("提交内容不能为空！", Toast.LENGTH_SHORT);
						}else{
							// needIntegral false makes the local reply carry spid and the name of
							// the reply being answered.
							submitComment(text,data,false);
						}
					}
					
					@Override
					public void onPicClick() {
						
					}
				});
				if(!editDialog.isShowing()){
					editDialog.show();
					editDialog.showInput();
				}
				editDialog.showInput();
				Log.d("log_wen", "clickCommunitymPid = " + parentId +"mSpid = "+replyId);
				
			}

			@Override
			public void onVipClick() {
				GAHelper.sendEvent(GAHelper.ga_event_category_tiku, "", "ckuser");
				// If "bid" was missing from the arguments, Java string concatenation puts the text
				// null into the query.
				String url = new UrlConfig().vipUrl + "?bid="+bookId+"&channelid="+TikuUrls.subjectIdA;
				Intent intent = new Intent(getActivity(), BrowserActivity.class);
				intent.putExtra("BROWSER_URL_INFO", url);
				startActivity(intent);
			}
		};
	}
	/**
	 * Sends vid, psize and skip. For example, after two full pages have been appended, a pull-up
	 * sends skip 20 with psize 10.
	 */
	private void loadCommunityList() {
		SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
		params.put("vid", videoId);
		params.put("psize", pageSize);
		if(refreshing){
			params.put("skip", 0);
		}else{
			params.put("skip", answers.size());
		}
		Log.d("log_wen", "vid = "+ videoId +"psize = "+pageSize+"skip = "+answers.size() );
		HttpManager.getWithParams("", new TikuUrls().discussListUrl, params, new CommunityListHandler());
		
	}
	/**
	 * b true likes the post by its own id with type 1; b false targets the reply at index i with
	 * type 2. isSupport sends add=1 to like and add=2 to unlike. The callers here always pass b
	 * true.
	 */
	private void sendPraise(final AnswerCommunityListBean bean,boolean b,int i,boolean isSupport){
		SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
		if(b){
			params.put("id", bean.getId());
			params.put("type", 1);
		}else{
			params.put("id", bean.getReply().get(i).getId());
			params.put("type", 2);
		}
		if(isSupport){
			params.put("add", 1);
		}else{
			params.put("add", 2);
		}
		// The caller has already changed the count on screen, and neither callback changes it
		// back.
		HttpManager.postWithParams("", new TikuUrls().askPraiseUrl, params, new RequestCallback() {
			@Override
			public void onFailure(String exception, String strMsg) {
				ToastUtil.show("无法点赞", Toast.LENGTH_SHORT);

			}

			@Override
			public void onSuccess(int statusCode, Object result) {
				handleResult(statusCode, (NormalBean) result);
			}

			// A null result is ignored; any state other than 1 shows the server's errmsg when one
			// is present.
			public void handleResult(int statusCode, NormalBean result) {
				if (result != null) {
					if (result.getState() != 1) {
						if (result.getErrmsg() != null) {
							ToastUtil.show(result.getErrmsg(), Toast.LENGTH_SHORT);
						}
					}
				}
			}
		});
		
	}
	/**
	 * Posts the comment using the parentId and replyId fields, not values taken from bean. bean is
	 * only read on the reply path (parentId not 0), so the top-level path can pass whatever the
	 * dialog supplies.
	 */
	private void submitComment(final String text,final AnswerCommunityListBean bean,final boolean needIntegral){

		if(loadingDialog == null){
			loadingDialog = new LoadingDialog(getActivity());
		}
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setLoadingTitle("正在提交...");
		// Showing a dialog for a finishing activity would fail, so the loading dialog is shown
		// only while the activity is alive.
		if(!loadingDialog.isShowing() && !getActivity().isFinishing()){
			loadingDialog.show();
		}
		SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
		params.put("vid", videoId);
		params.put("content", text);
		params.put("pid",parentId);
		params.put("spid",replyId);
		params.put("url", "");
		HttpManager.postWithParams("", new TikuUrls().discussAddUrl, params, new RequestCallback() {
			@Override
			public void onFailure(String exception, String strMsg) {
				if(loadingDialog != null && loadingDialog.isShowing() && !getActivity().isFinishing()){
					loadingDialog.dismiss();
				}
				ToastUtil.show(getActivity().getResources().getString(R.string.add_failure), Toast.LENGTH_SHORT);
			}

			@Override
			public void onSuccess(int statusCode, Object result) {
				handleResult(statusCode, (NormalBean) result);
			}

			public void handleResult(int statusCode, NormalBean result) {
				// A non-null result with a non-zero state counts as success; that same state value
				// becomes the id of the locally added reply.
				if (result != null && result.getState() != 0) {
					if(loadingDialog != null && loadingDialog.isShowing() && !getActivity().isFinishing()){
						loadingDialog.dismiss();
					}
					if(editDialog != null && editDialog.isShowing()){
						editDialog.clearInput();
						editDialog.hideInput();
						editDialog.dismiss();
					}
					ToastUtil.show(getActivity().getResources().getString(R.string.add_success), Toast.LENGTH_SHORT);
					// A top-level comment reloads the list from the server so the new post shows
					// up.
					if(parentId == 0){//非回复
						listView.setRefreshing(true);
					}else{//回复
						for(int i = 0;i < answers.size();i++){
							if(Integer.parseInt(answers.get(i).getId()) == parentId){
								TeacherReplyBean replyBean = new TeacherReplyBean();
								replyBean.setId(result.getState());
								replyBean.setPid(Integer.parseInt(bean.getId()));
								replyBean.setUname(UserInfoStore.getUserInfo().uname);
								replyBean.setContent(text);
								// For a reply to a reply, the answered reply is found by replyId
								// to copy its author name; if none matches, replyname stays unset.
								if(!needIntegral)
								{
									for(int j = 0;j < bean.getReply().size();j++){
										if(bean.getReply().get(j).getId() == replyId){
											replyBean.setReplyname(bean.getReply().get(j).getUname());
										}
									}
									replyBean.setSpid(replyId);
								}
								// The new reply is inserted at the front of the matching post's
								// replies, matching the order used by onReplyAdded.
								answers.get(i).getReply().add(0, replyBean);
							}
						}
						adapter.notifyData(answers);
					}
				}else{
					// A null result or state 0 counts as failure; the edit dialog stays open so
					// the text can be sent again.
					if(loadingDialog != null && loadingDialog.isShowing() && !getActivity().isFinishing()){
						loadingDialog.dismiss();
					}
					ToastUtil.show(getActivity().getResources().getString(R.string.add_failure), Toast.LENGTH_SHORT);
				}
			}
		});
	}
	@Override
	public void initData() {
		
	}

	@Override
	public void initListeners() {
		emptyTipImage.setOnClickListener(this);
		keyboardContent.setOnClickListener(this);
		listView.setTouchCallBack( new TouchCallBack() {
			
			@Override
			public boolean isTouchBlocked() {
				return false;
			}
		});
		listView.setOnRefreshListener(this);
		listView.setListenner(new OnRefreshStateListener() {
			@Override
			public void onRefreshStateChanged(boolean active) {
				if(refreshHelper != null){
					refreshHelper.onRefreshStateChanged(active);
				}
			}
		});
	}
	@Override
	public void onSuccess(int key, String msg, Object obj, String prompt) {
	}
	@Override
	public void onFailure(int what, Throwable e, String errorMsg, Object obj, String tag) {
	}
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.fragment_answer_keyboard_content:
			// The input bar starts a top-level comment, so both ids are reset; otherwise they
			// would still hold a previously selected post or reply.
			parentId = 0;
			replyId =  0;
			if(editDialog == null){
				editDialog = new EditDialog(getActivity());
			}
			editDialog.setHint("");
			editDialog.setCanceledOnTouchOutside(true);
			editDialog.setListener(new EditCallback() {
				
				@Override
				public void onSubmit(String text, AnswerCommunityListBean bean,
						boolean needIntegral) {
					if(text.equals("")){
						ToastUtil.show("提交内容不能为空！", Toast.LENGTH_SHORT);
					}else{
						submitComment(text,bean,false);
					}
				}
				
				@Override
				public void onPicClick() {
					
				}
			});
			if(!editDialog.isShowing()){
				editDialog.show();
				editDialog.showInput();
			}
			editDialog.showInput();
			break;
		case R.id.common_load_empty_tipimg:
			// Retry from the empty state: the error view is hidden and the list enters refresh
			// again.
			emptyLayout.setVisibility(View.GONE);
			listView.setRefreshing(true);
			break;
	
		default:
			break;
		}
		
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Setting refreshing before loading makes the request use skip 0 and the handler replace
		// the list.
		refreshing = true;
		loadCommunityList();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// When the last page came back short, the request is skipped and the pull-up indicator is
		// closed 100 ms later.
		if (noMoreData){
			ToastUtil.show(getResources().getString(R.string.not_have_more), Toast.LENGTH_SHORT);
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			}, 100);		} else {
				// Clearing refreshing makes the request use skip answers.size() and the handler
				// append.
				refreshing = false;
				loadCommunityList();
			}
	}
	/**
	 * Handles one page response: it updates total and noMoreData, marks locked posts, merges the
	 * page into answers, then ends the refresh and redraws.
	 */
	private class CommunityListHandler<T> extends RequestCallback {
		@Override
		public void onSuccess(int statusCode, Object result) {
			handleResult(statusCode, (AnswerCommunityBaseBean) result);
		}

		public void handleResult(int statusCode, AnswerCommunityBaseBean result) {
			if (result != null && result.getRes() != null && result.getRes().getList() != null) {
				total = result.getRes().getTotal();
				// noMoreData is set when the reported total is below one page or the returned page
				// is short, and cleared otherwise. For example, total 7 with pageSize 10 sets it,
				// and pull-up then shows a toast instead of requesting.
				noMoreData = total < pageSize || result.getRes().getList().size() < pageSize;
				result.getRes().getList();
				// A post is marked locked when any of its replies has null or empty content; the
				// flag is only ever set here, never cleared.
				for(int i = 0;i < result.getRes().getList().size();i++){
					if(result.getRes().getList().get(i).getReply() != null){
						for (int j = 0; j < result.getRes().getList().get(i).getReply().size(); j++) {
							if(result.getRes().getList().get(i).getReply().get(j).getContent() == null || result.getRes().getList().get(i).getReply().get(j).getContent().equals("")){
								result.getRes().getList().get(i).setIslock(true);
							}
						}
					}
				}
				if(refreshing){
					// The list is cleared only after a valid page arrives, so a bad response on
					// pull-down leaves the old items in place.
					answers.clear();
					answers.addAll(0,result.getRes().getList());
				}else{
					answers.addAll(result.getRes().getList());
				}
			}
			// The no-questions tip depends only on the list size, so it also appears when the
			// response was null and nothing had loaded before.
			if (answers.size() == 0) {
				noAskTip.setVisibility(View.VISIBLE);
			}else {
				noAskTip.setVisibility(View.GONE);
			}
			listView.onRefreshComplete();
			adapter.notifyData(answers);
		}

		@Override
		public void onFailure(String exception, String strMsg) {
			// On failure the items already loaded stay; the full-screen empty layout, whose image
			// retries, appears only when there is nothing to show.
			listView.onRefreshComplete();
			if (answers.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			}else {
				emptyLayout.setVisibility(View.GONE);
			}
			Log.d("log_wen", "onFailure");
			

		}
	}
	
}

/*
 * Shows the notes and comments posted on one question, adds new notes and replies to them, and
 * toggles praise on a note. Pulling down reloads the first page and pulling up appends the next
 * one. Both go through requestNoteList, and NoteListResponseHandler merges each page into
 * answerList, the list the adapter draws from. parentId and replyId are set by whichever input
 * opened the shared EditDialog, and submitReply reads them when the reply is sent. Praise and
 * reply changes reach other screens, and come back from them, as EventBus events that edit
 * answerList in place.
 */
package com.garrora.melrinia.ui.activity.school;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import com.garrora.melrinia.adapter.CourseAnswerAndCommunityAdapter;
import com.garrora.melrinia.api.GsonResponseHandler;
import com.garrora.melrinia.callback.CourseAnswerCallBack;
import com.garrora.melrinia.iInterface.EditCallback;
import com.garrora.melrinia.bean.AnswerCommunityBaseBean;
import com.garrora.melrinia.bean.AnswerCommunityListBean;
import com.garrora.melrinia.bean.CommentBeanEvent;
import com.garrora.melrinia.bean.CommentPraiseBean;
import com.garrora.melrinia.bean.NormalBean;
import com.garrora.melrinia.bean.PraiseCommentListEvent;
import com.garrora.melrinia.bean.PublicCommentEvent;
import com.garrora.melrinia.bean.TeacherReplyBean;
import com.garrora.melrinia.ui.activity.BaseNewActivity;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.dialog.EditDialog;
import com.garrora.melrinia.ui.dialog.LoadingDialog;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusView;
import com.garrora.melrinia.utils.LocalDataHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 笔记列表Activity
 */
public class NoteListActivity extends BaseNewActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private final String placeholderText = null;
	/**
	 * 标题栏
	 */
	private MyAppTitle titleBar = null;
	/**
	 * 问答列表
	 */
	private PullToRefreshListView pullToRefreshList = null;
	/**
	 * 问答Adapter
	 */
	private CourseAnswerAndCommunityAdapter adapter = null;
	/**
	 * 问答集合
	 */
	private ArrayList<AnswerCommunityListBean> answerList = null;
	/**
	 * 问答ID
	 */
	private String questionId = null;
	/**
	 * 每页加载个数
	 */
	private final int pageSize = 10;
	
	/**
	 * adapter回调
	 */
	private CourseAnswerCallBack answerItemListener = null;
	/**
	 * 当前点击的评论或者回复的Parent id
	 */
	private int parentId = 0;
	/**
	 * 当前点击的回复 id 默认为0
	 */
	private int replyId = 0;
	/**
	 * 是否刷新
	 */
	private boolean isRefresh = false;
	/**
	 * 笔记总个数
	 */
	private int totalCount = 0;
	/**
	 * 回复对话框
	 */
	private EditDialog replyDialog = null;
	/**
	 * 底部输入条
	 */
	private LinearLayout inputBar = null;
	private String bookId = null;
	/**
	 * 加载对话框
	 */
	private LoadingDialog loadingDialog = null;
	/**
	 * 是否到底
	 */
	private boolean isEndReached = false;
	/**
	 * sheet id
	 */
	private String sheetId = null;
	/**
	 * Status View
	 */
	private StatusView statusView = null;
	/**
	 * 当前Activity是否active
	 */
	private boolean isResumed = true;
	/**
	 * sheet name
	 */
	private String sheetName = null;

	@Override
	public int getLayoutId() {
		return R.layout.activity_note_main;
	}

	@Override
	public void initViews() {
		// The input bar takes this activity as its click listener, so taps on it reach onClick,
		// where the bar's view id opens a new top-level note.
		statusView = (StatusView) findView(R.id.sv_note_status);
		inputBar = (LinearLayout) findView(R.id.fragment_answer_keyboard_content);
		inputBar.setOnClickListener(this);
		titleBar = (MyAppTitle) findView(R.id.mat_note_title);
		titleBar.initViewsVisible(true, false, true, false, true);
		pullToRefreshList = (PullToRefreshListView) findView(R.id.ptrl_note_list);
		// BOTH mode turns on pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh through the listener set in initListeners.
		pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isResumed gates the PraiseCommentListEvent handler. This screen already changes its own
		// counts before it posts that event, so outside changes are applied only while it is not
		// in front.
		isResumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
	}

	@Override
	public void initListeners() {
		pullToRefreshList.setOnRefreshListener(this);
	}

	@Override
	public void initData() {
		// The launching intent must carry extras holding qid, sheetid and sheetname, because
		// getExtras() is dereferenced directly.
		questionId = getIntent().getExtras().getString("qid");
		sheetId = getIntent().getExtras().getString("sheetid");
		sheetName = getIntent().getExtras().getString("sheetname");
		titleBar.setAppTitle("研友评论");
		initTitleBar();
		answerList = new ArrayList<AnswerCommunityListBean>();
		initAnswerListener();
		// 初始化Adapter
		adapter = new CourseAnswerAndCommunityAdapter(false, this, answerList,
				answerItemListener, true);
		pullToRefreshList.setAdapter(adapter);
		// Starts the first load 100 ms after setup by putting the list into its refreshing state
		// through the refresh listener, once the adapter is attached.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshList.setRefreshing(true);
			}
		}, 100);
	}

	/**
	 * adapter回调接口
	 */
	private void initAnswerListener() {
		answerItemListener = new CourseAnswerCallBack() {

			@Override
			public void onCommunityPraiseClick(int i, View view, AnswerCommunityListBean answer) {
				// The local praise record decides the direction. With no record, the note is
				// praised (add=1), the record is saved with the count plus one, and "5" shows as
				// "6". With a record, the praise is withdrawn (add=2) and the record is deleted.
				// The list changes at once, whatever the server answers.
				if (!LocalDataHelper.hasCommentPraise(answer.getId())) {
					trackEvent("", "",
							"yes");
					// isEssay true makes sendPraise send the note's own id, so the position
					// argument 0 is ignored.
					sendPraise(answer, true, 0, true);
					CommentPraiseBean bean = new CommentPraiseBean();
					bean.setUid(Integer.parseInt(answer.getId()));
					bean.setIspraise(true);
					bean.setMount(Integer.parseInt(answer.getSums()) + 1);
					bean.save();
					answerList.get(i).setSums(
							Integer.parseInt(answerList.get(i).getSums()) + 1
									+ "");
					adapter.notifyData(answerList);
					EventBus.getDefault().post(
							new PraiseCommentListEvent(answer.getId(), true));
				} else {
					trackEvent("", "",
							"no");
					sendPraise(answer, true, 0, false);
					LocalDataHelper.deleteCommentPraise(answer.getId());
					// The count never goes below zero: a count of "0" stays "0" when a praise is
					// withdrawn.
					if (Integer.parseInt(answerList.get(i).getSums()) > 0) {
						answerList.get(i).setSums(
								Integer.parseInt(answerList.get(i).getSums())
										- 1 + "");
					}
					adapter.notifyData(answerList);
					EventBus.getDefault().post(
							new PraiseCommentListEvent(answer.getId(), false));
				}
			}

			@Override
			public void onPraiseClick(int i, View view, AnswerCommunityListBean answer,
					int indexInteger) {
			}

			@Override
			public void onLockClick(AnswerCommunityListBean answer) {
			}

			@Override
			public void onAskContentClick(final AnswerCommunityListBean answer) {
				// Replying to a note: parentId is the note id and replyId is 0. submitReply gets
				// isEssay true, so the local reply is added with no reply-to name or spid.
				parentId = Integer.parseInt(answer.getId());
				replyId = 0;
				// One dialog is created lazily and reused. setListener replaces the earlier
				// callback each time, so a submit goes to the note or reply clicked most recently.
				if (replyDialog == null) {
					replyDialog = new EditDialog(
							NoteListActivity.this);
				}
				replyDialog.setHint("回复" + answer.getUname() + ":");
				replyDialog.setCanceledOnTouchOutside(true);
				replyDialog.setListener(new EditCallback() {

					@Override
					public void onSubmit(String reply, AnswerCommunityListBean bean,
							boolean isEssay) {
						if (reply.equals("")) {
							Toast.makeText(NoteListActivity.this, "提交内容不能为空！",
									Toast.LENGTH_SHORT).show();
						} else {
							submitReply(reply, answer, true);// 提交评论
						}
					}

					@Override
					public void onPicClick() {
					}
				});
				if (!replyDialog.isShowing()) {
					replyDialog.show();
					replyDialog.showInput();
				}
				replyDialog.showInput();

			}

			@Override
			public void onDiscussClick(final AnswerCommunityListBean answer, int position) {
				parentId = Integer.parseInt(answer.getId());
				// Replying to a reply: replyId is the id of the reply at position in the note's
				// reply list, so that list must hold that index.
				replyId = answer.getReply().get(position).getId();
				if (replyDialog == null) {
					replyDialog = new EditDialog(
							NoteListActivity.this);
				}
				replyDialog.setHint("回复"
						+ answer.getReply().get(position).getUname() + ":");
				replyDialog.setCanceledOnTouchOutside(true);
				replyDialog.setListener(new EditCallback() {

					@Override
					public void onSubmit(String reply, AnswerCommunityListBean bean,
							boolean isEssay) {
						if (reply.equals("")) {
							Toast.makeText(NoteListActivity.this, "提交内容不能为空！",
									Toast.LENGTH_SHORT).show();
						} else {
							submitReply(reply, answer, false);// 提交回复
						}
					}

					@Override
					public void onPicClick() {
					}
				});
				if (!replyDialog.isShowing()) {
					replyDialog.show();
					replyDialog.showInput();
				}
				replyDialog.showInput();

				Log.d("log_wen", "clickCommunitymPid = " + parentId + "mSpid = "
						+ replyId);
			}

			@Override
			public void onVipClick() {
				trackEvent("",
						"", "ckuser");
				// Opens the membership page in BrowserActivity. The URL carries bookId as bid and
				// the subject id as channelid.
				String URL = new UrlConfig().vipUrl + "?bid="
						+ bookId
						+ "&channelid=" + TikuUrls.subjectIdA;
				Intent intent = new Intent(
						NoteListActivity.this,
						BrowserActivity.class);
				intent.putExtra("BROWSER_URL_INFO", URL);
				startActivity(intent);
			}

			@Override
			public void onCommunityMoreClick(AnswerCommunityListBean answer) {
				// 跳转到查看更多评论页面
				Intent intent = new Intent(NoteListActivity.this,
						NoteListMoreCommentActivity.class);
				intent.putExtra("qid", questionId);
				intent.putExtra("sheetid", sheetId);
				// The whole note bean goes in as an extra, which requires AnswerCommunityListBean
				// to be Serializable or Parcelable.
				intent.putExtra("bean", answer);
				startActivity(intent);
			}
		};
	}

	/**
	 * 发送点赞
	 */
	private void sendPraise(AnswerCommunityListBean bean, boolean isEssay,
			int position, boolean isPraise) {
		RequestParams params = new RequestParams();
		// Both branches send type 3. Only the id differs: the note's id when isEssay is true,
		// otherwise the id of the reply at position.
		if (isEssay) {
			params.put("id", bean.getId());
			params.put("type", 3);
		} else {
			params.put("id", bean.getReply().get(position).getId());
			params.put("type", 3);
		}

		// add=1 records a praise and add=2 withdraws one.
		if (isPraise) {
			params.put("add", 1);
		} else {
			params.put("add", 2);
		}
		HttpHelper.post(new TikuUrls().askPraiseUrl, params,
				new GsonResponseHandler<NormalBean>() {

					@Override
					public void handleFailure(int arg0, Throwable arg3) {
						Toast.makeText(NoteListActivity.this, "无法点赞",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void handleSuccess(int arg0, NormalBean bean, String arg2) {
						// A state other than 1 counts as rejected, and a toast shows only when the
						// server also sent errmsg. Counts already changed in the list are not
						// rolled back.
						if (bean.getState() != 1 && bean.getErrmsg() != null) {
							Toast.makeText(NoteListActivity.this,
									bean.getErrmsg(), Toast.LENGTH_SHORT)
									.show();
						}
					}

				});

	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void onRequestSuccess(int statusCode, Header[] headers, String req,
			Object result, String tag) {

	}

	@Override
	public void onRequestFailure(int statusCode, Header[] headers,
			Throwable throwable, String res, Object js, String tag) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 评论输入条
		case R.id.fragment_answer_keyboard_content:
			// Both ids are 0, which marks a new top-level note. submitReply then takes the refresh
			// branch, so the bean the dialog passes back is never read there.
			parentId = 0;
			replyId = 0;
			if (replyDialog == null) {
				replyDialog = new EditDialog(this);
			}
			replyDialog.setHint("");
			replyDialog.setCanceledOnTouchOutside(true);
			replyDialog.setListener(new EditCallback() {
				@Override
				public void onPicClick() {
				}

				@Override
				public void onSubmit(String reply, AnswerCommunityListBean bean,
						boolean isEssay) {
					trackEvent("",
							"",
							sheetName);
					if (reply.equals("")) {
						Toast.makeText(NoteListActivity.this, "提交内容不能为空！",
								Toast.LENGTH_SHORT).show();
					} else {
						submitReply(reply, bean, false);// 提交评论
					}
				}
			});
			if (!replyDialog.isShowing()) {
				replyDialog.show();
				replyDialog.showInput();
			}
			replyDialog.showInput();
			break;
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Once the last page is known, pulling up only shows a toast and closes the refresh state
		// after 100 ms, with no request sent.
		if (isEndReached) {
			// 提示已经拉到最后啦
			Toast.makeText(this, getResources().getString(R.string.not_have_more), Toast.LENGTH_SHORT)
					.show();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					pullToRefreshList.onRefreshComplete();
				}
			}, 100);
		} else {
			// Loading more sets skip to the current size. With 20 items loaded, the request asks
			// for items 20 to 29.
			isRefresh = false;
			requestNoteList();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down clears the end flag and requests skip 0, so the response replaces the list.
		isEndReached = false;
		isRefresh = true;
		requestNoteList();
	}

	/**
	 * 请求笔记列表
	 */
	private void requestNoteList() {
		// The full-screen loading status appears only when nothing is shown yet, so a reload keeps
		// the existing items on screen.
		if (answerList.size() == 0) {
			statusView.setStatus(StatusView.StatusViewState.LOADING);
		}
		RequestParams params = new RequestParams();
		params.put("qid", questionId);
		params.put("psize", pageSize);
		if (isRefresh) {
			params.put("skip", 0);
		} else {
			params.put("skip", answerList.size());
		}
		Log.d("log_wen", "qid = " + questionId + "psize = " + pageSize
				+ "skip = " + answerList.size());
		HttpHelper.get(new TikuUrls().tikuNoteListUrl, params,
				new NoteListResponseHandler());

	}

	/**
	 * 提交评论 type 评论问题、回复评论、回复回复
	 */
	private void submitReply(final String replyContent,
			final AnswerCommunityListBean bean, final boolean isEssay) {
		// One loading dialog is reused. It is shown only while the activity is not finishing, and
		// every response path checks the same condition before dismissing it.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setLoadingTitle("正在提交...");
		if (!loadingDialog.isShowing() && !isFinishing()) {
			loadingDialog.show();
		}
		RequestParams params = new RequestParams();
		params.put("qid", questionId);
		params.put("content", replyContent);
		// pid and spid come from parentId and replyId, so the path that opened the dialog must set
		// them before submitting.
		params.put("pid", parentId);
		params.put("spid", replyId);
		params.put("sheetid", sheetId);
		HttpHelper.post(new TikuUrls().tikuNoteAddUrl, params,
				new GsonResponseHandler<NormalBean>() {
					@Override
					public void handleFailure(int arg0, Throwable arg3) {
						if (loadingDialog != null && loadingDialog.isShowing()
								&& !isFinishing()) {
							loadingDialog.dismiss();
						}
						Toast.makeText(
								NoteListActivity.this,
								getResources().getString(
										R.string.add_failure),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void handleSuccess(int arg0, NormalBean result, String arg2) {
						// A state other than 0 means success, and that state value is used below
						// as the new reply's id.
						if (result.getState() != 0) {
							if (loadingDialog != null
									&& loadingDialog.isShowing()
									&& !isFinishing()) {
								loadingDialog.dismiss();
							}
							if (replyDialog != null && replyDialog.isShowing()) {
								replyDialog.clearInput();
								replyDialog.hideInput();
								replyDialog.dismiss();
							}
							Toast.makeText(
									NoteListActivity.this,
									getResources().getString(
											R.string.add_success),
									Toast.LENGTH_SHORT).show();
							// A new note triggers a full refresh after 500 ms and posts
							// PublicCommentEvent with the question id. A reply is inserted locally
							// into the matching note instead.
							if (parentId == 0) {
								// 刷新集合
								new Handler().postDelayed(
										new Runnable() {
											@Override
											public void run() {
												pullToRefreshList
														.setRefreshing(true);
												EventBus.getDefault().post(
														new PublicCommentEvent(
																questionId));
											}
										}, 500);

							} else {
								for (int i = 0; i < answerList.size(); i++) {
									// Matches notes by parsing their string id, so every id in
									// answerList must be numeric.
									if (Integer.parseInt(answerList.get(i)
											.getId()) == parentId) {
										TeacherReplyBean reply = new TeacherReplyBean();
										reply.setId(result.getState());
										reply.setPid(Integer.parseInt(bean
												.getId()));
										reply.setUname(UserInfoStore.getUserInfo()
												.uname);
										reply.setContent(replyContent);
										// For a reply to a reply, the reply-to name is the uname
										// of the reply whose id equals replyId, and spid records
										// that reply.
										if (!isEssay) {
											for (int j = 0; j < bean.getReply()
													.size(); j++) {
												if (bean.getReply().get(j)
														.getId() == replyId) {
													reply.setReplyname(bean
															.getReply().get(j)
															.getUname());
												}
											}
											reply.setSpid(replyId);
										}
										// The reply list is created on first use, and the new
										// reply goes in at index 0 so the newest one is listed
										// first.
										if (answerList.get(i).getReply() == null) {
											ArrayList<TeacherReplyBean> infos = new ArrayList<TeacherReplyBean>();
											answerList.get(i).setReply(infos);
										}
										answerList.get(i).getReply()
												.add(0, reply);
									}
								}
								adapter.notifyData(answerList);
							}
						} else {
							if (loadingDialog != null
									&& loadingDialog.isShowing()
									&& !isFinishing()) {
								loadingDialog.dismiss();
							}
							Toast.makeText(
									NoteListActivity.this,
									getResources().getString(
											R.string.add_failure),
									Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	/**
	 * 初始化TitleBar
	 */
	private void initTitleBar() {
		// Any exception while setting up the title bar is printed and swallowed, so the screen
		// still opens with a partly set up title bar.
		try {
			// 设置返回按钮
			titleBar.setLeftButton(R.drawable.melrinia_back, "");
			titleBar.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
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

	/**
	 * 笔记列表数据请求
	 * 
	 */
	private class NoteListResponseHandler extends
			BaseJsonHttpResponseHandler<AnswerCommunityBaseBean> {
		/**
		 * Both callbacks hand off to the handle methods below, which do the list and status work.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, String rawJsonData,
				AnswerCommunityBaseBean response) {
			handleFailure(statusCode, headers, throwable, rawJsonData, response);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String rawJsonResponse, AnswerCommunityBaseBean response) {
			handleSuccess(statusCode, headers, rawJsonResponse, response);
		}

		@Override
		protected AnswerCommunityBaseBean parseResponse(String rawJsonData) throws Throwable {
			// Passes false as isFailure, and parseBean does not read it.
			return parseBean(rawJsonData, false);
		}

		// 请求成功
		public void handleSuccess(int statusCode, Header[] headers,
				String rawJsonResponse, AnswerCommunityBaseBean response) {
			Log.d("log_wen", "onsuccess---" + rawJsonResponse);
			// A response missing res or its list leaves answerList unchanged, but the refresh
			// state still ends and the adapter is notified below.
			if (response != null && response.getRes() != null
					&& response.getRes().getList() != null) {
				// The end flag is set only when the server's total is below the page size of 10. A
				// total of 7 sets it, and a total of 10 or more leaves it as it was.
				totalCount = response.getRes().getTotal();
				if (totalCount < pageSize) {
					isEndReached = true;
				}
				ArrayList<AnswerCommunityListBean> teacherCommentBean = response
						.getRes().getList();
				// A refresh replaces the list. A load-more appends to it.
				if (isRefresh) {// 如果是刷新数据，则清空集合
					answerList.clear();
					answerList.addAll(0, response.getRes().getList());
				} else {// 如果是加载更多，则在原集合添加数据
					answerList.addAll(response.getRes().getList());
				}
				// 如果有数据，则隐藏StatusView
				if (answerList.size() != 0) {
					statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
				}
			}
			Log.d("log_wen", "s = " + rawJsonResponse);
			// The refresh state ends on every success path, including responses with no usable
			// list.
			pullToRefreshList.onRefreshComplete();
			adapter.notifyData(answerList);
		}

		// 请求失败
		public void handleFailure(int statusCode, Header[] headers,
				Throwable throwable, String rawJsonData,
				AnswerCommunityBaseBean response) {
			pullToRefreshList.onRefreshComplete();
			// The error status appears only when nothing is loaded, so a failed page load keeps
			// the items already shown.
			if (answerList.size() == 0) {
				// 显示加载失败
				statusView.setStatus(StatusView.StatusViewState.ERROR);
			}
			Log.d("log_wen", "onFailure");
		}

		protected AnswerCommunityBaseBean parseBean(String rawJsonData,
				boolean isFailure) throws Throwable {
			Log.d("log_wen", "result = " + rawJsonData);
			// Gson builds the whole bean tree from the raw JSON. Malformed JSON throws, and the
			// exception leaves parseResponse.
			AnswerCommunityBaseBean mTeacherCommentBean = new Gson().fromJson(
					rawJsonData,
					new TypeToken<AnswerCommunityBaseBean>() {
					}.getType());
			return mTeacherCommentBean;
		}
	}

	/**
	 * Applies praise toggles made on other screens. It matches notes by string id and uses the
	 * same rules as the click handler: plus one, or minus one but not below zero.
	 */
	public void onEventMainThread(PraiseCommentListEvent event) {
		if (!isResumed) {
			for (int i = 0; i < answerList.size(); i++) {
				if (answerList.get(i).getId().equals(event.id)) {
					if (event.isPraise) {
						answerList.get(i).setSums(
								Integer.parseInt(answerList.get(i).getSums())
										+ 1 + "");
					} else {
						if (Integer.parseInt(answerList.get(i).getSums()) > 0) {
							answerList.get(i).setSums(
									Integer.parseInt(answerList.get(i).getSums())
											- 1 + "");
						}
					}
				}
			}
			adapter.notifyData(answerList);
		}
	}

	/**
	 * Inserts a reply posted elsewhere at the top of the matching note's replies, creating the
	 * list if needed, and redraws after each match.
	 */
	public void onEventMainThread(CommentBeanEvent event) {
		for (int i = 0; i < answerList.size(); i++) {
			if (Integer.parseInt(answerList.get(i).getId()) == event.id) {
				if (answerList.get(i).getReply() == null) {
					answerList.get(i).setReply(new ArrayList<TeacherReplyBean>());
				}
				answerList.get(i).getReply().add(0, event.bean);
				adapter.notifyData(answerList);
			}
		}
	}
}

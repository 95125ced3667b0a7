/*
 * Shows every reply under one community item passed in the launching intent, and lets the user
 * post replies and toggle a like on that item. initData reads the item, its reply list and the
 * question and sheet ids, then hands them to CommunityMoreAdapter with a listener for header,
 * reply-row, like and VIP taps. Three reply entry points (the header, a reply row, and the
 * keyboard bar handled in onClick) set the shared parentId and replyToId fields and open one
 * reused EditDialog. Its submit calls sendComment, which reads those fields to build the request.
 * Successful posts and like changes update the list in place and are posted on EventBus for other
 * listeners.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.adapter.CommunityMoreAdapter;
import com.garrora.melrinia.api.GsonResponseHandler;
import com.garrora.melrinia.iInterface.CommunityActionListener;
import com.garrora.melrinia.iInterface.EditCallback;
import com.garrora.melrinia.bean.AnswerCommunityListBean;
import com.garrora.melrinia.bean.CommentBeanEvent;
import com.garrora.melrinia.bean.CommentPraiseBean;
import com.garrora.melrinia.bean.NormalBean;
import com.garrora.melrinia.bean.PraiseCommentListEvent;
import com.garrora.melrinia.bean.TeacherReplyBean;
import com.garrora.melrinia.ui.activity.BaseNewActivity;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.dialog.EditDialog;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.LocalDataHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;

public class NoteListMoreCommentActivity extends BaseNewActivity {

	private MyAppTitle title = null;
	private ListView listView = null;
	private CommunityMoreAdapter adapter = null;
	private ArrayList<TeacherReplyBean> replies = null;
	private String questionId = null;
	private AnswerCommunityListBean communityBean = null;
	/**
	 * Sent as pid and spid by sendComment; every reply entry point sets both just before opening
	 * the dialog, so a submit uses the target chosen by the most recent tap.
	 */
	private int parentId = 0;
	private int replyToId = 0;
	/**
	 * Created by whichever reply entry point runs first and reused afterwards; each entry point
	 * replaces its hint and listener before showing it.
	 */
	private EditDialog editDialog = null;
	private String bookId = null;
	private LinearLayout keyboardContent =null;
	private String sheetId=null;
	private final String tag = "NoteListMoreCommentActivity";

	@Override
	public int getLayoutId() {
		return R.layout.activity_note_list_comment_main;
	}

	@Override
	public void initViews() {

		title = (MyAppTitle) findView(R.id.mat_note_list_title);
		title.initViewsVisible(true, false, true, false, true);
		listView = (ListView) findView(R.id.note_list_more_listview);
		keyboardContent = (LinearLayout)findView(R.id.fragment_answer_keyboard_content);
	}

	@Override
	public void initListeners() {
		
		keyboardContent.setOnClickListener(this);
	}

	@Override
	public void initData() {

		title.setAppTitle("全部回复");
		
		initTitleBar();

		// The launching intent must carry extras; with no extras getExtras() returns null and this
		// line throws, and a missing "bean" leaves communityBean null so getReply below throws.
		questionId = getIntent().getExtras().getString("qid");
		sheetId = getIntent().getExtras().getString("sheetid");
		communityBean = (AnswerCommunityListBean) getIntent().getExtras()
				.getSerializable("bean");
		replies = new ArrayList<TeacherReplyBean>();
		// replies is the list the bean returns; the adapter shows it and sendComment inserts new
		// replies into it.
		replies = communityBean.getReply();
		adapter = new CommunityMoreAdapter(this, replies, communityBean,
				new CommunityActionListener() {

					@Override
					public void onAskContentClick() {
						// pid is always the top item's id. replyToId 0 targets the item itself,
						// and onDiscussItemClick sets it to a specific reply.
						parentId = Integer.parseInt(communityBean.getId());
						replyToId = 0;
						if (editDialog == null) {
							editDialog = new EditDialog(NoteListMoreCommentActivity.this);
						}
						editDialog.setHint("回复" + communityBean.getUname()+":");
						editDialog.setCanceledOnTouchOutside(true);
						editDialog.setListener(new EditCallback() {
							
							@Override
							public void onSubmit(String replyString,
							        AnswerCommunityListBean mBean, boolean isRelation) {
								// Only an exactly empty string is refused; text made of spaces is
								// still sent.
								if(replyString.equals(""))
								{
									Toast.makeText(NoteListMoreCommentActivity.this, "提交内容不能为空！", Toast.LENGTH_SHORT).show();
								}else{
									// isRelation false makes sendComment store replyToId as spid
									// on the locally added reply and look up the addressee's name.
									sendComment(replyString, communityBean,false);
									
								}
							}
							
							@Override
							public void onPicClick() {}
						});
						// showInput runs whether or not the dialog was already open, so tapping
						// again while it is showing just asks for the keyboard again.
						if(!editDialog.isShowing())
						{
							editDialog.show();
							editDialog.showInput();
						}
						editDialog.showInput();
					}

					@Override
					public void onVipClick() {
						// The purchase page URL carries the activity's bookId as bid and
						// TikuUrls.subjectIdA as channelid, and is opened in BrowserActivity.
						String secondVipBuyUrl = new UrlConfig().vipUrl + "?bid="
								+ NoteListMoreCommentActivity.this.bookId + "&channelid="
								+ TikuUrls.subjectIdA;
						Intent vipBuyIntent = new Intent(NoteListMoreCommentActivity.this,
								BrowserActivity.class);
						vipBuyIntent.putExtra("BROWSER_URL_INFO", secondVipBuyUrl);
						startActivity(vipBuyIntent);
					}

					@Override
					public void onDiscussItemClick(int position) {
						Log.d("log_dev", "onItemClick position = "+position);
						parentId = Integer.parseInt(communityBean.getId());
						// Positions are offset by one against replies: position 1 maps to index 0,
						// position 3 to index 2. replyToId becomes that reply's id and the hint
						// names its author.
						replyToId = replies.get(position - 1).getId();
						if (editDialog == null) {
							editDialog = new EditDialog(NoteListMoreCommentActivity.this);
						}
						editDialog.setHint("回复" + replies.get(position - 1).getUname()+":");
						editDialog.setCanceledOnTouchOutside(true);
						editDialog.setListener(new EditCallback() {
							
							@Override
							public void onSubmit(String replyString,
							        AnswerCommunityListBean mBean, boolean isRelation) {
								if(replyString.equals(""))
								{
									Toast.makeText(NoteListMoreCommentActivity.this, "提交内容不能为空！", Toast.LENGTH_SHORT).show();
								}else{
									// Same submit as the header path; the parentId and replyToId
									// set above decide which reply is answered.
									sendComment(replyString, communityBean,false);
								}
								
							}
							
							@Override
							public void onPicClick() {}
						});
						if(!editDialog.isShowing())
						{
							editDialog.show();
							editDialog.showInput();
						}
						editDialog.showInput();
						
					}

					@Override
					public void onCloseClick() {}

					@Override
					public void onPraiseAreaClick() {
						// The local praise record, not the server, decides whether this tap likes
						// or unlikes; the count and record change before the request answers and
						// whatever it returns.
						if(LocalDataHelper.hasCommentPraise(communityBean.getId()))
						{
							updatePraise(communityBean, true, 0, false);
							trackEvent("", "","no");
							LocalDataHelper.deleteCommentPraise(communityBean.getId());
							
							// The guard keeps the count from going below zero: "0" stays "0", "3"
							// becomes "2". A sums value that is not a number makes parseInt throw
							// NumberFormatException.
							if(Integer.parseInt(communityBean.getSums())>0)
							{
								communityBean.setSums("" + (Integer.parseInt(communityBean.getSums()) - 1) );
							}
							
							adapter.notifyData(replies, communityBean);
							
							// Listeners get the item id and the new like state, here false, so
							// other screens can update their counts.
							EventBus.getDefault().post(new PraiseCommentListEvent(communityBean.getId(),false));
							
						}else {
							
							trackEvent("", "","yes");
							
							updatePraise(communityBean, true, 0, true);
							
							CommentPraiseBean praiseBean = new CommentPraiseBean();
							// The saved record holds the item's id in uid and is marked liked.
							praiseBean.setUid(Integer.parseInt(communityBean.getId()));
							praiseBean.setIspraise(true);
							// 本地点赞数目加一
							communityBean.setSums(""
									+ (Integer.parseInt(communityBean.getSums()) + 1));
							// sums has already been raised by one, so this stores the raised count.
							// For example, sums "4" becomes "5" and mount 5.
							praiseBean.setMount(Integer.parseInt(communityBean.getSums()));
							praiseBean.save();
							adapter.notifyData(replies, communityBean);
							// 评论点赞事件
							EventBus.getDefault().post(new PraiseCommentListEvent(communityBean.getId(),true));
							
						}
					}
				},true);

		// Row taps do nothing at the list level; replying to a reply goes through the adapter
		// listener's onDiscussItemClick.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			        long id) {}
		});
		listView.setAdapter(adapter);

	}

	@Override
	public String getPageName() {
		return null;
	}

	/** 发表回复 */
	private void sendComment(String replyString,final AnswerCommunityListBean mBean,final boolean isRelation) {

		// Posts the reply with questionId, sheetId and the parentId/replyToId left by the last
		// entry point. mBean supplies the parent id and the reply list searched for the
		// addressee's name.
		RequestParams param = new RequestParams();
		
		param.put("qid", questionId);
		param.put("content",  replyString);
		param.put("pid", parentId);
		param.put("spid", replyToId);
		param.put("sheetid", sheetId);
		
		HttpHelper.request(new TikuUrls().tikuNoteAddUrl, param, new GsonResponseHandler<NormalBean>() {

			@Override
			public void handleSuccess(int statusCode, NormalBean result, String response) {
				// A non-zero state means success and is taken as the new reply's id; for example
				// state 57 gives a local reply with id 57. A state of 0 shows the failure toast.
				if (result.getState() != 0) {
					// 增加成功
					
					if(editDialog!=null && editDialog.isShowing())
					{
						// Cleared and closed only when still showing, so a dialog dismissed before
						// the answer arrives keeps its typed text.
						editDialog.clearInput();
						editDialog.hideInput();
						editDialog.dismiss();
					}
					
					TeacherReplyBean bean = new TeacherReplyBean();
					bean.setId(result.getState());
					bean.setPid(Integer.parseInt(mBean.getId()));
					bean.setUname(UserInfoStore.getUserInfo().uname);
					bean.setContent(replyString);
					if (!isRelation) {
						
						// Finds the addressee by matching replyToId; when replying to the item
						// itself replyToId is 0, so replyname stays unset unless some reply has id
						// 0.
						for (int i = 0; i < mBean.getReply().size(); i++) {
							if(mBean.getReply().get(i).getId()==replyToId)
							{
								bean.setReplyname(mBean.getReply().get(i).getUname());							
							}
						}
						
						bean.setSpid(replyToId);
					}
					// Index 0 puts the newest reply at the top, before the adapter is refreshed
					// with the list and the item.
					replies.add(0, bean);
					adapter.notifyData(replies, communityBean);
					
					// Event: 发评论
					EventBus.getDefault().post(new CommentBeanEvent(Integer.parseInt(communityBean.getId()),bean));
					
					Toast.makeText(
					        NoteListMoreCommentActivity.this,
					        NoteListMoreCommentActivity.this.getResources().getString(
					                R.string.add_success), Toast.LENGTH_SHORT).show();
					
				} else {
					
					Toast.makeText(
					        NoteListMoreCommentActivity.this,
					        NoteListMoreCommentActivity.this.getResources().getString(
					                R.string.add_failure), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void handleFailure(int statusCode, Throwable error) {
				Toast.makeText(
				        NoteListMoreCommentActivity.this,
				        NoteListMoreCommentActivity.this.getResources().getString(
				                R.string.add_failure), Toast.LENGTH_SHORT).show();
			}
		});

	}

	/** 点赞,取消点赞， 回答点赞，评论点赞 */
	private void updatePraise(AnswerCommunityListBean bean,
	        final boolean isMain, int postion, boolean isLike) {
		RequestParams mParams = new RequestParams();
		// isMain selects the item's own id; otherwise the id of the reply at postion in the bean's
		// reply list. The type sent is 3 in both branches, and this class only calls with isMain
		// true.
		if (isMain) {
			mParams.put("id", bean.getId());
			mParams.put("type", 3);
		} else {
			mParams.put("id", bean.getReply().get(postion).getId());
			mParams.put("type", 3);
		}
		// add is 1 to like and 2 to remove a like.
		if (isLike) {
			mParams.put("add", 1);// 点赞

		} else {
			mParams.put("add", 2);// 取消点赞

		}
		HttpHelper.request(new TikuUrls().askPraiseUrl, mParams,
		        new GsonResponseHandler<NormalBean>() {

			        @Override
			        public void handleSuccess(int statusCode, NormalBean result, String response) {
				        // Neither handler acts on the answer; the like state shown comes only from
				        // the local changes made in onPraiseAreaClick.
				        if (result.getState() == 1 || result.getErrmsg() == null) {
				        }

			        }

			        @Override
			        public void handleFailure(int statusCode, Throwable error) {
			        }
		        });

	}

	/**
	 * Requests in this class report through the handlers passed to HttpHelper, so these base
	 * callbacks have nothing to do.
	 */
	@Override
	public void onRequestSuccess(int statusCode, Header[] headers, String response, Object result,
	        String tag) {}

	@Override
	public void onRequestFailure(int statusCode, Header[] headers, Throwable error, String response,
	        Object result, String tag) {}

	@Override
	public void onClick(View pView) {
		switch (pView.getId()) {
			case R.id.fragment_answer_keyboard_content:
				
				// The keyboard bar comments on the item itself with replyToId 0 and the hint "评论".
				// It passes isRelation true, so the local reply gets no spid or replyname.
				parentId = Integer.parseInt(communityBean.getId());
				replyToId = 0;
				if (editDialog == null) {
					editDialog = new EditDialog(NoteListMoreCommentActivity.this);
				}
				editDialog.setHint("评论");
				editDialog.setCanceledOnTouchOutside(true);
				editDialog.setListener(new EditCallback() {
					
					@Override
					public void onSubmit(String replyString,
					        AnswerCommunityListBean mBean, boolean isRelation) {
						if(replyString.equals(""))
						{
							Toast.makeText(NoteListMoreCommentActivity.this, "提交内容不能为空！", Toast.LENGTH_SHORT).show();
						}else{
							sendComment(replyString, communityBean,true);
							
						}
					}
					
					@Override
					public void onPicClick() {}
				});
				if(!editDialog.isShowing())
				{
					editDialog.show();
					editDialog.showInput();
				}
				editDialog.showInput();
				
			break;

			default:
			break;
		}
	}
	
	private void initTitleBar(){
		// Title setup errors are caught and printed, so initData continues even if the title is
		// only partly configured.
		try{
			this.title.setLeftButton(R.drawable.melrinia_back, "");
			this.title.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
			this.title.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener(){
				@Override
				public void onLeftButtonClick(View pV) {
					// The left title button behaves like the system back key and closes this
					// screen.
					onBackPressed();
				}
				
			});
		}catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
}

/*
 * Shows the reply thread under one community comment on a video and lets the user add replies or
 * toggle a praise on that comment. newInstance packs the video id, a block id and the comment into
 * arguments; onCreate copies the comment into answerBean; onCreateView builds the list and an
 * adapter whose callbacks drive the actions; onActivityCreated starts the first fetch. Every
 * dialog opener first sets parentId and replyToId, which submitComment sends as pid and spid. A
 * successful post inserts a local reply at the top, reports it to the static ReplyCallback and
 * then refetches, and CommentResponseHandler replaces the list contents with the server's.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.AppUrls;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CommunityMoreAdapter;
import com.garrora.melrinia.api.GsonResponseHandler;
import com.garrora.melrinia.iInterface.CommunityActionListener;
import com.garrora.melrinia.listener.ReplyCallback;
import com.garrora.melrinia.iInterface.EditCallback;
import com.garrora.melrinia.bean.AnswerCommunityListBean;
import com.garrora.melrinia.bean.NormalBean;
import com.garrora.melrinia.bean.PraiseBean;
import com.garrora.melrinia.bean.TeacherReplyBean;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.dialog.EditDialog;
import com.garrora.melrinia.utils.LocalDataHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

import org.apache.http.Header;
import org.litepal.tablemanager.Connector;

public class MediaPlayerCommunityMoreCommentFragment extends Fragment implements View.OnClickListener 
{
	/**
	 * Static, so every instance shares it: each newInstance call replaces the callback that all
	 * open fragments report praise changes and new replies to.
	 */
	private static ReplyCallback listener = null;

	private ListView listView = null;
	private CommunityMoreAdapter adapter = null;
	
	/**
	 * The same list object is handed to the adapter, so after onCreateView it is only changed in
	 * place (clear, addAll, add) and never reassigned.
	 */
	private ArrayList<TeacherReplyBean> replies = null;

	private String vid = null;
	private AnswerCommunityListBean answerBean = null;
	/**
	 * Id of the thread's comment, parsed from answerBean's string id and sent as pid.
	 */
	private int parentId = 0;
	/**
	 * Sent as spid: 0 when answering the comment itself or writing a top-level comment, otherwise
	 * the id of the reply being answered.
	 */
	private int replyToId = 0;
	/**
	 * Created by the first opener that needs it and reused afterwards; each opener installs a new
	 * EditCallback, so the last one opened decides how a submit is handled.
	 */
	private EditDialog editDialog = null;
	
	
	private ScrollView emptyLayout = null;
	private ImageView emptyImage = null;
	
	/**
	 * Read from the "bid" argument and used only to build the VIP page address.
	 */
	private String blockId = null;
	
	private LinearLayout keyboardLayout = null;
	
	/**
	 * The keys "vid", "bid" and "data" must match those read back in onCreate.
	 */
	public static MediaPlayerCommunityMoreCommentFragment newInstance(String vid, String bid, AnswerCommunityListBean bean, ReplyCallback replyListener)
    {
		listener = replyListener;
		MediaPlayerCommunityMoreCommentFragment f = new MediaPlayerCommunityMoreCommentFragment();
        Bundle args = new Bundle();
        args.putString("vid", vid);
        args.putString("bid", bid);
        args.putSerializable("data", bean);
        f.setArguments(args);
        return f;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
        if (args != null) 
        {
            vid = args.getString("vid");
            blockId = args.getString("bid");
            Log.d("log_tag", "fragment vid = " + vid);
            // Copies the fields one by one into a fresh bean, so later edits to the praise count
            // change this copy and not the object that was passed in.
            answerBean = new AnswerCommunityListBean();
            AnswerCommunityListBean temp = (AnswerCommunityListBean) args.getSerializable("data");
            answerBean.setSums(temp.getSums());
            answerBean.setReply(temp.getReply());
            answerBean.setContent(temp.getContent());
            answerBean.setCtime(temp.getCtime());
            answerBean.setEtime(temp.getEtime());
            answerBean.setId(temp.getId());
            answerBean.setIslock(temp.islock());
            answerBean.setIsPraise(temp.isPraise());
            answerBean.setIsvip(temp.isvip());
            answerBean.setPic(temp.getPic());
            answerBean.setReplynums(temp.getReplynums());
            answerBean.setStatus(temp.isStatus());
            answerBean.setUid(temp.getUid());
            answerBean.setUname(temp.getUname());
            answerBean.setVid(temp.getVid());
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Opens the LitePal database, creating its tables if needed, before praise records are
		// read or saved through LocalDataHelper and PraiseBean.save().
		Connector.getDatabase();
		
		View view = inflater.inflate(R.layout.fragment_community_more_comment, container, false);
		
		listView = (ListView) view.findViewById(R.id.fragment_community_more_listview);
		
		keyboardLayout = (LinearLayout) view.findViewById(R.id.fragment_answer_keyboard_content);
		keyboardLayout.setOnClickListener(this);
		
		emptyLayout = (ScrollView) view.findViewById(R.id.common_load_emptylayout);
		// Hidden at first; CommentResponseHandler.handleFailure shows it when no replies are
		// loaded, and tapping its image retries the fetch.
		emptyLayout.setVisibility(View.GONE);
		emptyImage = (ImageView) view.findViewById(R.id.common_load_empty_tipimg);
		emptyImage.setOnClickListener(this);
		
		replies = new ArrayList<TeacherReplyBean>();
		
		adapter = new CommunityMoreAdapter(getActivity(), replies, answerBean, new CommunityActionListener() 
		{
			
			@Override
			public void onDiscussItemClick(int i) 
			{
				Log.d("log_tag", "onItemClick position = " + i);
				// parentId stays the thread's comment while replyToId names the chosen reply;
				// answering reply 57 under comment 12 posts pid=12, spid=57.
				parentId = Integer.parseInt(answerBean.getId());
				replyToId = replies.get(i - 1).getId();
				if(editDialog == null)
				{
					editDialog = new EditDialog(getActivity());
				}
				editDialog.setHint("回复" + replies.get(i - 1).getUname() + ":");
				editDialog.setCanceledOnTouchOutside(true);

				editDialog.setListener(new EditCallback()
				{
					
					@Override
					public void onSubmit(String str, AnswerCommunityListBean bean, boolean isTopLevel) 
					{
						// Only the exact empty string is rejected; whitespace-only text is still
						// posted.
						if(str.equals(""))
						{
							Toast.makeText(getActivity(), "提交内容不能为空！", Toast.LENGTH_SHORT).show();
						}
						else
						{
							// isTopLevel false makes submitComment look up the answered reply's
							// name and set spid.
							submitComment(str, answerBean, false);
						}
					}

					@Override
					public void onPicClick() 
					{
						
					}
				});
				
				if(!editDialog.isShowing())
				{
					editDialog.show();
					editDialog.showInput();
				}
				
				editDialog.showInput();
			}
			
			@Override
			public void onCloseClick() 
			{
				// Removes this fragment directly, without the isAdded check that close() makes.
				getActivity().getSupportFragmentManager().beginTransaction().remove(MediaPlayerCommunityMoreCommentFragment.this).commit();
			    Log.d("log_tag", "close fragment");
			}

			@Override
			public void onAskContentClick() 
			{
				parentId = Integer.parseInt(answerBean.getId());
				// With replyToId 0 and isTopLevel false, submitComment searches replies for id 0,
				// so the reply name stays unset unless a reply has that id, and spid is set to 0.
				replyToId = 0;
				if(editDialog == null)
				{
					editDialog = new EditDialog(getActivity());
				}
				editDialog.setHint("回复" + answerBean.getUname() + ":");
				editDialog.setCanceledOnTouchOutside(true);

				editDialog.setListener(new EditCallback()
				{
					
					@Override
					public void onSubmit(String str, AnswerCommunityListBean bean, boolean isTopLevel) 
					{
						if(str.equals(""))
						{
							Toast.makeText(getActivity(), "提交内容不能为空！", Toast.LENGTH_SHORT).show();
						}
						else
						{
							submitComment(str, answerBean, false);
						}
					}

					@Override
					public void onPicClick() 
					{
						
					}
				});
				
				if(!editDialog.isShowing())
				{
					editDialog.show();
					editDialog.showInput();
				}
				
				editDialog.showInput();
			}
			
			@Override
			public void onPraiseAreaClick() 
			{
				// Praise state is kept locally, keyed by the comment id; sums is stored as a
				// string and parsed on every use.
				if(LocalDataHelper.hasPraised(Integer.parseInt(answerBean.getId())))
				{
					if(getActivity() instanceof BaseActivity)
					{
						GAHelper.sendEvent(GAHelper.ga_event_category_video, "", "no");
					}
					
					// Unpraising only deletes the local record and lowers the count; no server
					// request is made.
					LocalDataHelper.deletePraise(Integer.parseInt(answerBean.getId()));
					// The guard keeps the count from going below zero, so "0" stays "0".
					if(Integer.parseInt(answerBean.getSums()) > 0)
					{
						answerBean.setSums("" + (Integer.parseInt(answerBean.getSums()) - 1));
					}
					adapter.notifyData(replies, answerBean);
					listener.onPraiseChanged(answerBean.getId(), false);
				}
				else
				{
					if(getActivity() instanceof BaseActivity)
					{
						GAHelper.sendEvent(GAHelper.ga_event_category_video, "", "yes");
					}
					
					Log.d("praise_log", "count = " + Integer.parseInt(answerBean.getSums()));
					// The request goes out before the local record is saved, and its response does
					// not change local state.
					likeComment(answerBean, true, 0);
					PraiseBean bean = new PraiseBean();
					// The comment id is stored in the uid field, the same id that hasPraised and
					// deletePraise are called with.
					bean.setUid(Integer.parseInt(answerBean.getId()));
					bean.setIspraise(true);
					// For example, sums "4" becomes "5", and 5 is saved as the record's mount.
					answerBean.setSums("" + (Integer.parseInt(answerBean.getSums()) + 1));
					Log.d("praise_log", "count1 = " + Integer.parseInt(answerBean.getSums()));
					bean.setMount(Integer.parseInt(answerBean.getSums()));
					bean.save();
					adapter.notifyData(replies, answerBean);
					Log.d("praise_log", "count2 = " + Integer.parseInt(answerBean.getSums()));
					listener.onPraiseChanged(answerBean.getId(), true);
				}
			}

			@Override
			public void onVipClick() 
			{
				// Opens the VIP page in BrowserActivity, passing the block id and the app channel
				// as query parameters.
				final String url = new UrlConfig().vipUrl + "?bid=" + blockId + "&channelid=" + AppUrls.channelId;

				Intent intent = new Intent(getActivity(), BrowserActivity.class);
				intent.putExtra("BROWSER_URL_INFO", url);
				startActivity(intent);
			}

		}, false);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
			}
		});
		

		
		listView.setAdapter(adapter);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		// Runs after the view exists, because the response handler updates adapter and
		// emptyLayout.
		loadComments();
	}
	
	private void loadComments()
	{
		fetchComments();
	}
	
	private void fetchComments()
	{
		// Asks for the replies to answerBean's id within this video; CommentResponseHandler puts
		// the result into replies.
		RequestParams params = new RequestParams();
		params.put("vid", vid);
		params.put("id", answerBean.getId());
		Log.d("log_tag", "vid = " + vid + "id = " + answerBean.getId());
		HttpHelper.get(new TikuUrls().discussReplyListUrl, params, new CommentResponseHandler());
	}
	
	
	/**
	 * Sends the text with the pid and spid set by the last opened dialog; bean supplies the local
	 * reply's pid, and isTopLevel decides whether the reply name and spid are filled in.
	 */
	private void submitComment(final String str, final AnswerCommunityListBean bean, final boolean isTopLevel)
	{
		RequestParams params = new RequestParams();
		params.put("vid", vid);
		params.put("content", str);
		params.put("pid", parentId);
		params.put("spid", replyToId);
		params.put("url", "");
		HttpHelper.post(new TikuUrls().discussAddUrl, params, new GsonResponseHandler<NormalBean>()
		{

			@Override
			public void handleSuccess(int statusCode, NormalBean obj, String rawJsonResponse) 
			{
				// A nonzero state counts as success and becomes the new reply's id; 0 means the
				// server refused.
				if(obj.getState() != 0)
				{
					if(editDialog != null && editDialog.isShowing())
					{
						editDialog.clearInput();
						editDialog.hideInput();
						editDialog.dismiss();
					}
						TeacherReplyBean reply = new TeacherReplyBean();
						reply.setId(obj.getState());
						reply.setPid(Integer.parseInt(bean.getId()));
						// The author name comes from the stored user info, not from the response.
						reply.setUname(UserInfoStore.getUserInfo().uname);
						reply.setContent(str);
						
						if(!isTopLevel)
						{
							// Show the name of the reply being answered
							for(int i = 0; i < replies.size(); i ++)
							{
								// Searches the fetched replies, where replyToId was taken from.
								// If no id matches, the reply name stays unset.
								// If several match, the last one wins.
								if(replies.get(i).getId() == replyToId)
								{
									reply.setReplyname(replies.get(i).getUname());
								}
							}
							reply.setSpid(replyToId);
						}
						
						// Inserted at index 0 so the new reply shows first at once; the refetch
						// below then replaces the whole list in the server's order.
						replies.add(0, reply);
						adapter.notifyData(replies, answerBean);
						// The callback receives the same reply object that was just inserted here.
						listener.onReplyAdded(Integer.parseInt(answerBean.getId()), reply);
					
					// Callbacks can arrive after the fragment is detached, when getActivity()
					// returns null, so the toasts are guarded.
					if(getActivity() != null)
					{
						Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.add_success), Toast.LENGTH_SHORT).show();
					}
					// Reloads the thread so the ids and the order match the server.
					fetchComments();
				}
				else if(getActivity() != null)
				{
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.add_failure), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void handleFailure(int code, Throwable arg) 
			{
				if(getActivity() != null)
				{
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.add_failure), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) 
	{
		// Handles the two views that onCreateView registers this fragment on.
		switch (v.getId()) 
		{
		case R.id.common_load_empty_tipimg:
			// Hides the empty layout before retrying; a new failure shows it again if nothing has
			// loaded.
			emptyLayout.setVisibility(View.GONE);
			fetchComments();
			break;
			
		case R.id.fragment_answer_keyboard_content:
			// Top-level comment: pid is the thread's comment, spid is 0, and isTopLevel true means
			// no reply name is looked up.
			parentId = Integer.parseInt(answerBean.getId());
			replyToId = 0;
			if(editDialog == null)
			{
				editDialog = new EditDialog(getActivity());
			}
			editDialog.setHint("评论");
			editDialog.setCanceledOnTouchOutside(true);

			editDialog.setListener(new EditCallback()
			{
				
				@Override
				public void onSubmit(String str, AnswerCommunityListBean bean, boolean isTopLevel) 
				{
					if(str.equals(""))
					{
						Toast.makeText(getActivity(), "提交内容不能为空！", Toast.LENGTH_SHORT).show();
					}
					else
					{
						submitComment(str, answerBean, true);
					}
				}

				@Override
				public void onPicClick() 
				{
					
				}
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
	
	/**
	 * Type 1 praises the thread's comment by its id; type 2 praises bean.getReply().get(position).
	 * This class only calls it with isParentLike true.
	 */
	private void likeComment(AnswerCommunityListBean bean, boolean isParentLike, int position)
	{
		RequestParams params = new RequestParams();
		if(isParentLike)
		{
			params.put("id", bean.getId());
			params.put("type", 1);
		}
		else
		{
			params.put("id", bean.getReply().get(position).getId());
			params.put("type", 2);
		}
		
		HttpHelper.post(new TikuUrls().askPraiseUrl, params, new GsonResponseHandler<NormalBean>()
		{

			@Override
			public void handleSuccess(int statusCode, NormalBean bean, String rawJsonResponse) 
			{
				if(bean.getState() == 1)
				{
				}	
				else if(bean.getErrmsg() == null)
				{
				}
			}

			@Override
			public void handleFailure(int code, Throwable arg) 
			{
				
			}
		});
	}
	
	/**
	 * Checks isAdded so that getActivity() is non-null before the removal, which lets callers use
	 * it after the fragment is detached.
	 */
	public void close()
	{
		if(isAdded())
		{
			getActivity().getSupportFragmentManager().beginTransaction().remove(MediaPlayerCommunityMoreCommentFragment.this).commit();
	        Log.d("log_tag", "close fragment");
		}
	}
	
	/**
	 * Handles the reply-list GET: parseResponse turns the body into a NormalBean through
	 * parseJson, and onSuccess and onFailure pass straight to handleSuccess and handleFailure.
	 */
	private class CommentResponseHandler extends BaseJsonHttpResponseHandler<NormalBean> 
	{

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, NormalBean response) 
		{
			handleFailure(statusCode, headers, throwable, rawJsonData, response);
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, NormalBean obj) 
		{
			handleSuccess(statusCode, headers, rawJsonResponse, obj);			
		}

		@Override
		protected NormalBean parseResponse(String rawJsonData) throws Throwable 
		{
			return parseJson(rawJsonData, false);
		}
		
		public void handleSuccess(int statusCode, Header[] headers, String rawJsonResponse, NormalBean obj) 
		{
			Log.d("log_tag", "onsuccess---" + (obj != null && obj.getRes().getList() != null ? obj.getRes().getList().size() : 0));
			if(obj != null)
			{
				if(obj.getRes().getList() != null)
				{
					// Clears before adding so a refetch does not duplicate entries; a null list
					// leaves the current replies in place, but the adapter is still refreshed.
					replies.clear();
					replies.addAll(0, obj.getRes().getList());
				}
			}
			Log.d("log_tag", "s = " + rawJsonResponse);
			adapter.notifyData(replies, answerBean);
		}
		
		public void handleFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, NormalBean errorResponse) 
		{
			Log.d("log_tag", "onFailure");
			
			// After a failed fetch the empty layout appears only if nothing is loaded yet;
			// otherwise the list stays visible.
			if(replies.size() == 0)
			{
				emptyLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				emptyLayout.setVisibility(View.GONE);
			}
		}
		
		protected NormalBean parseJson(String rawJsonData, boolean isFailure) throws Throwable 
		{
			Log.d("log_tag", "result = " + rawJsonData);
			Gson gson = new Gson();
			// isFailure is not used, so every body is parsed the same way.
			return gson.fromJson(rawJsonData, new TypeToken<NormalBean>(){}.getType());
		}
	}

}

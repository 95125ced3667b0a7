/*
 * Lists every forum of one type, grouped by parent name, in an expandable list with a title
 * header. newInstance puts the type and display name into the arguments; onActivityCreated builds
 * the views and adapter, starts the first load and sends a view statistic for the name. The
 * adapter keeps the same groupNames and childrenMap instances for its whole life, so loadForumData
 * clears and refills them instead of replacing them. Tapping the empty view, its image or its text
 * retries the load, and a child tap opens that forum's thread list. The host activity must be a
 * NewBaseActivity, because its loading layout shows progress.
 */
package com.garrora.melrinia.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.BaseFragment;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.ForumMoreAdapter;
import com.garrora.melrinia.bean.ForumModel;
import com.garrora.melrinia.bean.httpinterface.ForumQueryResponse;
import com.garrora.melrinia.ui.activity.forum.ForumThreadListActivity;
import com.daldaza.widget.listview.PHeaderExpandableListView;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * <p>ClassName: MoreForumFragment </p>
 * <p>Description: 全部论坛  </p>
 */

public class MoreForumFragment extends BaseFragment implements View.OnClickListener {

	private PHeaderExpandableListView listView;
	private View emptyView;
	private ForumMoreAdapter adapter;
	private LinkedList<String> groupNames;
	private HashMap<String, ArrayList<ForumModel>> childrenMap;
	private String requestUrl,forumType,forumName;
	private NewBaseActivity hostActivity;
	private boolean requesting = false ;
	private AppCommonUtil commonUtils = new AppCommonUtil();
	private LayoutInflater inflater;

	/**
	 * 
	 * 初始化论坛界面
	 * */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments are expected to come from newInstance; "type" fills the request URL and
		// "name" is the statistics view name.
		forumType = getArguments().getString("type");
		forumName = getArguments().getString("name");		
		View rootView = inflater.inflate(R.layout.fragment_forum_more,
				container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters: initList needs listView from initViews, and loadForumData's callbacks
		// use emptyView, adapter and hostActivity set by the two calls before it.
		initViews();
		initList();
		loadForumData();
		sendView(forumName);
	}

	private void initViews() {
		inflater = LayoutInflater.from(getActivity());
		listView = (PHeaderExpandableListView) getView().findViewById(
				R.id.fragment_moreforum_explandablelistview);
		emptyView = getView().findViewById(R.id.fragment_moreforum_empty) ;
		// The header is inflated with the list as parent only for layout parameters (attach is
		// false); setHeaderView places it.
		View titleView = inflater.inflate(R.layout.view_more_forum_titleview, listView, false);
		listView.setHeaderView(titleView);
		listView.setGroupIndicator(null);
		listView.setEmptyView(emptyView) ;
		// All three empty-state views lead to onClick, which retries the load.
		getView().findViewById(R.id.fragment_moreforum_empty).setOnClickListener(this);
		getView().findViewById(R.id.fragment_moreforum_empty_tiptext).setOnClickListener(this);
		getView().findViewById(R.id.fragment_moreforum_empty_img).setOnClickListener(this);
	}

	private void initList() {
		hostActivity = (NewBaseActivity) getActivity();
		groupNames = new LinkedList<String>();
		childrenMap = new HashMap<String, ArrayList<ForumModel>>();
		// The adapter reads from these two collections directly, which is why a reload refills
		// them instead of creating new ones.
		adapter = new ForumMoreAdapter(hostActivity, listView,groupNames, childrenMap);
		listView.setAdapter(adapter);

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// A fast repeated tap is ignored, yet true is still returned so the list treats
				// every child click as handled.
				if (TimeUtil.isFastClick() == false) {

					ForumModel info = (ForumModel) adapter.getChild(
							groupPosition, childPosition);
					if (info != null) {
						Intent intent = new Intent(hostActivity,
								ForumThreadListActivity.class);
						intent.putExtra("FORUM_INFO", info);
						hostActivity.startActivity(intent);
					
					}	
				}
				return true;
			}
		});

	}

	/**
	 * 加载数据
	 */
	private void loadForumData() {

		// The requesting flag blocks overlapping loads. It is cleared in onFinish, whether or not
		// the fragment is still attached.
		if (!this.isAdded() || requesting == true) {
			return;
		}

		requesting = true;
		// forumMoreUrl is a format string, and forumType is substituted for its placeholder.
		requestUrl = String.format(new UrlConfig().forumMoreUrl, forumType);
		HttpHelper.request(requestUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				// The empty view is hidden while loading so it doesn't show over the progress
				// indicator; onFinish makes it visible again.
				emptyView.setVisibility(View.GONE);
				hostActivity.getLoadingLayout().showProgress(); 
			}

			@Override
			public void onFinish() {
				super.onFinish();

				// The progress belongs to the host activity, so it is hidden even if the fragment
				// has been detached.
				hostActivity.getLoadingLayout().hideProgress();
				requesting = false;
				if (MoreForumFragment.this.isAdded()) {
					emptyView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				// An empty body leaves the previous groups in place.
				if (!MoreForumFragment.this.isAdded()
						|| TextUtils.isEmpty(content))
					return;

				ForumQueryResponse re = null;

				try {

					// 检查返回内容
					new AppUtil().checkUpdate(content, hostActivity);
					
					// checkUpdate can set imReady; in that case the body is not
					// parsed and the old data stays.
					if (KYApplication.imReady)
						return;
					
					// A parse exception shows the JSON-error toast and leaves re null, which the
					// check below turns into an early return with the old data kept.
					re = gson.fromJson(content,ForumQueryResponse.class);

				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(hostActivity,
							getString(R.string.info_json_error),
							Toast.LENGTH_SHORT);
				}

				if (re == null || re.res == null || re.res.list == null) {
					return;
				}

				// Groups keep the order in which each pname first appears: items A1 (pname P), B1
				// (Q), A2 (P) give groups [P, Q] with P holding [A1, A2] and Q holding [B1].
				groupNames.clear();
				childrenMap.clear();

				for (ForumModel model : re.res.list) {
					if (!groupNames.contains(model.pname)) {
						groupNames.add(model.pname);
					}
					if (!childrenMap.containsKey(model.pname)) {
						ArrayList<ForumModel> arrayList = new ArrayList<ForumModel>();
						childrenMap.put(model.pname, arrayList);
					}
					childrenMap.get(model.pname).add(model);
				}
				adapter.notifyDataSetChanged();
			}

			/**
			 * 请求服务器出错
			 */
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (MoreForumFragment.this.isAdded()) {
					// The connection-failure toast is shown only while attached, because getString
					// needs the fragment's context.
					ToastUtil.showToast(getActivity(), getString(R.string.inf_connect_server_fail), 1000);
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		if (TimeUtil.isFastClick() == true) {
			return ;
		}
		
		switch (v.getId()) {
		// The three cases fall through on purpose, so any of the empty-state views triggers the
		// same reload.
		case R.id.fragment_moreforum_empty:
		case R.id.fragment_moreforum_empty_img:
		case R.id.fragment_moreforum_empty_tiptext:
			loadForumData() ;
			break;
		}
	}

	public static MoreForumFragment newInstance(String type,String title) {

		MoreForumFragment forumMore = new MoreForumFragment();
		Bundle args = new Bundle();
		args.putString("type", type);
		args.putString("name", title);
		forumMore.setArguments(args);
		return forumMore;
	}
}

/*
 * A search panel for majors with a search box above a grouped result list. Each non-empty text
 * change, or a search tap, URL-encodes the text into keyword and calls getMajorInfo. That cancels
 * this view's previous request and fetches the major list with the keyword appended. The response
 * marks the major whose id equals selectedMajorId. It then regroups all majors by parent name into
 * searchGroups, the list the adapter shows. Tapping a major row reports it through the listener.
 * Tapping search with empty text reports a cancel instead.
 */
package com.garrora.melrinia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.MajorSearchAdapter;
import com.garrora.melrinia.bean.MajorModel;
import com.garrora.melrinia.bean.MajorSearchModel;
import com.garrora.melrinia.bean.httpinterface.MajorResponse;
import com.garrora.melrinia.utils.OverScrollUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SearchMajorView extends LinearLayout
{
	private Activity activity;
	private CustomSearchView searchView;
	private PullToRefreshListView resultList;
	/**
	 * The same list instance the adapter holds, so it is cleared and refilled in place and then
	 * the adapter is notified.
	 */
	private LinkedList<MajorSearchModel> searchGroups;
	private MajorSearchAdapter adapter;
	private OnMajorSelectedListener listener;
	/**
	 * Id whose major gets isSelected set in each response; empty turns the marking off.
	 */
	public String selectedMajorId = "";
	/**
	 * URL-encoded search text; spaces become plus signs, so "art design" is sent as "art+design".
	 */
	private String keyword;
	private String requestUrl;

	public SearchMajorView(Activity activity, OnMajorSelectedListener listener,
			String majorId)
	{
		super(activity);
		this.activity = activity;
		this.listener = listener;
		this.selectedMajorId = majorId;
		initViews();
		setupAdapter();
		setupListeners();
	}

	private void initViews()
	{
		LayoutInflater.from(activity).inflate(
				R.layout.view_search_major_layout, this, true);
		resultList = (PullToRefreshListView) findViewById(R.id.activity_searchmajor_listview);
		searchView = (CustomSearchView) findViewById(R.id.activity_searchmajor_searchview);
		OverScrollUtils.setOverScrollMode((ViewGroup) resultList.getRefreshableView(), View.OVER_SCROLL_NEVER);
		resultList.setEmptyView(findViewById(R.id.activity_searchmajor_searchemptyview));
		findViewById(R.id.activity_searchmajor_searchemptyview)
				.setVisibility(View.GONE);
		// Pull-to-refresh gestures are turned off; the list only scrolls.
		resultList.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	private void setupAdapter()
	{
		searchGroups = new LinkedList<MajorSearchModel>();
		adapter = new MajorSearchAdapter(activity, searchGroups);
		resultList.setAdapter(adapter);
		searchView
				.setDoSearchBtnText(activity
						.getString(R.string.searchview_canclesearch_text));
		searchView.setDefaultTipText(activity
				.getString(R.string.searchview_searchmajor_tiptext));
	}

	private void setupListeners()
	{
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// Only rows whose item is a MajorModel are reported; rows holding any other kind
				// of item do nothing.
				if (resultList.getRefreshableView().getAdapter().getItem(position) instanceof MajorModel)
				{
					MajorModel clickModel = (MajorModel) resultList
							.getRefreshableView().getAdapter().getItem(position);
					if (listener != null)
					{
						listener.onMajorSelected(clickModel);
					}
				}
			}
		});
		// Any touch down on the list hides the soft keyboard; returning false leaves the touch to
		// the list, so scrolling and clicks still work.
		resultList.getRefreshableView().setOnTouchListener(
				new OnTouchListener()
				{

					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						switch (event.getAction())
						{
						case MotionEvent.ACTION_DOWN:
							searchView.hideSoftInput();
							break;
						}
						return false;
					}
				});
		// Searches as the user types. Empty text switches the button to its cancel label without a
		// request; any other text switches it to the search label and fetches.
		searchView.setContentTextChangeListener(new CustomSearchView.ContentTextChangeListener()
		{

			@Override
			public void onContentChanged(String text)
			{
				if (TextUtils.isEmpty(text))
				{
					searchView
							.setDoSearchBtnText(activity
									.getString(R.string.searchview_canclesearch_text));
				} else
				{
					searchView.setDoSearchBtnText(activity
							.getString(R.string.searchview_search_text));
					try
					{
						keyword = URLEncoder.encode(text, "UTF-8");
					} catch (UnsupportedEncodingException e)
					{
						// If encoding fails, keyword keeps its previous value and that is searched
						// again.
						e.printStackTrace();
					}
					getMajorInfo();
				}
			}
		});

		searchView.setSearchClickListener(new CustomSearchView.SearchClickListener()
		{

			@Override
			public void onSearch(String text)
			{
				// With empty text the button acts as cancel and the listener is told; otherwise
				// the text is searched like a text change.
				if (TextUtils.isEmpty(text))
				{
					if (listener != null)
					{
						listener.onSearchCancelled();
					}
				} else
				{
					try
					{
						keyword = URLEncoder.encode(text, "UTF-8");
					} catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
					getMajorInfo();
				}

			}
		});
	}

	public void resetSearch()
	{
		searchView.resetState();
	}

	/**
	 * Empties the box and the shown groups and hides the keyboard.
	 */
	public void clearResults()
	{
		searchView.setSearchContent("");
		searchGroups.clear();
		adapter.notifyDataSetChanged();
		searchView.hideSoftInput();
	}

	private void getMajorInfo()
	{
		// Cancels any request this view started earlier, matched by the same tag that Http.get
		// receives below.
		Http.cancel((Context) null, this.toString());
		String otherUrl = "";
		// With no keyword the base list URL is requested unchanged.
		if (!TextUtils.isEmpty(keyword))
		{
			otherUrl += "&wd=" + keyword;
		}
		requestUrl = new UrlConfig().majorListUrl + otherUrl;
		Http.get(this.toString(), requestUrl, new ResultCallback<MajorResponse>()
		{
			@Override
			public void onStart()
			{
			}

			@Override
			public void onSuccess(int statusCode, MajorResponse response)
			{
				handleResponse(statusCode, response);
			}

			// Refreshes the list once the request is over, whether or not it succeeded.
			@Override
			public void onFinish()
			{
				adapter.notifyDataSetChanged();
			}

			// A null response or a missing list leaves the shown groups unchanged.
			public void handleResponse(int statusCode, MajorResponse baseRes)
			{
				if (baseRes != null)
				{
					if (baseRes.res != null && baseRes.res.list != null)
					{
						searchGroups.clear();
						// Only the first major with a matching id is marked.
						if (!TextUtils.isEmpty(selectedMajorId))
						{
							for (MajorModel model : baseRes.res.list)
							{
								if (selectedMajorId.equals(model.id))
								{
									model.isSelected = true;
									break;
								}
							}
						}
						searchGroups.clear();
						// Group majors by parent name, keeping the order in which groups first appear
						LinkedList<String> groupString=new LinkedList<String>();
						Map<String, MajorSearchModel> groupMap=new HashMap<String, MajorSearchModel>();
						for (MajorModel model : baseRes.res.list)
						{
							if (groupMap.containsKey(model.pname))
							{
								groupMap.get(model.pname).majors.add(model);
							}else {
								groupString.addLast(model.pname);
								MajorSearchModel group = new MajorSearchModel();
								group.title = model.pname;
								group.majors = new ArrayList<MajorModel>();
								group.majors.add(model);
								groupMap.put(group.title, group);
							}
						}
						// Groups are added in first-seen order: parent names A, B, A give group A
						// with two majors, then group B with one.
						for (String key : groupString)
						{
							searchGroups.add(groupMap.get(key));
						}
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailure(String code, String error)
			{
				super.onFailure(code, error);
			}
		});
	}

	public interface OnMajorSelectedListener
	{
		void onMajorSelected(MajorModel incollege);

		void onSearchCancelled();
	}
}

/*
 * Shows a book's collected questions as a three-level expandable tree, with a count on each node,
 * loaded from the server when a network is present and from a locally cached response otherwise.
 * loadData either parses the cached text after a short delay or starts an HTTP request that
 * reports back through onRequestSuccess and onRequestFailure. Both paths feed parseBeans, which
 * nests the flat slist/clist/nlist lists into useBeans by parent id. buildTree then turns useBeans
 * into TreeNodes and places a fresh AndroidTreeView in the container. statusView shows loading,
 * error, empty or hidden throughout, and OnExamCollectEvent decrements counts along one path,
 * removing nodes that reach zero.
 */
package com.garrora.melrinia.ui.fragment;
import com.garrora.statistics.GAHelper;

import com.daldaza.base.NewBaseFragment;
import com.garrora.melrinia.callback.PageContract;

import com.garrora.melrinia.utils.AnalyticsUtils;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.holder.IconTreeItemHolder.rootTreeItem;
import com.garrora.melrinia.adapter.holder.ProfileHolder;
import com.garrora.melrinia.adapter.holder.SelectableHeaderHolder;
import com.garrora.melrinia.adapter.holder.SelectableItemHolder;
import com.garrora.melrinia.api.CachedResponseHandler;
import com.garrora.melrinia.api.NetworkUtils;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.garrora.melrinia.bean.CollectionAndWrongBookBean;
import com.garrora.melrinia.bean.CollectionAndWrongBookBeanList;
import com.garrora.melrinia.bean.CollectionAndWrongBookUseBean;
import com.garrora.melrinia.bean.CollectionAndWrongBookUseSecondBean;
import com.garrora.melrinia.bean.CollectionAndWrongBookUsethirdBean;
import com.garrora.melrinia.bean.OnExamCollectEvent;
import com.garrora.melrinia.bean.httpinterface.CollectionAndWrongBookResponse;
import com.garrora.melrinia.ui.view.StatusView;
import com.garrora.melrinia.utils.CacheCourseInfo;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.Header;

public class SchoolCollectionTopicFragment extends NewBaseFragment implements PageContract,
		OnClickListener {

	/**
	 * Taken from the "bid" argument; parseBeans runs it through Integer.parseInt, so it must hold
	 * a decimal integer or parsing throws NumberFormatException.
	 */
	private String bookId;
	/**
	 * Parsed hierarchy currently on screen; it is replaced only when a parse yields at least one
	 * top-level entry, so an empty response keeps the previous data.
	 */
	private ArrayList<CollectionAndWrongBookUseBean> useBeans;
	private static String TAG = "SchoolCollectionTopicFragment";
	/**
	 * Rebuilt by every buildTree call; the event handler walks it, and while it is null, events
	 * are ignored.
	 */
	private TreeNode rootNode;
	private AndroidTreeView treeView = null;
	private RelativeLayout container = null;
	private StatusView statusView = null;
	/**
	 * Remembers the view added to the container so the next buildTree can remove it before adding
	 * its replacement, keeping one tree on screen.
	 */
	private View treeContentView = null;

	@Override
	public View createContentView() {
		return View.inflate(getActivity(),
				R.layout.fragment_school_collection_topic_main, null);
	}

	@Override
	public void initViews() {
		container = (RelativeLayout) findView(R.id.rl_collection_subject_container);
		statusView = (StatusView) findView(R.id.sv_collection_topic_status);
	}

	@Override
	public void initData() {
		// Requires an arguments bundle; without one, getArguments() returns null and this call
		// throws.
		bookId = getArguments().getString("bid");
		GAHelper.sendView("" + AnalyticsUtils.pathSeparator + bookId
				+ AnalyticsUtils.pathSeparator + "收藏夹" + AnalyticsUtils.pathSeparator
				+ "试题");
		// Registration lets EventBus deliver OnExamCollectEvent to onEventMainThread on the main
		// thread.
		EventBus.getDefault().register(this);
		useBeans = new ArrayList<CollectionAndWrongBookUseBean>();
		Log.d("log_kai", "mBid = " + bookId);
		loadData();

	}

	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("bid", bookId);
		// With bid 12 the request carries bid=12 and ftype=1; the offline branch rebuilds the same
		// query to find the cache entry.
		params.put("ftype", 1);// 需要传递一个ftype参数值为1
		int networkType = NetworkUtils.getNetworkType(getActivity()
					.getApplicationContext());
		// A network type of -1 selects the cached path; any other value goes to the server.
		if (networkType == -1) { // 没有网络的时候取本地缓存
				String myCollUrl = new TikuUrls().myCollListUrl;
				String paramString = params.toString().trim();
				// Builds the cache key as the list URL plus the encoded params, joined with "&" if
				// the URL already holds a "?" and with "?" otherwise; blank params leave the bare
				// URL.
				final String endUrl = !paramString.equals("")
						&& !paramString.equals("?") ? myCollUrl
						+ (myCollUrl.contains("?") ? "&" : "?") + paramString
						: myCollUrl;
				String data = new CacheCourseInfo(getActivity()
						.getApplicationContext()).loadCourseInfo(endUrl);

				// An empty cache with data already shown just toasts and keeps the tree. With
				// nothing shown, it sets the error state and still falls through to the delayed
				// parse below.
				if (data.equals("")) {
					if (useBeans.size() != 0) {
						showToast("请求失败,请查看网络环境");
						return;
					} else {
						statusView
								.setStatus(StatusView.StatusViewState.ERROR);
					}
				}
				final String cached = data;
				// The Handler posts to the looper of the thread that built it, so the parse and
				// view updates run 100 ms later on that thread, after loadData has returned.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						CollectionAndWrongBookResponse response = null;
						try {
							// Any failure in parsing or unpacking, including a null response, ends
							// in the catch and shows a toast instead of the tree.
							response = gson.fromJson(cached,
									CollectionAndWrongBookResponse.class);
							CollectionAndWrongBookBeanList resData = new CollectionAndWrongBookBeanList();
							resData = response.res;
							if (resData != null && resData.slist != null) {
								parseBeans(resData);
								if (useBeans.size() > 0) {
									buildTree();
									statusView
											.setStatus(StatusView.StatusViewState.INVISIBLE);
								}
							}
							// Runs even after a successful build; it only fires when neither this
							// parse nor an earlier one left any entries.
							if (useBeans.size() == 0) {
								statusView
										.setStatus(StatusView.StatusViewState.ERROR);
							}
						} catch (Exception e) {
							showToast("请求失败,请查看网络环境");
						}
					}
				}, 100);

		} else { // 有网络的时候取服务器数据
			statusView.setStatus(StatusView.StatusViewState.LOADING);
			// The fragment is passed as the callback, so the result arrives in onRequestSuccess or
			// onRequestFailure. The list URL passed here comes back as their tag.
			HttpHelper
					.get(new TikuUrls().myCollListUrl,
							params,
							new CachedResponseHandler<CollectionAndWrongBookResponse>(
									new TikuUrls().myCollListUrl,
									SchoolCollectionTopicFragment.this,
									getActivity().getApplicationContext(),
									params) {
							});
		}
	}

	/**
	 * For each top-level node whose id equals the event's book id, lowers its count by one, then
	 * does the same for the matching child whose id equals the chapter id, then for the matching
	 * grandchild whose id equals the section id. A node reaching zero is removed and its subtree
	 * is skipped. For example, counts 3/1/1 for book, chapter and section become 2, then 0 for the
	 * chapter, which is removed together with its section.
	 */
	public void onEventMainThread(OnExamCollectEvent event) {
		if (rootNode != null) {
			// Walks a copy of the children so that removing nodes from the tree during the loop
			// does not change the list being iterated.
			Iterator<TreeNode> iterator = new ArrayList<TreeNode>(rootNode.getChildren()).iterator(); // 访问chapterNode
			while (iterator.hasNext()) {
				TreeNode chapterNode = iterator.next();
				if (((rootTreeItem) chapterNode.getValue()).bean.getId() == event
						.getBookId()) {
					((rootTreeItem) chapterNode.getValue()).bean
							.setNum(((rootTreeItem) chapterNode.getValue()).bean
									.getNum() - 1);
					if (((rootTreeItem) chapterNode.getValue()).bean.getNum() <= 0) {
						treeView.removeNode(chapterNode);
						continue;
					} else {
						((ProfileHolder) chapterNode.getViewHolder())
								.minusNumber(((rootTreeItem) chapterNode.getValue()).bean
										.getNum());
					}

					// A chapter id of 0 means the event touches only the top level, so the descent
					// stops here.
					if (event.getChapterId() == 0) {
						continue;
					}
					Iterator<TreeNode> sIterator = new ArrayList<TreeNode>(chapterNode.getChildren()).iterator();
					while (sIterator.hasNext()) {
						TreeNode parentSectionNode = sIterator.next();
						if (((rootTreeItem) parentSectionNode.getValue()).bean.getId() == event
								.getChapterId()) {
							((rootTreeItem) parentSectionNode.getValue()).bean
									.setNum(((rootTreeItem) parentSectionNode
											.getValue()).bean.getNum() - 1);
							if (((rootTreeItem) parentSectionNode.getValue()).bean
									.getNum() <= 0) {
								treeView.removeNode(parentSectionNode);
								continue;
							} else {
								((SelectableHeaderHolder) parentSectionNode
										.getViewHolder())
										.minusNumber(((rootTreeItem) parentSectionNode
												.getValue()).bean.getNum());
							}
						} else {
							continue;
						}

						// Likewise, a section id of 0 stops the update at the chapter level.
						if (event.getSectionId() == 0) {
							continue;
						}
						Iterator<TreeNode> msIterator = new ArrayList<TreeNode>(parentSectionNode.getChildren())
								.iterator();
						while (msIterator.hasNext()) {
							TreeNode sectionNode = msIterator.next();
							if (((rootTreeItem) sectionNode.getValue()).bean.getId() == event
									.getSectionId()) {
								((rootTreeItem) sectionNode.getValue()).bean
										.setNum(((rootTreeItem) sectionNode.getValue()).bean
												.getNum() - 1);
								if (((rootTreeItem) sectionNode.getValue()).bean
										.getNum() <= 0) {
									treeView.removeNode(sectionNode);
									continue;
								} else {
									((SelectableItemHolder) sectionNode.getViewHolder())
											.minusNumber(((rootTreeItem) sectionNode
													.getValue()).bean.getNum());
								}
							}
						}

					}

				}
			}
			// Once the last top-level node is gone, the tree is empty and the "nothing" state
			// replaces it.
			if (rootNode.getChildren().size() == 0) {
				statusView.setStatus(StatusView.StatusViewState.NOTHING);
			}
		}
	}

	@Override
	public void initListeners() {
		// Tapping the status view retries the whole load, choosing the cached or network path
		// again.
		statusView.setOnclickCallBack(new StatusViewOnclickCallBack() {
			@Override
			public void click() {
				loadData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_status_image:
			loadData();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRequestFailure(int statusCode, Header[] headers,
			Throwable throwable, String content, Object object,
			String tag) {
		// A failed request keeps an existing tree visible and shows the error state only when
		// nothing has loaded yet.
		if (useBeans.size() <= 0) {
			statusView.setStatus(StatusView.StatusViewState.ERROR);
		} else {
			statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
		}
	}

	@Override
	public void onRequestSuccess(int statusCode, Header[] headers,
			String content, Object object, String tag) {
		Log.d(TAG, "S = " + content);
		// A null parsed object is treated as an empty result: "nothing" if no data was shown
		// before, otherwise the old tree stays.
		if (object == null) {
			if (useBeans.size() <= 0) {
				statusView
						.setStatus(StatusView.StatusViewState.NOTHING);
			} else {
				statusView
						.setStatus(StatusView.StatusViewState.INVISIBLE);
			}
			return;
		} else {
			String action = new TikuUrls().myCollListUrl;
			// tag 是请求时传入的同一个地址对象
			if (action == tag) {
				CollectionAndWrongBookBeanList resData = new CollectionAndWrongBookBeanList();
				resData = ((CollectionAndWrongBookResponse) object).res;
				if (resData != null && resData.slist != null) {
					parseBeans(resData);
					if (useBeans.size() > 0) {
						buildTree();
					}
				}
				if (useBeans.size() <= 0) {
					statusView
							.setStatus(StatusView.StatusViewState.NOTHING);
				} else {
					statusView
							.setStatus(StatusView.StatusViewState.INVISIBLE);
				}

				return;
			}
		}
	}

	/**
	 * Nests the three flat lists by parent id: a clist entry goes under the slist entry whose id
	 * equals its pid, and an nlist entry under the matching chapter. Entries with no matching
	 * parent are dropped, and chapters get a child list only when nlist is non-null. The cost is
	 * the product of the three list sizes.
	 */
	private void parseBeans(CollectionAndWrongBookBeanList data) {
		ArrayList<CollectionAndWrongBookUseBean> subjects = new ArrayList<CollectionAndWrongBookUseBean>();
		for (int i = 0; i < data.slist.size(); i++) {
			CollectionAndWrongBookUseBean subject = new CollectionAndWrongBookUseBean();
			subject.setBid(Integer.parseInt(bookId));
			subject.setFtype(data.slist.get(i).getFtype());
			subject.setId(data.slist.get(i).getId());
			subject.setName(data.slist.get(i).getName());
			subject.setNum(data.slist.get(i).getNum());
			subject.setPid(data.slist.get(i).getPid());
			// Without clist, a subject keeps no child list, and buildTree then adds it as a leaf.
			if (data.clist != null) {
				ArrayList<CollectionAndWrongBookUseSecondBean> chapters = new ArrayList<CollectionAndWrongBookUseSecondBean>();
				for (int j = 0; j < data.clist.size(); j++) {
					CollectionAndWrongBookUseSecondBean chapter = new CollectionAndWrongBookUseSecondBean();
					if (data.clist.get(j).getPid() == subject
							.getId()) { // 当章节的pid和大的subject的id相同时，添加的列表数据中
						chapter.setPid(data.clist.get(j).getPid());
						chapter.setNum(data.clist.get(j).getNum());
						chapter.setName(data.clist.get(j).getName());
						chapter.setId(data.clist.get(j).getId());
						chapter.setBid(Integer.parseInt(bookId));
						chapter.setFtype(data.clist.get(j).getFtype());
						if (data.nlist != null) {
							ArrayList<CollectionAndWrongBookUsethirdBean> sections = new ArrayList<CollectionAndWrongBookUsethirdBean>();
							for (int k = 0; k < data.nlist.size(); k++) {
								CollectionAndWrongBookUsethirdBean section = new CollectionAndWrongBookUsethirdBean();
								if (data.nlist.get(k).getPid() == chapter
										.getId()) {
									section.setBid(Integer.parseInt(bookId));
									section.setFtype(data.nlist.get(k)
											.getFtype());
									section.setId(data.nlist.get(k).getId());
									section.setName(data.nlist.get(k).getName());
									section.setPid(data.nlist.get(k).getPid());
									section.setNum(data.nlist.get(k).getNum());
									sections.add(section);
								}
							}
							chapter.setChild(sections);
						}
						chapters.add(chapter);
					}
				}
				subject.setChild(chapters);
			}
			subjects.add(subject);
		}

		// 有数据时才替换数据
		if (subjects.size() > 0) {
			useBeans.clear();
			useBeans.addAll(subjects);
		}
	}

	/**
	 * Copies each level of useBeans into CollectionAndWrongBookBean nodes that carry their
	 * ancestors' ids. A top-level bean's bookId is its own id, a chapter adds chapterId, and a
	 * section adds sectionId, which are the ids onEventMainThread compares against. Each call
	 * discards the old tree and view.
	 */
	private void buildTree() {
		rootNode = TreeNode.root();
		for (int i = 0; i < useBeans.size(); i++) {
			CollectionAndWrongBookBean rootTreeItemBean = new CollectionAndWrongBookBean();
			rootTreeItemBean.setNum(useBeans.get(i).getNum());
			rootTreeItemBean.setPid(useBeans.get(i).getPid());
			rootTreeItemBean.setName(useBeans.get(i).getName());
			rootTreeItemBean.setId(useBeans.get(i).getId());
			rootTreeItemBean.setBid(useBeans.get(i).getBid());
			rootTreeItemBean.setFtype(useBeans.get(i).getFtype());
			// The top level stores its own id as bookId, which is why onEventMainThread matches
			// the event's book id against bean.getId().
			rootTreeItemBean.setBookId(useBeans.get(i).getId());
			rootTreeItemBean.setWhich(0);
			TreeNode myCollectionRootNode = new TreeNode(new rootTreeItem(
					rootTreeItemBean, false))
					.setViewHolder(new ProfileHolder(getActivity()));
			myCollectionRootNode.setExpanded(false);
			if (useBeans.get(i).getChild() != null
					&& useBeans.get(i).getChild().size() > 0) {
				for (int j = 0; j < useBeans.get(i).getChild().size(); j++) {
					CollectionAndWrongBookBean itemTreeItemBean = new CollectionAndWrongBookBean();
					itemTreeItemBean.setNum(useBeans
							.get(i).getChild().get(j).getNum());
					itemTreeItemBean.setPid(useBeans
							.get(i).getChild().get(j).getPid());
					itemTreeItemBean.setName(useBeans
							.get(i).getChild().get(j).getName());
					itemTreeItemBean.setId(useBeans
							.get(i).getChild().get(j).getId());
					itemTreeItemBean.setBid(useBeans
							.get(i).getChild().get(j).getBid());
					itemTreeItemBean.setFtype(useBeans
							.get(i).getChild().get(j).getFtype());
					itemTreeItemBean.setBookId(rootTreeItemBean.getBookId());
					rootTreeItemBean.setWhich(0);
					itemTreeItemBean
							.setChapterId(useBeans
									.get(i).getChild().get(j).getId());
					TreeNode itemTreeNode;
					// The boolean is true for every chapter except the last of its subject; with
					// two chapters, the flags are true and then false.
					if (j != useBeans.get(i).getChild().size() - 1) {
						itemTreeNode = new TreeNode(new rootTreeItem(
								itemTreeItemBean, true))
								.setViewHolder(new SelectableHeaderHolder(getActivity()));
					} else {
						itemTreeNode = new TreeNode(new rootTreeItem(
								itemTreeItemBean, false))
								.setViewHolder(new SelectableHeaderHolder(getActivity()));
					}
					if (useBeans.get(i)
							.getChild().get(j).getChild() != null
							&& useBeans
									.get(i).getChild().get(j).getChild()
									.size() > 0) {
						for (int k = 0; k < useBeans
								.get(i).getChild().get(j).getChild().size(); k++) {
							CollectionAndWrongBookBean sectionTreeBean = new CollectionAndWrongBookBean();
							sectionTreeBean.setNum(useBeans
									.get(i).getChild().get(j).getChild().get(k).getNum());
							sectionTreeBean.setPid(useBeans
									.get(i).getChild().get(j).getChild().get(k).getPid());
							sectionTreeBean.setName(useBeans
									.get(i).getChild().get(j).getChild().get(k).getName());
							sectionTreeBean.setId(useBeans
									.get(i).getChild().get(j).getChild().get(k).getId());
							sectionTreeBean.setBid(useBeans
									.get(i).getChild().get(j).getChild().get(k).getBid());
							sectionTreeBean.setFtype(useBeans
									.get(i).getChild().get(j).getChild().get(k).getFtype());
							sectionTreeBean.setBookId(itemTreeItemBean
									.getBookId());
							sectionTreeBean.setChapterId(itemTreeItemBean
									.getChapterId());
							rootTreeItemBean.setWhich(0);
							sectionTreeBean.setSectionId(useBeans
									.get(i).getChild().get(j).getChild().get(k).getId());
							TreeNode sectionTreeNode;
							// Only the final section of the final chapter gets false. With two
							// chapters of two sections each, the flags run true, true, true,
							// false, because chapter one's last section still has a following
							// chapter.
							if (j != useBeans.get(i).getChild().size() - 1
									|| k != useBeans
											.get(i).getChild().get(j)
											.getChild().size() - 1) {
								sectionTreeNode = new TreeNode(new rootTreeItem(
										sectionTreeBean, true))
										.setViewHolder(new SelectableItemHolder(
												getActivity()));

							} else {
								sectionTreeNode = new TreeNode(new rootTreeItem(
										sectionTreeBean, false))
										.setViewHolder(new SelectableItemHolder(
												getActivity()));
							}
							itemTreeNode.addChild(sectionTreeNode);
						}
					}
					myCollectionRootNode.addChild(itemTreeNode);
				}
			}
			rootNode.addChild(myCollectionRootNode);
		}
		// The view is built from the new root, so events only change nodes of the latest tree.
		treeView = new AndroidTreeView(SchoolCollectionTopicFragment.this.getActivity(),
				rootNode);
		treeView.setDefaultAnimation(true);
		if (treeContentView != null) {
			container.removeView(treeContentView);
		}
		treeContentView = treeView.getView();
		container.addView(treeContentView);
	}

}

/*
 * Shows one forum's threads in a pull-to-refresh list that pages in both directions. The list
 * carries header views for search, forum info, thread categories and a top-thread marker. The
 * forum and an optional starting category come from the launching intent. Category picks, the sort
 * radio group in the slide-down filter panel, and EventBus events about created or deleted threads
 * all end in reloadThreads or in direct edits of the shared threads list. Each server response can
 * update the admin flag, the category list, the forum header, promoted items and the thread rows.
 */
package com.garrora.melrinia.ui.activity.forum;

import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.utils.AnalyticsUtils;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.daldaza.util.LogUtil;
import com.daldaza.widget.listview.HorizontalListView;
import com.garrora.melrinia.AppUrls;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.iInterface.ForumListener;
import com.garrora.melrinia.adapter.CommonListTypeAdapter;
import com.garrora.melrinia.adapter.ThreadAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.CommonListType;
import com.garrora.melrinia.bean.CreateThreadEvent;
import com.garrora.melrinia.bean.ForumModel;
import com.garrora.melrinia.bean.ForumSearchTypeEnum;
import com.garrora.melrinia.bean.NewsExtendModel;
import com.garrora.melrinia.bean.ThreadManageEvent;
import com.garrora.melrinia.bean.ThreadModel;
import com.garrora.melrinia.bean.UrlTurnModel;
import com.garrora.melrinia.bean.httpinterface.ThreadResponse;
import com.garrora.melrinia.ui.view.CreateThreadSuccessView;
import com.garrora.melrinia.ui.view.ForumDetailHeaderView;
import com.garrora.melrinia.ui.view.ForumThreadSearchView;
import com.garrora.melrinia.ui.view.LayoutPopupWindow;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AdClickReporter;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.GuideHelper;
import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.ThreadListDataHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;

public class ForumThreadListActivity extends NewBaseActivity implements RadioGroup.OnCheckedChangeListener{

	// 列表项目控制
    private ArrayList<BaseDataProvider> typeItems; // 列表分类项目集合
    private CommonListType allType; // 全部分类标识
    private CommonListType selectedType; // 当前选中的分类标识
    private CommonListTypeAdapter typeAdapter;
    private View searchHeaderView;
    private View emptyHeaderLayout;
    private ForumDetailHeaderView forumHeaderView;
    private LinearLayout typeListWrapper;
    private HorizontalListView typeList;
	private ForumModel forum;
    /**
     * When true, thread detail screens open without history or animation, so leaving one does not
     * return to it.
     */
    private boolean noHistoryOnPost = false;
    /**
     * Set only after the create-thread screen is started, and cleared by the first matching
     * CreateThreadEvent, so events not caused by this screen are ignored.
     */
    private boolean awaitingCreateResult = false;
    
    // 搜索控制
    private ForumThreadSearchView searchView;
    
    // 创建结果控制
    private CreateThreadSuccessView createResultView;
    
    // 标题控制
    private TextView titleText;
    private LinearLayout rightButtonWrapper;
    private RadioGroup topRadioGroup;
    
    // 筛选按钮
    private LinearLayout filterLayout;
    
    // 主体内容
    private PullToRefreshListView threadListView;
    private FrameLayout contentLayout;
    
    // 帖子列表
    private ThreadAdapter threadAdapter;
    /**
     * Wraps the same threads list and adapter; it does the clearing, appending and offset counting
     * for paging.
     */
    private ThreadListDataHelper threadDataManager;
    /**
     * Backing list shared by threadAdapter and threadDataManager; it can hold ThreadModel rows and
     * other providers such as promoted items.
     */
    private LinkedList<BaseDataProvider> threads;

    /**
     * Refreshed from the isadmin field of every successful response; it decides whether the audit
     * entry shows in the operate popup.
     */
    private boolean isAdmin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isValid presumably reflects shouldContinue; when the forum is missing, finish has
		// already been called and nothing more should run.
		if (isValid()) {
			getLoadingLayout().setLoadingBackground(android.R.color.transparent);
			// selectedType is never null by this point: initData falls back to allType when the
			// intent gave no category.
			reportPageView();
			// The first page is fetched through the refresh path rather than by calling
			// requestThreads directly, so the spinner and list state match a user pull.
			reloadThreads();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

			// The create-thread guide is shown once; the preference is set only when the guide
			// reports completion, so a guide closed early can show again.
			if (!KYApplication.getInstance().getUserPreferences().isCreateThreadGuideShown()) {
				GuideHelper guid = new GuideHelper(); // 第一次进入版块帖子列表
				guid.showGuide(this,  R.layout.view_guid_create_thread, new GuideHelper.GuideCallback() {
					@Override
					public void onComplete() {
						KYApplication.getInstance().getUserPreferences().setCreateThreadGuideShown(true);
					}
				});
			}
		}
	}
    
	@Override
	protected boolean shouldContinue() {
		// Two entry paths: a parsed post URL gives the forum id and category as fid and ftype,
		// while a normal launch passes a full ForumModel whose typeid preselects a category.
		if (getIntent().getBooleanExtra(AppUrls.extraIsFromPostUrl, false)) {
			UrlTurnModel turnModel = (UrlTurnModel)getIntent().getSerializableExtra(AppUrls.extraPostUrlData);
			if (turnModel != null) {
				forum = new ForumModel();
				forum.id = turnModel.fid;
				if (!TextUtils.isEmpty(turnModel.ftype)) {
					// This category object carries only an id, with no name. It stays apart from
					// the objects later loaded into typeItems and is matched against them by id.
					selectedType = new CommonListType();
					selectedType.id = turnModel.ftype;
					selectedType.isSelected = true;
				}
			}
		} else {
			forum = (ForumModel) getIntent().getSerializableExtra("FORUM_INFO");
			if (forum != null && !TextUtils.isEmpty(forum.typeid)) {
				selectedType = new CommonListType();
				selectedType.id = forum.typeid;
				selectedType.isSelected = true;
			}
		}
		noHistoryOnPost = getIntent().getBooleanExtra("FORUM_INFO_IS_SET_NO_HIS_WHEN_GOTHREAD", false);
		// Without a forum every request and header would fail, so the screen closes right away and
		// returns false to stop setup.
		if (forum == null) {
			ToastUtil.show("数据错误", 1000);
			finish();
			return false;
		}
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_forumthreadlist;
	}

	@Override
	protected void initViews() {
		searchView = (ForumThreadSearchView) findView(R.id.activity_forumdetail_searchlayout);
		titleText = (TextView) findView(R.id.activity_forumdetail_titletext_textview);
		rightButtonWrapper = (LinearLayout) findView(R.id.activity_forumdetail_RightButtonWraper);
		topRadioGroup = (RadioGroup) findView(R.id.activity_forumdetail_topradiogroup);
		filterLayout = (LinearLayout) findView(R.id.activity_forumdetail_btnlayout);
		contentLayout = (FrameLayout) findView(R.id.activity_forumdetail_content_layout);
		threadListView = (PullToRefreshListView) findView(R.id.activity_forumdetail_listview);
		createResultView = (CreateThreadSuccessView) findView(R.id.activity_forumdetail_createresult_layout);
		
		// INVISIBLE instead of GONE keeps the panel laid out. The visibility checks elsewhere
		// compare with VISIBLE, so this still counts as closed.
		filterLayout.setVisibility(View.INVISIBLE);

        // Taps on the list first go through touchListener, which closes an open filter panel.
        threadListView.getRefreshableView().setOnTouchListener(touchListener);
		// BOTH enables pull-down for the first page and pull-up for the next page.
		threadListView.setMode(PullToRefreshBase.Mode.BOTH);

		// Stops focusable children inside rows from taking focus, so taps reach the list's item
		// click listener.
		threadListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		OverScrollUtils.setOverScrollMode((ViewGroup) threadListView.getRefreshableView(), View.OVER_SCROLL_NEVER);
	}

	@Override
	protected String getPageName() {
		return getString(R.string.activity_forumdetail_title_string);
	}

	@Override
	protected void initListeners() {
		// Every one of these views goes to onClick, which first closes an open filter panel before
		// acting on the view id.
		findView(R.id.activity_forumdetail_leftbutton_wraper).setOnClickListener(this);
		findView(R.id.activity_forumdetail_leftbutton_image).setOnClickListener(this);
		findView(R.id.activity_forumdetail_titletext_layout).setOnClickListener(this);
		findView(R.id.activity_forumdetail_titletext_textview).setOnClickListener(this);
		findView(R.id.activity_forumdetail_title_downarrow).setOnClickListener(this);
		findView(R.id.activity_forumdetail_RightButtonWraper).setOnClickListener(this);
		findView(R.id.activity_forumdetail_RightButton_textview).setOnClickListener(this);
		
		topRadioGroup.setOnCheckedChangeListener(this);
		// contentLayout is the dim overlay under the filter panel; it takes clicks only while the
		// panel is open, so a tap on the overlay closes it.
		contentLayout.setOnClickListener(this);
		contentLayout.setClickable(false);

		// 帖子列表刷新监听器
		threadListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase view) {
				requestThreads(view, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase view) {
				requestThreads(view, false);
			}
		});

        // The adapter read here is the list's own adapter, which counts header views, so position
        // matches getItem. Header rows are neither ThreadModel nor NewsExtendModel and are
        // ignored.
        threadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!TimeUtil.isFastClick()) {
                    if (threadListView.mRefreshableView.getAdapter()
                            .getItem(position) instanceof ThreadModel) {
                        ThreadModel thread = (ThreadModel) threadListView.mRefreshableView.getAdapter()
                                .getItem(position);
                        if (thread != null) {
                            Intent intent = new Intent();
                            intent.setClass(ForumThreadListActivity.this, ThreadDetailActivity.class);
                            intent.putExtra("THREAD_INFO", thread);
                            if (noHistoryOnPost) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            }
                            startActivity(intent);
                        }
                    } else if (threadListView.mRefreshableView.getAdapter()
                            .getItem(position) instanceof NewsExtendModel) {
                        NewsExtendModel extendModel = (NewsExtendModel) threadListView.mRefreshableView.getAdapter()
                                .getItem(position);
                        if (extendModel != null && !TextUtils.isEmpty(extendModel.url)) {
                            new AdClickReporter().onAdClick(ForumThreadListActivity.this, extendModel);
                        }
                    }
                }
            }
        });

        // Image loading pauses while the list scrolls or flings, and resumes when it stops.
        threadListView.getRefreshableView().setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        // typeList and forumHeaderView are created in initData, so these listeners need initData
        // to have run first, or they hit null references.
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // typeItems holds only CommonListType objects: allType followed by the server
                // categories.
                CommonListType type = (CommonListType) typeItems.get(position);
                type.isSelected = true;
                // 不改变选中不重复请求
                if (type.id.equals(selectedType.id)) {
                    return ;
                }

                // For example, with ids 0, 12 and 15 and a tap on 15, items 0 and 12 are cleared,
                // so just one chip stays selected.
                for(BaseDataProvider itemDate : typeItems) {
                    CommonListType item = (CommonListType) itemDate;
                    if (!item.id.equals(type.id)) {
                        item.isSelected = false;
                    }
                }

                typeAdapter.notifyDataSetChanged();
                selectedType = type;
                reportPageView();
                reloadThreads();
            }
        });

		// Follow actions in the forum header drive the shared loading overlay; picking a forum
		// does nothing here.
		forumHeaderView.setDoFollowListener(new ForumListener() {
			@Override
			public void onLoadStart() {
				getLoadingLayout().showProgress();
			}

			@Override
			public void onLoadEnd() {
				getLoadingLayout().hideProgress();
			}

			@Override
			public void onForumSelected(ForumModel forum) {

			}
		});
	}

	@Override
	protected void initData() {
		searchHeaderView = LayoutInflater.from(this).inflate(R.layout.view_show_search_layout, null);
		// Headers must be added before setAdapter is called on the list further down; their order
		// here (search, forum info, categories, empty marker) is the order on screen.
		threadListView.getRefreshableView().addHeaderView(searchHeaderView);
		searchHeaderView.findViewById(R.id.show_search_rootlayout).setOnClickListener(this);

		forumHeaderView = new ForumDetailHeaderView(this, forum);
		forumHeaderView.setBackgroundResource(R.color.white);
		forumHeaderView.setArrowVisibility(View.GONE);
		threadListView.getRefreshableView().addHeaderView(forumHeaderView);

        typeListWrapper = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_listheader_typelist, null);
        typeList = (HorizontalListView) typeListWrapper.findViewById(R.id.common_typelist_hlistview);
        threadListView.getRefreshableView().addHeaderView(typeListWrapper);
		// The category strip stays hidden until a first-page response brings a non-empty category
		// list.
		typeListWrapper.setVisibility(View.GONE);
        typeList.setVisibility(View.GONE);
        typeItems = new ArrayList<BaseDataProvider>();
        typeAdapter = new CommonListTypeAdapter(this, typeItems);
        typeList.setAdapter(typeAdapter);

        LinearLayout wrapper = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.forum_detail_list_header_empty_view, null);
        emptyHeaderLayout = wrapper.findViewById(R.id.forum_detail_listheader_emptylayout);
        emptyHeaderLayout.setVisibility(View.GONE);
        threadListView.getRefreshableView().addHeaderView(wrapper);

		threads = new LinkedList<BaseDataProvider>();

		threadAdapter = new ThreadAdapter(ForumThreadListActivity.this, threads);

		// The data helper and the adapter share one list, so helper edits show after the adapter
		// is notified.
		threadDataManager = new ThreadListDataHelper(threads, threadAdapter);
		threadListView.setAdapter(threadAdapter);

        allType = new CommonListType();
        allType.name = "全部";
        // Id "0" stands for all categories in the request URL; the server sends the real
        // categories.
        allType.id = "0";

        // A category preset from the intent is kept; otherwise allType becomes the selection.
        if (selectedType == null) {
            selectedType =  allType;
            allType.isSelected = true;
        }

        searchView.init();
	}

	public void onEvent(CreateThreadEvent evt) {
		if (!awaitingCreateResult)
			return;
		// isDoCheck means the new thread awaits review, so a notice dialog shows instead of a
		// reload.
		if (evt == null || !evt.isCreateThread)
			return;
		awaitingCreateResult = false;
		if (evt.isDoCheck) {
			AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
			dlgBuilder.setTitle(R.string.create_post_docheck_tiptitle_string);
			dlgBuilder.setMessage(R.string.create_post_docheck_tip_string);
			dlgBuilder.setPositiveButton(R.string.info_btn_commit_string, null);
			dlgBuilder.show();
		} else {
			int id = topRadioGroup.getCheckedRadioButtonId();
			// The list is reloaded only under the two newest-first sorts, where a new thread would
			// appear; the featured sort is left as it is.
			if (id == R.id.activity_forumdetail_newcreate ||
				id == R.id.activity_forumdetail_newpost) {
				reloadThreads();
			}
			createResultView.showSuccess("发表成功", evt.conin);	
		}
	}

	public void onEvent(ThreadManageEvent event) {
		// Only deletions are handled; the deleted thread is removed in place instead of reloading.
		if (event != null && threads != null && event.mThread != null && event.isDelete) {
			for (BaseDataProvider itemData : threads) {
				if (!(itemData instanceof ThreadModel))
					continue;
				ThreadModel item = (ThreadModel) itemData;
				if (item.id.equals(event.mThread.id)) {
					// Removing from the list during a for-each loop is allowed here only because
					// the loop breaks right away; continuing would throw
					// ConcurrentModificationException.
					threads.remove(itemData);
					threadAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if (!TimeUtil.isFastClick()) {
			// While the filter panel is open, any click only closes it and is not passed to the
			// switch.
			if (filterLayout.getVisibility() == View.VISIBLE) {
				hideFilterPanel();
			} else {
				switch (v.getId()) {
					case R.id.activity_forumdetail_leftbutton_wraper:
					case R.id.activity_forumdetail_leftbutton_image: // 左侧返回键
						closeActivity();
						break;
					case R.id.activity_forumdetail_titletext_layout: // 标题
					case R.id.activity_forumdetail_titletext_textview:
					case R.id.activity_forumdetail_title_downarrow:
						showFilterPanel();
						break;
					case R.id.activity_forumdetail_RightButtonWraper: // 右边操作按钮
					case R.id.activity_forumdetail_RightButton_textview:
						showOperatePopup();
						break;
					case R.id.show_search_rootlayout:
						showSearch();
						GAHelper.sendEvent(GAHelper.ga_event_category_forum,
								GAHelper.ga_event_action_forum_find, forum.name);
						break;
				}
			}
		}
	}

	/**
	 * Rebuilt on each open and set back to null after a choice, so the audit entry always matches
	 * the latest isAdmin value.
	 */
	private LayoutPopupWindow operatePopup = null;
	private void showOperatePopup() {
		if (isFinishing()) return;
		// Any earlier popup is dismissed before a new one is built, so two never stack.
		if (operatePopup != null) {
			if (operatePopup.isShowing()) {
				operatePopup.dismiss();
			}
			operatePopup = null;
		}
		operatePopup = new LayoutPopupWindow(this, R.layout.view_threadlist_operate_select_layout);
		operatePopup.getLayoutView().findViewById(R.id.threadlist_operate_select_audit).setOnClickListener(popupClickListener);
		operatePopup.getLayoutView().findViewById(R.id.threadlist_operate_select_create).setOnClickListener(popupClickListener);
        if (!isAdmin)
            operatePopup.getLayoutView().findViewById(R.id.threadlist_operate_select_audit).setVisibility(View.GONE);
		operatePopup.showAsDropDown(rightButtonWrapper);
	}

	private View.OnClickListener popupClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!TimeUtil.isFastClick()) {
				switch (v.getId()) {
					case R.id.threadlist_operate_select_create:
						// checkLoginOrShowDialog returns true when the user is not logged in; the
						// popup then stays open and no create screen starts.
						if (new AppCommonUtil().checkLoginOrShowDialog(ForumThreadListActivity.this, "登录后发布新帖")) {
							return;
						}
						Intent intent = new Intent(ForumThreadListActivity.this, CreateThreadActivity.class);
						intent.putExtra("IS_CREATE_THREAD", true);
						intent.putExtra("CREATE_THREAD_FORUMENTITY", forum);
						ArrayList<BaseDataProvider> forumThreadTypes = null;
						// Index 0 is allType, which is no real category, so it is dropped. For
						// example, [all, tips, news] sends [tips, news]. With one item or none,
						// null is sent.
						if (typeItems.size() > 1) {
							forumThreadTypes = new ArrayList<>();
							forumThreadTypes.addAll(typeItems);
							forumThreadTypes.remove(0);
						}
						intent.putExtra("FORUM_THREAD_TYPE_LIST", forumThreadTypes);
						startActivity(intent);
						// Set after startActivity so that onEvent only reacts to creation results
						// that follow this request.
						awaitingCreateResult = true;
						break;
					case R.id.threadlist_operate_select_audit:
						AudtThreadsActivity.start(ForumThreadListActivity.this, forum.id);
						break;
				}

				operatePopup.dismiss();
				operatePopup = null;
			}
		}
	};

	private void showSearch() {
		// The search view gets the current forum and category, so results stay within the category
		// shown.
		searchView.setSearchParams(forum.id, selectedType.id, ForumSearchTypeEnum.FORUM);
		searchView.showWithAnimation();
	}

	private void hideSearch() {
		searchView.hideWithAnimation();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each sort option updates the title text and queryType, then reloads from the first page;
		// other ids change neither.
		switch (checkedId) {
		case R.id.activity_forumdetail_jinghua :
			titleText.setText(R.string.activity_forumdetail_jinghua_string);
			queryType = ThreadModel.ThreadQueryEnum.JINGHUA.getValue();
			reloadThreads();
			break;
		case R.id.activity_forumdetail_newcreate :
			titleText.setText(R.string.activity_forumdetail_newcreate_string);
			queryType = ThreadModel.ThreadQueryEnum.NEWCREATE.getValue();
			reloadThreads();
			break;
		case R.id.activity_forumdetail_newpost :
			titleText.setText(R.string.activity_forumdetail_newpost_string);
			queryType = ThreadModel.ThreadQueryEnum.NEWPOST.getValue();
			reloadThreads();
			break;
		}
		
		reportPageView();
		
		hideFilterPanel();
	}
	
	private void reportPageView() {
		// An intent-built selectedType has no name, so typeName falls back to "全部".
		String typeName = selectedType.name;
		// "0" stays the filter label only when queryType matches none of the three sort values.
		String filter = "0";
		if (ThreadModel.ThreadQueryEnum.JINGHUA.getValue().equals(queryType)) 
			filter = getString(R.string.activity_forumdetail_jinghua_string);
		if (ThreadModel.ThreadQueryEnum.NEWCREATE.getValue().equals(queryType)) 
			filter = getString(R.string.activity_forumdetail_newcreate_string);
		if (ThreadModel.ThreadQueryEnum.NEWPOST.getValue().equals(queryType)) 
			filter = getString(R.string.activity_forumdetail_newpost_string);
		String forumid = !TextUtils.isEmpty(typeName) ? typeName : "全部";
		// The view path joins the forum name with filter, category and "list". For example:
		// newest-post label, "全部", "list" under the forum's page.
		GAHelper.sendView(GAHelper.ga_view_forum + AnalyticsUtils.pathSeparator + forum.name + AnalyticsUtils.pathSeparator + AnalyticsUtils.joinWithUnderscore(
				new String[]{filter, forumid, "list"}));
	}
	
	private void showFilterPanel() {
		if (filterLayout.getVisibility() == View.VISIBLE) {
			hideFilterPanel();
			return;
		}
		
		// The panel slides down from one panel height above its place over 300 ms. setFillAfter
		// keeps it in the final position after the animation.
		TranslateAnimation animation = new TranslateAnimation(0, 0, -filterLayout.getHeight(), 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				filterLayout.setVisibility(View.VISIBLE);
				topRadioGroup.setVisibility(View.VISIBLE);
				contentLayout.setClickable(true);
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationEnd(Animation arg0) {}
		});
		filterLayout.setVisibility(View.VISIBLE);
		filterLayout.startAnimation(animation);
		
		// The overlay fades in to 0.7 alpha, a little slower than the slide, to dim the list
		// behind the panel.
		AlphaAnimation anim = new AlphaAnimation(0.0f, 0.7f);
		anim.setDuration(400);
		anim.setFillAfter(true);
		anim.setAnimationListener(new AlphaAnimation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				contentLayout.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {}
		});
		contentLayout.startAnimation(anim);
	}

	/**
	 * The panel becomes GONE only when the slide-up ends, so during those 300 ms it still reads
	 * VISIBLE and another call restarts the animation.
	 */
	private void hideFilterPanel() {
		if (filterLayout.getVisibility() == View.VISIBLE) {
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -filterLayout.getHeight());
			animation.setFillAfter(true);
			animation.setDuration(300);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {}
				@Override
				public void onAnimationRepeat(Animation arg0) {}
				@Override
				public void onAnimationEnd(Animation arg0) {
					filterLayout.setVisibility(View.GONE);
					topRadioGroup.setVisibility(View.GONE);
					contentLayout.setClickable(false);
				}
			});
			filterLayout.startAnimation(animation);
			
			AlphaAnimation anim = new AlphaAnimation(0.7f, 0.0f);
			anim.setDuration(400);
			anim.setFillAfter(true);
			contentLayout.startAnimation(anim);
		}
	}
	
	private void reloadThreads() {
		// The current rows are cleared first, so stale threads do not show while the new query
		// loads.
		threadDataManager.clear();
		getLoadingLayout().showProgress();
		// Starts the list's refresh state without scrolling; the pull-down callback then calls
		// requestThreads with refresh set, which loads page zero.
		threadListView.setRefreshing(false);
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the top layer first: search, then the loading overlay, then the filter
		// panel, and only after those the screen.
		if (searchView.getVisibility() == View.VISIBLE) {
			hideSearch();
		} else if (getLoadingLayout().isShowing()) {
			getLoadingLayout().hideProgress();
		} else if (filterLayout.getVisibility() == View.VISIBLE){
			hideFilterPanel();
		} else {
			closeActivity();
		}
	}
	
	private void closeActivity() {
		finish();
	}
	
	/**
	 * Shared with touchListener: touching marks a gesture in progress, so only the first
	 * ACTION_DOWN sets the start point until ACTION_UP.
	 */
	boolean touching = false;
	float touchDownX, touchDownY, touchUpX, touchUpY;
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean retVal = false;
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A touch on the list while the panel is open only closes the panel, and
					// returning true consumes the touch so no row click happens.
					if (filterLayout.getVisibility() == View.VISIBLE) {
						hideFilterPanel();
						retVal = true;
					} else if (!touching) {
						touchDownX = event.getX();
						touchDownY = event.getY();
						touching = true;
					}
					break;
				case MotionEvent.ACTION_UP:
					touchUpX = event.getX();
					touchUpY = event.getY();

					float yOffset = Math.abs(touchUpY - touchDownY);
					float xoffset = touchUpX - touchDownX;
					// Clearing touching here lets the next ACTION_DOWN record a new start point.
					touching = false;
					break;
			}
			return retVal;
		}
	};

	/**帖子列表翻页控制*/
	private String queryType = ThreadModel.ThreadQueryEnum.NEWPOST.getValue();
	/**
	 * Offset of the page last requested; it is read inside the callback, so it must not change
	 * between request and response.
	 */
	private int pageOffset = 0;
	/**
	 * Used only to show the no-more-data tip after a page is loaded.
	 */
	private AppCommonUtil loadMoreHelper = new AppCommonUtil();
	private String requestUrl;
	private void requestThreads(final PullToRefreshBase  base, final boolean refresh) {
		// The next page starts at the helper's count of items already loaded; a refresh always
		// asks from offset zero.
		pageOffset = threadDataManager.getOffset();
		if (refresh) {
			pageOffset = 0;
		}
		
		// The URL template takes the arguments in this order: forum id, sort value, category id,
		// offset. For example, forum 7, all categories, offset 20 fills them as 7, queryType, "0",
		// 20.
		requestUrl = String.format(new UrlConfig().threadListUrl, forum.id, queryType, selectedType.id, pageOffset);
		LogUtil.debug(requestUrl);
		// toString() serves as the request tag, so every request from this screen shares one tag.
		HttpManager.getRequest(toString(), requestUrl, new RequestCallback<ThreadResponse>() {
			@Override
			public void onSuccess(int statusCode, ThreadResponse response) {
				// A response without list is skipped entirely, but onFinish still stops the
				// spinner.
				if (response != null && response.res != null && response.res.list != null) {
                    if ("1".equals(response.res.isadmin))
                        isAdmin = true;
                    else
                        isAdmin = false;

					try {
						// First-page work: build the category strip once, refresh the forum
						// header, and replace rows and promoted items.
						if (refresh || pageOffset == 0) {
                            // Categories are built only while typeItems is empty, so later pages
                            // and refreshes do not add them twice.
                            if (typeItems.size() <= 0 && response.res.cate != null && response.res.cate.size() > 0) {
								typeListWrapper.setVisibility(View.VISIBLE);
								typeList.setVisibility(View.VISIBLE);
                                typeItems.add(allType);
                                typeItems.addAll(response.res.cate);
								selectedTypeIndex = 0;
                                for (int i = 0; i < typeItems.size(); i++) {
                                    CommonListType type = (CommonListType) typeItems.get(i);
                                    // Finds the list entry whose id matches the selection, which
                                    // can be an intent-built object with no name. The strip is
                                    // then scrolled to it, or to allType when none match.
                                    if (type.id.equals(selectedType.id)) {
                                        type.isSelected = true;
										selectedTypeIndex = i;
										break;
                                    }
                                }
                                typeAdapter.notifyDataSetChanged();
								typeList.setSelection(selectedTypeIndex);
                            }

							if (response.res.info != null) {
								forum = response.res.info;
								forumHeaderView.setDataProvider(forum);
							}

							// Rows are cleared after the header update and before promoted items
							// and threads are added, so a refresh replaces content instead of
							// appending.
							threadDataManager.clear();

							if (response.res.info != null) {
								forum.name = response.res.info.name;
							}

							if (response.res.extend != null) {
								ArrayList<BaseDataProvider> extendModels = new ArrayList<BaseDataProvider>(response.res.extend);
								threadDataManager.addExtendItems(extendModels);
							}
						}

                        // Threads are split by pin type, so the helper can place pinned threads
                        // apart from normal ones; a thread of any other type is dropped.
                        ArrayList<BaseDataProvider> topThreads =  new ArrayList<BaseDataProvider>();
                        ArrayList<BaseDataProvider> commonThreads =  new ArrayList<BaseDataProvider>();
						for (int i = 0; i < response.res.list.size(); i++) {
                            ThreadModel thread = response.res.list.get(i);
                            if (thread.getThreadTopEnum() == ThreadModel.ThreadTopTypeEnum.COMMON)
                                commonThreads.add(thread);
                            if (thread.getThreadTopEnum() == ThreadModel.ThreadTopTypeEnum.TOP)
                                topThreads.add(thread);
						}

                        threadDataManager.addThreads(topThreads, commonThreads);

                        // The empty header marker shows only when the first row is a pinned
                        // thread; it stays unchanged when the list is empty or starts with a
                        // promoted item.
                        if (threads.size() > 0 && threads.get(0) instanceof ThreadModel) {
							ThreadModel curModel = (ThreadModel) threads.get(0);
							emptyHeaderLayout.setVisibility(View.GONE);
							if (String.valueOf(ThreadModel.ThreadTopTypeEnum.TOP.getValue()).equals(curModel.toped)) {
								emptyHeaderLayout.setVisibility(View.VISIBLE);
							}
						}

						// Only page loads check total against the returned count to tell the user
						// when no more data is left.
						if (!refresh) {
							loadMoreHelper.showNoMoreDataTip(ForumThreadListActivity.this, response.res.total, response.res.list.size());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				getLoadingLayout().hideProgress();
				finishRefresh(base);
			}
		});
	}
	
	private void finishRefresh(final PullToRefreshBase  base) {
		// onRefreshComplete is posted to the view's queue, so it runs after the current callback
		// and layout pass instead of in the middle of them.
		base.post(new Runnable() {
			@Override
			public void run() {
				threadListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Index in typeItems of the selected category, set while the category strip is built so the
	 * strip can scroll to it.
	 */
	private int selectedTypeIndex = 0;

	@Override
	protected void onDestroy() {
		// Unregisters from EventBus before base teardown, so both onEvent handlers stop receiving
		// events for a destroyed screen.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}

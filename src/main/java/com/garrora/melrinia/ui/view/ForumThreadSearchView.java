/*
 * Search panel that pairs a CustomSearchView with a list of saved search words from
 * ForumSearchHistoryDao. Each text change relabels the button and reloads the history for the
 * current input. A button press hides the panel when it carries the cancel label and, for
 * non-empty input, runs doSearch, which checks the keyword, saves it, moves it to the top of the
 * list and opens ForumThreadSearchListActivity. setSearchParams must run first, since a null
 * search type makes doSearch show an error. The panel starts GONE and is revealed or hidden by
 * sliding from the right edge.
 */
package com.garrora.melrinia.ui.view;

import com.garrora.melrinia.utils.AppCommonUtil;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.ForumSearchHotWordAdapter;
import com.garrora.melrinia.bean.ForumSearchHisWord;
import com.garrora.melrinia.bean.ForumSearchTypeEnum;
import com.garrora.melrinia.db.dao.ForumSearchHistoryDao;
import com.garrora.melrinia.ui.activity.forum.ForumThreadSearchListActivity;
import com.garrora.melrinia.utils.TimeUtil;
import com.daldaza.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛搜索显示页面的搜索组件
 * 
 */
public class ForumThreadSearchView extends LinearLayout implements
		View.OnClickListener {

	private CustomSearchView searchView;

	private ListView historyList;

	private View clearHistoryView;

	/**
	 * The adapter is built on historyWords itself, so later code changes that list in place and
	 * only calls notifyDataSetChanged.
	 */
	private ForumSearchHotWordAdapter historyAdapter;

	private ArrayList<ForumSearchHisWord> historyWords;

	// 搜索的类型
	private ForumSearchTypeEnum searchType;

	/** 帖子搜索可能需要传入,版块ID,或版块分类ID */
	private String forumId;
	private String categoryId;

	public ForumThreadSearchView(Context context) {
		super(context);
		initView();
	}

	public ForumThreadSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.view_forum_thread_search, this);
		searchView = (CustomSearchView) findViewById(R.id.forumsearch_searchview);

		historyList = (ListView) findViewById(R.id.forumsearch_searchhis);
		historyWords = new ArrayList<ForumSearchHisWord>();
		historyAdapter = new ForumSearchHotWordAdapter(getContext(),
				historyWords);
		clearHistoryView = LayoutInflater.from(getContext()).inflate(
				R.layout.view_show_search_clearhis_layout, null);
		// The footer is attached before setAdapter, the order older platform releases require for
		// ListView footers; it stays INVISIBLE, keeping its space, until history exists.
		historyList.addFooterView(clearHistoryView);
		historyList.setAdapter(historyAdapter);
		clearHistoryView.findViewById(R.id.show_search_clearhis_btn)
				.setOnClickListener(this);
		clearHistoryView.setVisibility(View.INVISIBLE);

		searchView.setDefaultTipText(getContext().getString(
				R.string.activity_forumsearch_searchhint_string));
		searchView.setDoSearchBtnText(getContext().getString(
				R.string.searchview_canclesearch_text));
		refreshHistory();

		setListeners();
		setVisibility(View.GONE);
	}

	private void setListeners() {

		// 设置热词历史,即搜索记录点击事件
		historyList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Rows that are not ForumSearchHisWord, such as the clear-history footer,
						// are ignored; a history row is handed to searchView to fill the input and
						// search.
						boolean canSearch = historyList.getAdapter().getItem(
								position) instanceof ForumSearchHisWord;
						if (canSearch) {
							String searchText = ((ForumSearchHisWord) historyList
									.getAdapter().getItem(position))
									.getHisword();
							searchView.setSearchContentAndDoSearch(searchText);
						}
					}
				});

		// 设置搜索按钮的点击事件
		searchView
				.setSearchClickListener(new CustomSearchView.SearchClickListener() {
					@Override
					public void onSearch(String query) {
						String currentQuery = query.trim();
						// The text listener below sets the cancel label whenever the input becomes
						// empty, so a press with empty input hides the panel and searches nothing.
						if (!TimeUtil.isFastClick()) {
							boolean isClearAndQuite = searchView.searchButton
									.getText()
									.equals(getContext()
											.getString(
													R.string.searchview_canclesearch_text));
							if (isClearAndQuite) {
								hideWithAnimation();
							}
							if (!TextUtils.isEmpty(currentQuery)) {
								doSearch(currentQuery);
							}
						}
					}
				});

		// 设置搜索输入框文本变化监听事件
		searchView
				.setContentTextChangeListener(new CustomSearchView.ContentTextChangeListener() {
					@Override
					public void onContentChanged(String searchText) {
						// An empty input switches the button to the cancel label and anything else
						// to the search label; the history reload then follows the new text.
						if (TextUtils.isEmpty(searchText)) {
							searchView
									.setDoSearchBtnText(getContext()
											.getString(
													R.string.searchview_canclesearch_text));
						} else {
							searchView
									.setDoSearchBtnText(getContext()
											.getString(
													R.string.searchview_search_text));
						}
						refreshHistory();
					}
				});
		// A click listener makes the panel clickable, so taps on its empty area are taken by the
		// panel and fall to the default branch of onClick.
		setOnClickListener(this);
	}

	/**
	 * 进入版块后准备搜索界面：载入搜索记录
	 */
	public void init() {
		refreshHistory();
	}

	/**
	 * 设置搜索的版块ID、版块分类ID和搜索类型
	 */
	public void setSearchParams(String sectionId, String categoryId,
			ForumSearchTypeEnum searchType) {
		this.forumId = sectionId;
		this.searchType = searchType;
		this.categoryId = categoryId;
	}

	/**
	 * 刷新搜索记录
	 */
	public void refreshHistory() {
		// The list is cleared before the DAO query, which receives the current input text; if the
		// query throws, the history simply shows empty and the footer is hidden.
		historyWords.clear();
		try {
			List<ForumSearchHisWord> list = ForumSearchHistoryDao
					.searchHistoryWords(searchView.getSearchContent());
			historyWords.addAll(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		historyAdapter.notifyDataSetChanged();
		if (historyWords.size() < 1) {
			clearHistoryView.setVisibility(View.INVISIBLE);
		} else {
			clearHistoryView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 执行搜索
	 * 
	 * @param currentQuery
	 */
	private void doSearch(String currentQuery) {
		if (TextUtils.isEmpty(currentQuery.trim())) {
			return;
		}
		String keyword = currentQuery.trim();
		// Keywords longer than 10 characters are refused with searchview_error1; a missing search
		// type, or a FORUM search with no forum ID, gets searchview_error2.
		if (keyword.length() > 10) {
			ToastUtil.show(
					getContext().getString(R.string.searchview_error1),
					1000);
		} else if (searchType == null
				|| (searchType == ForumSearchTypeEnum.FORUM && TextUtils
						.isEmpty(forumId))) {
			ToastUtil.show(
					getContext().getString(R.string.searchview_error2),
					1000);
		} else {
			// 保存到本地数据库
			ForumSearchHisWord word = new ForumSearchHisWord();
			word.setHisword(currentQuery);
			ForumSearchHistoryDao.saveSearchWord(word);

			// Removes an entry with the same text before re-adding it at the top, e.g. [a, b, c]
			// searched for b becomes [b, a, c]. The break right after remove is required, since
			// continuing a for-each loop after removing from the list throws
			// ConcurrentModificationException.
			for (ForumSearchHisWord wordStr : historyWords) {
				if (currentQuery.equals(wordStr.getHisword())) {
					historyWords.remove(wordStr);
					break;
				}
			}
			historyWords.add(0, word);
			historyAdapter.notifyDataSetChanged();

			// 跳转到搜索结果的列表中
			ForumThreadSearchListActivity.start(getContext(), forumId,
					categoryId, searchType, currentQuery);
		}
	}

	@Override
	public void onClick(View v) {
		if (!TimeUtil.isFastClick()) {
			int viewID = v.getId();
			switch (viewID) {
			// 清空历史记录
			case R.id.show_search_clearhis_btn:
				ForumSearchHistoryDao.clearSearchHistory();
				historyWords.clear();
				historyAdapter.notifyDataSetChanged();
				clearHistoryView.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 带动画显示
	 */
	public void showWithAnimation() {
		// Animates in only when not already VISIBLE, covering both the initial GONE state and
		// INVISIBLE after a hide.
		if (getVisibility() != VISIBLE) {
			// The panel is only shown when no login is required (checkLoginOrShowDialog returns false).
			if (!new AppCommonUtil().checkLoginOrShowDialog(getContext(), getContext()
					.getString(R.string.forum_dialog_search_string))) {
				// Slides in from one panel width to the right while fading in, both over 300 ms in
				// parallel; visibility flips to VISIBLE at animation start so the frames are
				// drawn.
				ObjectAnimator translationAnime = ObjectAnimator.ofFloat(this, "translationX", new float[] {
						this.getWidth(), 0 });
				translationAnime.setDuration(300);
				ObjectAnimator alphaAnime = ObjectAnimator
						.ofFloat(this, "alpha", new float[] { 0.0f, 1.0f });
				alphaAnime.setDuration(300);

				AnimatorSet animeSet = new AnimatorSet();
				animeSet.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animator) {
						setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animator animator) {

					}

					@Override
					public void onAnimationEnd(Animator animator) {

					}

					@Override
					public void onAnimationCancel(Animator animator) {

					}
				});
				animeSet.play(translationAnime).with(alphaAnime);
				animeSet.start();
			}
		}
	}

	/**
	 * 隐藏的时候，带个放动画
	 */
	public void hideWithAnimation() {
		// Runs only while VISIBLE and reverses the show animation; at the end the panel becomes
		// INVISIBLE, not GONE, so it keeps its layout space.
		if (getVisibility() == View.VISIBLE) {
			ObjectAnimator translationAnime = ObjectAnimator.ofFloat(this, "translationX", new float[] {
					0,this.getWidth() });
			translationAnime.setDuration(300);
			ObjectAnimator alphaAnime = ObjectAnimator
					.ofFloat(this, "alpha", new float[] { 1.0f, 0.0f });
			alphaAnime.setDuration(300);

			AnimatorSet animeSet = new AnimatorSet();
			animeSet.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animator) {
				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}

				@Override
				public void onAnimationEnd(Animator animator) {
					setVisibility(INVISIBLE);
				}

				@Override
				public void onAnimationCancel(Animator animator) {

				}
			});
			animeSet.play(translationAnime).with(alphaAnime);
			animeSet.start();
		}
	}
}

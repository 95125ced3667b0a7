/*
 * Shows an exam sheet as a title area above a ViewPager holding one page per question in the
 * answer list, each page built by createPageView from the question's kid code. setDataList loads
 * the sheet and rebuilds every page. setIsOnlyView and setIsWrongAnalysis only store flags that
 * shape pages built later, so they belong before setDataList. Each page view gets the id baseId
 * plus its position, which the comment methods use to find the current page. The page-change and
 * option-select listeners report index changes and moves past either end to the two listeners
 * registered through the setters.
 */
package com.garrora.melrinia.ui.view;

import com.garrora.melrinia.utils.AppCommonUtil;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.AnswerAndExplainModel;
import com.garrora.melrinia.bean.PicTextBaseModel;
import com.garrora.melrinia.bean.SheetModel;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class DivideExamView extends FrameLayout {
	public PicTextView titleView;
	public ViewPager viewPager;
	private ScrollView topScrollView;
	private TextView typeNameView;
	private ArrayList<View> removedViews = new ArrayList<>();
	/**
	 * Questions in page order; getCount returns its size, so the pager shows zero pages until
	 * setDataList supplies a non-null sdata.
	 */
	ArrayList<AnswerAndExplainModel> answerList = new ArrayList<>();
	/**
	 * Offset that turns a page position into that page's view id, e.g. page 3 gets id 1003;
	 * refreshComments, pauseComments and updateComments find the current page by this id.
	 */
	private int baseId = 1000;
	/**
	 * Called without a null check when a drag passes either end or the last question is answered,
	 * so setOnselectLast must run before the user can do either.
	 */
	private OnPageEndListener lastPageListener = null;
	/**
	 * Called without a null check from onPageSelected, so setOnIndexChange must run before the
	 * first page change.
	 */
	private OnIndexChangeListener indexListener = null;
	private View container;
	private boolean onlyView = false; //标记只看，显示解析
	private String sheetId; //试卷id
	private boolean wrongAnalysis = false; //错题解析
	 
	public DivideExamView(Context context) {
		super(context);
		initView();
	}
	
	public DivideExamView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_divide_exam, this, true);
		titleView = (PicTextView) findViewById(R.id.view_divide_exam_title);
		viewPager = (ViewPager) findViewById(R.id.view_divide_exam_viewpager);
		typeNameView= (TextView)findViewById(R.id.view_divide_exam_typename);
		// Must follow the viewPager lookup, because replaceScroller reads viewPager's context and
		// writes into viewPager.
		replaceScroller();
		topScrollView = (ScrollView) findViewById(R.id.view_divide_exam_scrollview_top);
		container = findViewById(R.id.view_divide_exam_container);
		// Dragging the container vertically resizes the top scroll area, clamped to 100..800 px;
		// e.g. height 300 and a 50 px downward move give 350. Returning true keeps the whole
		// gesture, so later move events keep arriving here.
		container.setOnTouchListener(new OnTouchListener() {
			float lastY = 0;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastY =event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					ViewGroup.LayoutParams ps = topScrollView.getLayoutParams();
					ps.height += (event.getY()-lastY);
					if (ps.height<=100) {
						ps.height=100;
					}
					if (ps.height>=800) {
						ps.height=800;
					}
					// Resetting the reference on each move makes every event add only its own
					// step, not the total distance since the finger went down.
					lastY=event.getY();
					topScrollView.setLayoutParams(ps);
					break;

				default:
					break;
				}
				
				return true;
			}
		});
		// adapter and pageChangeListener are field initializers, which Java runs before the
		// constructor body calls initView, so both are non-null here.
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}
	
	public void setViewPagerIndex(int index){
		viewPager.setCurrentItem(index);
	}
	
	public void setDataList(SheetModel model) {
		// sheetId must be set before the pages are rebuilt, because each page loads its comments
		// with it.
		sheetId = model.id;
		ArrayList<PicTextBaseModel> titleList = model.appcontent;
		if (model.sdata != null) {
			answerList = model.sdata;
		}
		
		titleView.setDataList(titleList);
		typeNameView.setText(model.kname);
		// A null sdata keeps the current list. Because getItemPosition returns POSITION_NONE,
		// every page is recreated with the current onlyView and wrongAnalysis flags.
		if (answerList!=null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Picks the layout by which TikuUrls code list holds the question's kid: list A gets an option
	 * page, list B a page without options unless wrongAnalysis is set, and any other kid the
	 * not-supported layout.
	 */
	private View createPageView(final int position) {
		View pageView = null;
		
		AnswerAndExplainModel model = answerList.get(position);
		if (AppCommonUtil.contains(model.kid, new TikuUrls().subjectCodesA)) {
			// Inflated without a parent; instantiateItem gives it an id and adds it to the pager.
			pageView = LayoutInflater.from(getContext()).inflate(R.layout.view_divide_exam_viewpager_item, null);
			PicTextView subtitleView = (PicTextView) pageView.findViewById(R.id.view_divide_exam_subtitle); 
			if (model.appcontent != null) {
				subtitleView.setDataList(model.appcontent);
			}
			OptionView optionView = (OptionView) pageView.findViewById(R.id.view_divide_exam_options);
			optionView.setOptionType(OptionView.OptionType.fromValue(model.kid));
			// onlyView makes the options read-only and, with the next lines, reveals the answer
			// and the explanation.
			optionView.setIsOnlyView(onlyView);
			optionView.setOptionList(model.answer);
			// Picking an option runs optionSelectListener, which moves to the next page.
			optionView.setOnSelectListener(optionSelectListener);
			optionView.setAnswerVisibility(onlyView ? View.VISIBLE : View.GONE);
			ExplainView explainView = (ExplainView) pageView.findViewById(R.id.view_divide_exam_explain);
			explainView.setExplainText(model.explain);
			explainView.setVisibility(onlyView ? View.VISIBLE : View.GONE);
			ExamCorePointView examCorePointView = (ExamCorePointView) pageView.findViewById(R.id.view_divide_exam_corepoint);
			// Core points show only when the question has book entries and onlyView is set; a null
			// or empty book always hides them.
			if (model.book == null || model.book.size()==0) {
				examCorePointView.setVisibility(View.GONE);
			} else {
				if (onlyView) {
					examCorePointView.setVisibility(View.VISIBLE);
					examCorePointView.setExamPoints(model.book, 0);
				} else {
					examCorePointView.setVisibility(View.GONE);
				}
			}
			ExamCommentListView examCommentListView = (ExamCommentListView) pageView.findViewById(R.id.view_divide_exam_comment);
			// Comments load whatever onlyView is; when answers are hidden the list is only made
			// invisible, not skipped.
			examCommentListView.loadComments(model.id, sheetId);
			if (!onlyView) {
				examCommentListView.setVisibility(View.GONE);
			}
		} else if (AppCommonUtil.contains(model.kid, new TikuUrls().subjectCodesB)) {
			// With wrongAnalysis set, list B questions fall through to the not-supported layout.
			if(!wrongAnalysis){
				pageView = LayoutInflater.from(getContext()).inflate(R.layout.view_divide_exam_partsupport_viewpager_item, null);
				
				PicTextView subtitleView = (PicTextView) pageView.findViewById(R.id.view_divide_exam_partsupport_subtitle); 
				if (model.appcontent != null) {
					subtitleView.setDataList(model.appcontent);
				}
				// This notice shows while answering and is hidden in onlyView.
				RelativeLayout rll = (RelativeLayout) pageView.findViewById(R.id.view_nooption_exam_notsupport_layout);
				if (onlyView) {
					rll.setVisibility(View.GONE);
				} else {
					rll.setVisibility(View.VISIBLE);
				}
				ExplainView explainView = (ExplainView) pageView.findViewById(R.id.view_divide_exam_partsupport_explain);
				explainView.setExplainText(model.explain);
				explainView.setVisibility(onlyView ? View.VISIBLE : View.GONE);
				MyAnswerView answerView = (MyAnswerView) pageView.findViewById(R.id.view_divide_exam_myanswer);
				answerView.setAnswer(model.content, model.pic);
				// The user's own answer shows only in onlyView and only if it has text or a
				// picture.
				if (!onlyView || (TextUtils.isEmpty(model.content)&&TextUtils.isEmpty(model.pic))) {
					answerView.setVisibility(View.GONE);
				}
				
				ExamCorePointView examCorePointView = (ExamCorePointView) pageView.findViewById(R.id.view_divide_exam_partsupport_corepoint);
				if (model.book == null || model.book.size()==0) {
					examCorePointView.setVisibility(View.GONE);
				} else {
					if (onlyView) {
						examCorePointView.setVisibility(View.VISIBLE);
						examCorePointView.setExamPoints(model.book, 0);
					} else {
						examCorePointView.setVisibility(View.GONE);
					}
				}
				ExamCommentListView examCommentListView = (ExamCommentListView) pageView.findViewById(R.id.view_divide_exam_partsupport_comment);
				examCommentListView.loadComments(model.id, sheetId);
				if (!onlyView) {
					examCommentListView.setVisibility(View.GONE);
				}
			} else {
				pageView = LayoutInflater.from(getContext()).inflate(R.layout.view_notsupport, null);
			}
			
		} else {
			pageView = LayoutInflater.from(getContext()).inflate(R.layout.view_notsupport, null);
		}
		return pageView;
	}
	
	/**
	 * Tries both comment ids, since option pages and pages without options use different ones;
	 * only the id in the current page's layout is found, and a not-supported page has neither.
	 */
	public void refreshComments() {
		View commentView1 = viewPager.findViewById(baseId+viewPager.getCurrentItem())
				.findViewById(R.id.view_divide_exam_comment);
		View commentView2 = viewPager.findViewById(baseId+viewPager.getCurrentItem())
				.findViewById(R.id.view_divide_exam_partsupport_comment);
		if (commentView1 != null && commentView1 instanceof ExamCommentListView) {
			((ExamCommentListView) commentView1).reload();
		}
		if (commentView2 != null && commentView2 instanceof ExamCommentListView) {
			((ExamCommentListView) commentView2).reload();
		}
	}
	
	/**
	 * Same lookup as refreshComments, but calls refresh rather than reload on the comment list
	 * found.
	 */
	public void pauseComments() {
		View commentView1 = viewPager.findViewById(baseId+viewPager.getCurrentItem())
				.findViewById(R.id.view_divide_exam_comment);
		View commentView2 = viewPager.findViewById(baseId+viewPager.getCurrentItem())
				.findViewById(R.id.view_divide_exam_partsupport_comment);
		if (commentView1 != null && commentView1 instanceof ExamCommentListView) {
			((ExamCommentListView) commentView1).refresh();
		}
		if (commentView2 != null && commentView2 instanceof ExamCommentListView) {
			((ExamCommentListView) commentView2).refresh();
		}
	}
	
	/**
	 * Passes the praise change for examId to the current page's comment list, found by the same
	 * two-id lookup.
	 */
	public void updateComments(String examId, boolean like) {
		View commentView1 = viewPager.findViewById(baseId+viewPager.getCurrentItem())
				.findViewById(R.id.view_divide_exam_comment);
		View commentView2 = viewPager.findViewById(baseId+viewPager.getCurrentItem())
				.findViewById(R.id.view_divide_exam_partsupport_comment);
		if (commentView1 != null && commentView1 instanceof ExamCommentListView) {
			((ExamCommentListView) commentView1).adjustPraiseCount(examId, like);
		}
		if (commentView2 != null && commentView2 instanceof ExamCommentListView) {
			((ExamCommentListView) commentView2).adjustPraiseCount(examId, like);
		}
	}
	
	/**
	 * Spots a drag past the first or last page: while dragging (state 1) on an edge page,
	 * ViewPager reports offset 0 px, which marks edgeState; on release (state 2 settling or 0
	 * idle) the mark becomes one onPageEnd call.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		// Starts at 0 and changes only in onPageSelected.
		private int currentPage;  //当前选中的页数  
        private boolean scrolled = false;  //是否滑动过  
        
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// With one page, count minus 1 equals 0, so this last-page branch wins and only
			// onPageEnd(true) can fire.
			if(adapter.getCount()-1==currentPage){  
                // The edgeState == 0 test keeps the first mark of a drag until it is reported.
                if(positionOffsetPixels==0  && scrollState == 1 && edgeState == 0){ 
                	edgeState = 1; 
                }  
            }  
            else if(currentPage==0){  
                if(positionOffsetPixels==0  && scrollState == 1 && edgeState == 0){  
                	edgeState = 2; 
                }  
            }  
		}

		@Override
		public void onPageSelected(int position) {
			currentPage = position;
			indexListener.onIndexChanged(position);
		}
		private int scrollState;  //滑动状态  
		private int edgeState = 0;//0:中间，1:最后，2：开始   
		@Override
		public void onPageScrollStateChanged(int state) {
			scrollState=state;
			if(state ==2 || state == 0){//松手或停止时判断是否越过边界   
	            if(edgeState==1){  
	                lastPageListener.onPageEnd(true);  
	            }else if(edgeState == 2){  
	            	lastPageListener.onPageEnd(false);  
	            }  
	            // Cleared after every release or stop, so one drag reports at most once.
	            edgeState = 0;    
	        }
			
		}
    };
    
    /**
     * Answering a question moves to the next page; on the last page it reports onPageEnd(true), as
     * a drag past the end would.
     */
    OptionView.OnOptionSelectListener optionSelectListener = new OptionView.OnOptionSelectListener() {
		@Override
		public void onOptionSelected() {
			if (viewPager.getCurrentItem()==adapter.getCount()-1) {
				lastPageListener.onPageEnd(true);
			} else {
				viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
			}
		}
	};
	
	/**
	 * Uses reflection to replace ViewPager's private mScroller with a FixedSpeedScroller, so page
	 * changes animate through that scroller. If the field is absent or cannot be set, the
	 * exception is ignored and the default scroller stays.
	 */
	private void replaceScroller() {
		try {
			 Field mScroller = null;
	         mScroller = ViewPager.class.getDeclaredField("mScroller");  
	         mScroller.setAccessible(true);
	         FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());
	         mScroller.set(viewPager, scroller);
		} catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {

		}
	}
	
	PagerAdapter adapter = new PagerAdapter() {
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the page view itself, so identity comparison is enough.
			return view == object;
		}
		
		@Override
		public int getCount() {
			return answerList.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
		@Override
		public int getItemPosition(Object object) {
			
			return POSITION_NONE;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			view = createPageView(position);	
			view.setId(baseId+position);
			container.addView(view);
			return view;
		}
	};
	
	/**
	 * Removes the entry at the current pager index from removedViews and rebuilds the pages;
	 * returns whether entries remain, and false without change when the list is already empty.
	 */
	public boolean removeCurrentItem() { 
		if (removedViews.size() >0) {
			removedViews.remove(viewPager.getCurrentItem());
			adapter.notifyDataSetChanged();
		}
		
		return removedViews.size()==0?false:true;
	}
	
	
	public void setOnselectLast(OnPageEndListener listener) {
		this.lastPageListener = listener;
	}
	
	public void setOnIndexChange(OnIndexChangeListener listener) {
		this.indexListener = listener;
	}
	
	/**
	 * Only stores the flag; pages already built keep their look until setDataList or another
	 * notifyDataSetChanged rebuilds them.
	 */
	public void setIsOnlyView(boolean isOnlyView) {
		this.onlyView = isOnlyView;
	}
	
	/**
	 * Read only in createPageView, so it affects pages built after this call.
	 */
	public void setIsWrongAnalysis(boolean isWrongAnalysis) {
		this.wrongAnalysis = isWrongAnalysis;
	}
	
	/**
	 * left is true for leaving past the last page, by dragging or answering the last question, and
	 * false for dragging before the first.
	 */
	public interface OnPageEndListener {
		public void onPageEnd(boolean left);
	}
	
	public interface OnIndexChangeListener {
		public void onIndexChanged(int index);
	}
}

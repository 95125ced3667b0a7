/*
 * Filter header for a document list: a horizontal course row, a horizontal row showing the current
 * choice for each of the expenses, year and school categories, and a sort button. Tapping a
 * category chip or the sort button opens a single-choice grid of that category's options, and the
 * commit button writes the checked option back and notifies the listener. setDocTagData fills
 * every list, stamps each tag with its category type, and keeps earlier choices whose ids
 * reappear. Every report lists the category choices followed by the current course and sort.
 */
package com.melrinia.kynews.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kynews.R;
import com.melrinia.kynews.db.NewTipModelOperate;
import com.melrinia.kynews.model.DocListTagModel;
import com.melrinia.kynews.model.NewTipModel;
import com.melrinia.kywidgetlib.gridview.CustomGridView;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.widget.recyclerview.MultiChoiceAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

public class DocFilterView extends LinearLayout implements View.OnClickListener {

	// data
	private ArrayList<DocListTagModel> mNowSelectedTypeList;// 包括expenses/year/school
	/**
	 * Current course; set to null when the course list is empty.
	 */
	private DocListTagModel mNowCourse;
	private ArrayList<DocListTagModel> mCourseList;
	private ArrayList<DocListTagModel> mExpensesList;
	private ArrayList<DocListTagModel> mYearList;
	private ArrayList<DocListTagModel> mSchoolList;
	private ArrayList<DocListTagModel> mSortList;

	// view
	private RecyclerView mCourseListView;// 课程
	private ImageView mSortView;// 排序
	private RecyclerView mTypeListView;// 除排序和课程外的其它类型
	private LinearLayout mOperateLayout;
	private CustomGridView mOperateListView;
	private TextView mCommitView;
	/**
	 * Current sort option; it has no chip and is shown only in the grid that the sort button
	 * opens, and it is null when there are no sort options.
	 */
	private DocListTagModel mNowSort;
	private DocFilterCourseAdapter mCourseAdapter;
	private DocFilterTypeAdapter mTypeAdapter;
	private DocFilterOperateGridAdapter mNowShowAdapter;
	/**
	 * Backing list of the grid adapter; showOperateLayout clears and refills it in place so the
	 * adapter keeps seeing the same list.
	 */
	private ArrayList<DocListTagModel> mNowShowList;
	/**
	 * Tag type of the category whose grid was last opened, reset to 0 when a second tap on the
	 * same type closes it.
	 */
	private int mNowShowSelectType = 0;// 当前展示的是哪一个

	private OnDocTagSelectedChangeListener mOnDocTagSelectedChangeListener;

	public void setOnDocTagSelectedChangeListener(
			OnDocTagSelectedChangeListener pOnDocTagSelectedChangeListener) {
		this.mOnDocTagSelectedChangeListener = pOnDocTagSelectedChangeListener;
	}

	public DocFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public DocFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DocFilterView(Context context) {
		super(context);
		init();
	}

	/**
	 * Hides every section until setDocTagData supplies data. The adapters hold the member lists
	 * created here, so later code clears and refills those lists instead of assigning new ones.
	 */
	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.color.white);
		LayoutInflater.from(getContext()).inflate(
				R.layout.view_doc_list_filterheader, this, true);
		mCourseListView = (RecyclerView) findViewById(R.id.doc_filter_courselayout);
		mSortView = (ImageView) findViewById(R.id.doc_filter_sort);
		mTypeListView = (RecyclerView) findViewById(R.id.doc_filter_categroylayout);
		mOperateLayout = (LinearLayout) findViewById(R.id.doc_filter_operatelayout);
		mOperateListView = (CustomGridView) findViewById(R.id.doc_filter_operategridview);
		mCommitView = (TextView) findViewById(R.id.doc_filter_operatecommit);
		mOperateLayout.setVisibility(View.GONE);
		mCourseListView.setVisibility(View.GONE);
		mTypeListView.setVisibility(View.GONE);
		mSortView.setVisibility(View.GONE);

		mCourseListView.setOverScrollMode(OVER_SCROLL_NEVER);
		mTypeListView.setOverScrollMode(OVER_SCROLL_NEVER);
		mCourseListView.setLayoutManager(new LinearLayoutManager(getContext(),
				LinearLayoutManager.HORIZONTAL, false));
		mTypeListView.setLayoutManager(new LinearLayoutManager(getContext(),
				LinearLayoutManager.HORIZONTAL, false));

		mOperateListView.setHaveScrollbar(false);
		// Single choice lets onClick read the one option to commit from getCheckedItemPosition.
		mOperateListView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		
		mNowSelectedTypeList = new ArrayList<DocListTagModel>();
		mCourseList = new ArrayList<DocListTagModel>();
		mExpensesList = new ArrayList<DocListTagModel>();
		mYearList = new ArrayList<DocListTagModel>();
		mSchoolList = new ArrayList<DocListTagModel>();
		mSortList = new ArrayList<DocListTagModel>();

		mCourseAdapter = new DocFilterCourseAdapter(getContext(), mCourseList);
		mCourseListView.setAdapter(mCourseAdapter);
		mTypeAdapter = new DocFilterTypeAdapter(getContext(),
				mNowSelectedTypeList);
		mTypeListView.setAdapter(mTypeAdapter);
		
		// Each row keeps one selected item; its look comes from the adapter's setActive.
		mCourseAdapter.setSingleChoiceMode(true);
		mTypeAdapter.setSingleChoiceMode(true);
		mCourseAdapter.setMultiChoiceSelectionListener(new MultiChoiceAdapter.Listener() {
			
			@Override
			public void onItemClick(int pPosition) {
			}
			
			@Override
			public void OnItemSelected(int pSelectedPosition, int pItemSelectedCount, int pAllItemCount, boolean pIsByUser) {
				// Only selections reported as made by the user commit the course and send the
				// event.
				if (!pIsByUser) {
					return;
				}
				if (mCourseList == null || mCourseList.size() == 0) {
					return;
				}
				DocListTagModel _Model=mCourseList.get(pSelectedPosition);
				if (_Model == null) {
					return;
				}
				mNowCourse = _Model;
				GAHelper.sendEvent(
						GAHelper.ga_event_category_ziliao,
						GAHelper.ga_event_action_ziliao_select_class,
						_Model.title);// 统计
				// The listener is notified first, then the course's num is saved as seen and the
				// row redrawn, which hides its new-tip on rebind.
				doCommit();
				mCourseAdapter.insertDocTypeNew(mNowCourse);
				mCourseAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void OnItemDeselected(int pDeselectedPosition, int pItemSelectedCount, int pAllItemCount, boolean pIsByUser) {
				
			}
			
			@Override
			public void OnSelectAll(int pItemSelectedCount, int pAllItemCount) {
				
			}
			
			@Override
			public void OnDeselectAll(int pItemSelectedCount, int pAllItemCount) {
				
			}
		});
		
		mTypeAdapter.setMultiChoiceSelectionListener(new MultiChoiceAdapter.Listener() {
			
			@Override
			public void onItemClick(int pPosition) {
				if (mNowSelectedTypeList == null || mNowSelectedTypeList.size() == 0) {
					return;
				}
				DocListTagModel _ClickModel = mNowSelectedTypeList.get(pPosition);
				if (_ClickModel == null) {
					return;
				}
				showOperateLayout(_ClickModel);
			}
			
			@Override
			public void OnItemSelected(int selectedPosition, int itemSelectedCount, int allItemCount, boolean isByUser) {
				
			}
			
			@Override
			public void OnItemDeselected(int deselectedPosition, int itemSelectedCount, int allItemCount, boolean isByUser) {
				
			}
			
			@Override
			public void OnSelectAll(int itemSelectedCount, int allItemCount) {
				
			}
			
			@Override
			public void OnDeselectAll(int itemSelectedCount, int allItemCount) {
				
			}
		});
		
		mSortView.setOnClickListener(this);
		mCommitView.setOnClickListener(this);

		mNowShowList = new ArrayList<DocListTagModel>();
		mNowShowAdapter = new DocFilterOperateGridAdapter(getContext(),
				mNowShowList);
		mOperateListView.setAdapter(mNowShowAdapter);
	}

	@Override
	public void onClick(View v) {
		// Each exit path calls the tracking helper before leaving; a fast repeat click does
		// nothing else.
		if (TimeUtil.isFastDoubleClick()) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}
		if (v.getId() == R.id.doc_filter_sort) {
			showOperateLayout(mNowSort);
		}
		if (v.getId() == R.id.doc_filter_operatecommit) {
			int _CheckedPos = mOperateListView.getCheckedItemPosition();
			// With nothing checked there is no commit and the grid stays open.
			if (_CheckedPos == CustomGridView.INVALID_POSITION) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			if (mOperateListView.getAdapter().getItem(_CheckedPos) instanceof DocListTagModel) {
				DocListTagModel _Model = (DocListTagModel) mOperateListView.getAdapter().getItem(_CheckedPos);
				// Maps the tag's type to an analytics action; a type without a case leaves the
				// string empty and no event is sent.
				DocListTagModel.DocListTagTypeEnum _ActionEnum = DocListTagModel.DocListTagTypeEnum
						.getTagType(_Model.tagtype);
				String _actionString = "";
				if (_ActionEnum != null) {
					switch (_ActionEnum) {
					case SORT:
						_actionString = GAHelper.ga_event_action_ziliao_select_order;
						break;
					case SCHOOL:
						_actionString = GAHelper.ga_event_action_ziliao_select_school;
						break;
					case EXPENSES:
						_actionString = GAHelper.ga_event_action_ziliao_select_fee;
						break;
					case YEAR:
						_actionString = GAHelper.ga_event_action_ziliao_select_year;
						break;
					}
				}
				if (!TextUtils.isEmpty(_actionString)) {
					GAHelper.sendEvent(GAHelper.ga_event_category_ziliao,
							_actionString, _Model.title);// 统计
				}
				// A non-sort choice replaces the entry of the same type in the category row
				// (picking a year option swaps the year chip), while a sort choice only updates
				// mNowSort.
				if (_Model.tagtype != DocListTagModel.DocListTagTypeEnum.SORT
						.getValue()) {
					for (int i = 0 ; i < mNowSelectedTypeList.size(); i++) {
						if (mNowSelectedTypeList.get(i).tagtype == _Model.tagtype) {
							mNowSelectedTypeList.set(i, _Model);
							break;
						}
					}
					mTypeAdapter.notifyDataSetChanged();
				} else {
					mNowSort = _Model;
				}
			}
			// The grid closes here only when a listener is registered, since doCommit returns
			// early otherwise.
			doCommit();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	public boolean isOperateLayoutVisiable() {
		return mOperateLayout.getVisibility() == View.VISIBLE;
	}

	public void hideOperateLayout() {
		mOperateLayout.setVisibility(View.GONE);
	}

	/**
	 * Builds a fresh list in the order category choices, course, sort, for example [expenses,
	 * year, school, course, sort] when all exist. Course and sort are added even when null, so the
	 * list can hold null entries.
	 */
	private void doCommit() {
		if (mOnDocTagSelectedChangeListener == null) {
			return;
		}
		ArrayList<DocListTagModel> _CommitList = new ArrayList<DocListTagModel>();
		_CommitList.addAll(mNowSelectedTypeList);
		_CommitList.add(mNowCourse);
		_CommitList.add(mNowSort);
		mOnDocTagSelectedChangeListener.onDocTagSelectedChange(_CommitList);
		if (mOperateLayout.getVisibility() == View.VISIBLE) {
			mOperateLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Toggles the option grid for aModel's category. If that type's grid is already open it
	 * closes. Otherwise the grid is hidden, refilled with that category's options, aModel's
	 * position is checked, and the grid is shown. A type without a case, or an empty option list,
	 * leaves the grid hidden.
	 */
	private void showOperateLayout(DocListTagModel aModel) {
		if (aModel == null) {
			return;
		}
		if (mOperateLayout.getVisibility() == View.VISIBLE
				&& mNowShowSelectType == aModel.tagtype) {
			mOperateLayout.setVisibility(View.GONE);
			mNowShowSelectType = 0;
			return;
		}
		mOperateLayout.setVisibility(View.GONE);
		DocListTagModel.DocListTagTypeEnum _ShowType = DocListTagModel.DocListTagTypeEnum
				.getTagType(aModel.tagtype);
		if (_ShowType == null) {
			return;
		}
		ArrayList<DocListTagModel> _NowShowLists = null;
		switch (_ShowType) {
		case SORT:
			_NowShowLists = mSortList;
			break;
		case SCHOOL:
			_NowShowLists = mSchoolList;
			break;
		case EXPENSES:
			_NowShowLists = mExpensesList;
			break;
		case YEAR:
			_NowShowLists = mYearList;
			break;
		}
		if (_NowShowLists == null || _NowShowLists.size() == 0) {
			return;
		}
		mNowShowList.clear();
		mNowShowList.addAll(_NowShowLists);
		mNowShowAdapter.notifyDataSetChanged();
		mNowShowSelectType = aModel.tagtype;
		// Only a tag found in the option list gets checked.
		int _itemPos = _NowShowLists.indexOf(aModel);
		if (_itemPos >= 0) {
			mOperateListView.setItemChecked(_itemPos, true);
		}
		mOperateLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Replaces every option list and restores earlier choices by id. A null or empty list clears
	 * its category. A course or sort whose old id is gone falls back to index 0. For example, an
	 * old sort id matching the third new option keeps index 2. The method ends with the grid
	 * hidden.
	 */
	public void setDocTagData(ArrayList<DocListTagModel> aCoursesList,
			ArrayList<DocListTagModel> aExpensesList,
			ArrayList<DocListTagModel> aYearList,
			ArrayList<DocListTagModel> aSchoolList,
			ArrayList<DocListTagModel> aSortList) {

		mCourseList.clear();
		if (aCoursesList != null && aCoursesList.size() > 0) {
			mCourseList.addAll(aCoursesList);
			initTagType(mCourseList,
					DocListTagModel.DocListTagTypeEnum.COURSE.getValue());
		}
		mCourseListView.setVisibility(mCourseList.size() > 0 ? View.VISIBLE
				: View.GONE);
		mCourseAdapter.notifyDataSetChanged();
		if (mCourseList.size() > 0) {
			int _selectedPos = 0;
			if (mNowCourse != null) {
				// No break here, so if several courses share the old id the last one wins; the
				// sort loop below stops at the first match.
				for (int i = 0; i < mCourseList.size(); i++) {
					if (TextUtils.equals(mNowCourse.id, mCourseList.get(i).id)) {
						_selectedPos = i;
					}
				}
			}
			mNowCourse = mCourseList.get(_selectedPos);
			// Clearing first keeps a single course highlighted.
			mCourseAdapter.deselectAll();
			mCourseAdapter.select(_selectedPos);
		} else {
			mNowCourse = null;
		}
		mExpensesList.clear();
		if (aExpensesList != null && aExpensesList.size() > 0) {
			mExpensesList.addAll(aExpensesList);
			initTagType(mExpensesList,
					DocListTagModel.DocListTagTypeEnum.EXPENSES.getValue());
		}
		handleNowSelected(aExpensesList,
				DocListTagModel.DocListTagTypeEnum.EXPENSES.getValue());

		mYearList.clear();
		if (aYearList != null && aYearList.size() > 0) {
			mYearList.addAll(aYearList);
			initTagType(mYearList,
					DocListTagModel.DocListTagTypeEnum.YEAR.getValue());
		}
		handleNowSelected(aYearList,
				DocListTagModel.DocListTagTypeEnum.YEAR.getValue());

		mSchoolList.clear();
		if (aSchoolList != null && aSchoolList.size() > 0) {
			mSchoolList.addAll(aSchoolList);
			initTagType(mSchoolList,
					DocListTagModel.DocListTagTypeEnum.SCHOOL.getValue());
		}
		// Each category is handled in turn, so the chip order follows the order in which types
		// were first added.
		handleNowSelected(mSchoolList,
				DocListTagModel.DocListTagTypeEnum.SCHOOL.getValue());

		mSortList.clear();
		if (aSortList != null && aSortList.size() > 0) {
			mSortList.addAll(aSortList);
			initTagType(mSortList,
					DocListTagModel.DocListTagTypeEnum.SORT.getValue());
			int _NowSelectedPos = 0;
			if (mNowSort != null) {
				for (int i = 0; i < mSortList.size(); i++) {
					if (TextUtils
							.equals(mSortList.get(i).id, mNowSort.id)) {
						_NowSelectedPos = i;
						break;
					}
				}
			}
			mNowSort = mSortList.get(_NowSelectedPos);
		} else {
			mNowSort = null;
		}
		mSortView.setVisibility(mSortList.size() > 0 ? View.VISIBLE
				: View.GONE);
		// The category row shows only if at least one of expenses, year or school still has a
		// chip.
		mTypeListView.setVisibility(mNowSelectedTypeList.size() > 0 ? View.VISIBLE
				: View.GONE);
		mTypeAdapter.notifyDataSetChanged();
		mOperateLayout.setVisibility(View.GONE);
	}

	/**
	 * Keeps one entry for aItemType in mNowSelectedTypeList. With no items it removes the entry.
	 * With an existing entry it keeps the slot and puts in the item of the same type and id, or
	 * item 0 if none matches. Otherwise it appends item 0. For example, an old year chip whose id
	 * matches items[1] stays in its slot, now holding items[1]. initTagType has already stamped
	 * these same objects, so their tagtype matches aItemType.
	 */
	private void handleNowSelected(ArrayList<DocListTagModel> aAllItems,
			int aItemType) {
		// 之前的选中状态
		DocListTagModel _NowSelecedModel = null;
		for (DocListTagModel _TagModel : mNowSelectedTypeList) {
			if (_TagModel.tagtype == aItemType) {
				_NowSelecedModel = _TagModel;
				break;
			}
		}
		if (aAllItems == null || aAllItems.size() == 0) {
			if (_NowSelecedModel != null) {
				mNowSelectedTypeList.remove(_NowSelecedModel);
			}
		} else {
			if (_NowSelecedModel != null) {
				int _oldIndex = mNowSelectedTypeList
						.indexOf(_NowSelecedModel);
				int _newSelectedIndex = 0;
				for (int i = 0; i < aAllItems.size(); i++) {
					DocListTagModel _InnerModel = aAllItems.get(i);
					if (_InnerModel.tagtype == _NowSelecedModel.tagtype
							&& TextUtils.equals(_NowSelecedModel.id,
									_InnerModel.id)) {
						_newSelectedIndex = i;
						break;
					}
				}
				mNowSelectedTypeList.set(_oldIndex,
						aAllItems.get(_newSelectedIndex));
			} else {
				mNowSelectedTypeList.add(aAllItems.get(0));
			}
		}
	}

	/**
	 * The member lists hold the caller's objects, so this also changes the tags in the lists that
	 * were passed in.
	 */
	private void initTagType(ArrayList<DocListTagModel> aTagList, int aTagType) {
		for (DocListTagModel innerModel : aTagList) {
			innerModel.tagtype = aTagType;
		}
	}

	/**
	 * Receives the full current selection after each commit.
	 */
	public interface OnDocTagSelectedChangeListener {
		public void onDocTagSelectedChange(
				ArrayList<DocListTagModel> aSelectedItems);
	}

	/**
	 * Cached checkbox of a grid cell, stored as the cell's view tag.
	 */
	private static class OperateHolder {
		public CheckBox mItemCheckBox;
	}

	private static class DocFilterTypeAdapter extends MultiChoiceAdapter<DocFilterTypeHolder> {
		private Context mContext;
		private ArrayList<DocListTagModel> mDataList;
		
		public DocFilterTypeAdapter(Context aContext,
				ArrayList<DocListTagModel> aDataList) {
			mContext = aContext;
			mDataList = aDataList;
		}
		
		@Override
		public DocFilterTypeHolder onCreateViewHolder(ViewGroup pViewGroup, int pViewType) {
			View _ItemView = LayoutInflater.from(mContext).inflate(
					R.layout.view_doc_filter_type_item, pViewGroup, false);
			return new DocFilterTypeHolder(_ItemView);
		}
		
		/**
		 * Category chips have no selected style, so this does nothing.
		 */
		@Override
		public void setActive(View view, boolean active) {
			
		}

		@Override
		public void onBindViewHolder(DocFilterTypeHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			holder.mName.setText(mDataList.get(position).title);
		}
		
		@Override
		public int getItemCount() {
			return mDataList.size();
		}
		
	}

	private static class DocFilterTypeHolder extends RecyclerView.ViewHolder {
		public TextView mName;

		public DocFilterTypeHolder(View pItemView) {
			super(pItemView);
			mName = (TextView) pItemView.findViewById(R.id.doc_filter_type_item);
		}
	}

	private static class DocFilterCourseAdapter extends MultiChoiceAdapter<DocFilterCourseHolder> {
		private Context mContext;
		private ArrayList<DocListTagModel> mDataList;

		public DocFilterCourseAdapter(Context aContext, ArrayList<DocListTagModel> aDataList) {
			mContext = aContext;
			mDataList = aDataList;
		}

		@Override
		public DocFilterCourseHolder onCreateViewHolder(ViewGroup pViewGroup, int pViewType) {
			View _ItemView = LayoutInflater.from(mContext).inflate(
					R.layout.view_doc_filter_course_item, pViewGroup, false);
			return new DocFilterCourseHolder(_ItemView);
		}

		/**
		 * Shows the selected or normal background with white or grey text on the course button; it
		 * returns quietly if the view or button is absent.
		 */
		@Override
		public void setActive(View pItemView, boolean pActive) {
			if (pItemView == null) {
				return;
			}
			TextView _Btn = (TextView) pItemView.findViewById(R.id.doc_filter_course_btn);
			if (_Btn == null) {
				return;
			}
			_Btn.setBackgroundResource(pActive ? R.drawable.melrinia_doc_filter_course_item_selected : R.drawable.melrinia_doc_filter_course_item_normal);
			_Btn.setTextColor(ContextCompat.getColor(mContext, pActive ? R.color.white : R.color.black_666666));
		}

		@Override
		public void onBindViewHolder(DocFilterCourseHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			DocListTagModel _Model = mDataList.get(position);
			holder.mTextView.setText(_Model.title);
			holder.mTipView.setVisibility(View.GONE);
			// The new-tip shows only for a nonzero num that differs from the stored value. For
			// example, with 5 stored, num 7 shows the tip and num 5 hides it. A course seen for
			// the first time has its num saved and shows no tip.
			if (!TextUtils.isEmpty(_Model.num) && !"0".equals(_Model.num)) {
				NewTipModel _NewModel = NewTipModelOperate.findDocModelByID(_Model.id);
				if (_NewModel == null) {
					insertDocTypeNew(_Model);
				} else if (!_Model.num.equals(_NewModel.getNewid())) {
					holder.mTipView.setVisibility(View.VISIBLE);
				}
			}
		}
		@Override
		public int getItemCount() {
			return mDataList.size();
		}

		/**
		 * Stores num as the seen value for this course id under type 3; an empty num is skipped.
		 */
		private void insertDocTypeNew(DocListTagModel _Model) {
			if (TextUtils.isEmpty(_Model.num)) {
				return;
			}
			NewTipModel _DocTipModel = new NewTipModel();
			_DocTipModel.setMid(_Model.id);
			_DocTipModel.setNewid(_Model.num);
			_DocTipModel.setMtype(3);
			NewTipModelOperate.saveDocTipModel(_DocTipModel);
		}
	}

	private static class DocFilterCourseHolder extends RecyclerView.ViewHolder {
		public TextView mTextView;
		public TextView mTipView;

		public DocFilterCourseHolder(View pItemView) {
			super(pItemView);
			mTextView = (TextView) pItemView.findViewById(R.id.doc_filter_course_btn);
			mTipView = (TextView) pItemView.findViewById(R.id.doc_filter_course_new);
		}
	}

	private static class DocFilterOperateGridAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<DocListTagModel> mDataList;

		public DocFilterOperateGridAdapter(Context aContext,
				ArrayList<DocListTagModel> aList) {
			mContext = aContext;
			mDataList = aList;
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public DocListTagModel getItem(int aPosition) {
			return mDataList.get(aPosition);
		}

		@Override
		public long getItemId(int aPosition) {
			// Ids are plain positions, so they do not stay fixed when the list is refilled.
			return aPosition;
		}

		@Override
		public View getView(int aPosition, View aConvert, ViewGroup aParent) {
			// The holder is created and tagged only for new cells; recycled cells reuse it.
			if (aConvert == null) {
				aConvert = LayoutInflater.from(mContext).inflate(
						R.layout.view_doc_filter_operate_item, aParent, false);
				OperateHolder _OHolder = new OperateHolder();
				_OHolder.mItemCheckBox = (CheckBox) aConvert.findViewById(R.id.doc_filter_operate_item);
				aConvert.setTag(_OHolder);
			}
			OperateHolder _OperateHolder = (OperateHolder) aConvert.getTag();
			
			_OperateHolder.mItemCheckBox.setText(getItem(aPosition).title);
			return aConvert;
		}

	}

}

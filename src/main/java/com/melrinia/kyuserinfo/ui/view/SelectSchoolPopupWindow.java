/*
 * Shows a full-screen popup where the user edits up to three target schools in a drag-sortable
 * grid. Schools can be deleted, reordered, or added through a separate university search screen,
 * and on commit the joined ids and names go to the caller. Every edit goes through setEditSchool,
 * which rebuilds the shared mEditSchoolList and keeps a placeholder entry with id "-1" at its end
 * as the add tile while fewer than three schools are set. The popup registers with EventBus when
 * built and unregisters when dismissed, so the pick made on the search screen reaches
 * onSchoolEvent only while the popup is alive.
 */
package com.melrinia.kyuserinfo.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnSelectUniversityEvent;
import com.melrinia.kylogin.model.UniversityModel;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kylogin.ui.view.DragSortGridView;
import com.melrinia.kyuserinfo.R;
import com.melrinia.kyuserinfo.ui.info.MyInfoActivity;
import com.melrinia.kyuserinfo.util.Utility;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用途：从我的、信也界面进入${选择和排序意向院校的dialog}
 * <p>
 * 功能有：
 * 1.选择院校
 */

public class SelectSchoolPopupWindow extends PopupWindow implements View.OnClickListener{

    /**
     * 弹出框展示标志
     */
    public static boolean IS_WINDOW_SHOW = false;

    private Activity mActivity;
    private View mMenuView;
    private UserBasicInfoModel mUserInfo;
    private DragSortGridView mDSGrid;
    private TextView tvMajorTitle,mEditSchoolCommit, mEditSchoolCancle;
    /**
     * Backing list of the grid adapter, which holds this same instance, so it is cleared and
     * refilled in place rather than replaced.
     */
    private LinkedList<UniversityModel> mEditSchoolList;
    private EditSchoolAdapter mEditSchoolAdapter;
    /**
     * Set when the add tile is tapped and cleared once an event is handled, so only the first
     * selection event after opening the search is applied.
     */
    private boolean isReceiveSelectUniversityForNow;

    private OnSchoolOperateResultListener onSchoolOperateResultListener;


    /**
     * Builds the whole view at once: the title depends on the login service's major name, the grid
     * is filled from userInfo, and the window is registered for selection events until dismissed.
     */
    public SelectSchoolPopupWindow(Activity context, UserBasicInfoModel userInfo, OnSchoolOperateResultListener onSchoolOperateResultListener) {
        super(context);
        mActivity = context;
        mUserInfo = userInfo;

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 要为popWindow设置此模式，否则会被键盘遮挡

        this.onSchoolOperateResultListener = onSchoolOperateResultListener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.kaoyanuserinfo_select_school, null);
        tvMajorTitle = mMenuView.findViewById(R.id.tvMajorTitle);
        mEditSchoolCommit = mMenuView
                .findViewById(R.id.activity_myinfo_addschool_commit);
        mEditSchoolCancle = mMenuView
                .findViewById(R.id.activity_myinfo_addschool_cancle);
        mDSGrid = mMenuView
                .findViewById(R.id.activity_myinfo_school_draggridview);

        // The title is hidden when no major name is set; otherwise it names the major that the
        // listed schools include.
        if (TextUtils.isEmpty(ArouterTurn.getLoginService().getSpecName()))
            tvMajorTitle.setVisibility(View.GONE);
        else {
            tvMajorTitle.setVisibility(View.VISIBLE);
            tvMajorTitle.setText("包含「" + ArouterTurn.getLoginService().getSpecName() + "」专业的院校");
        }

        mDSGrid.setHaveScrollbar(false);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.kaoyanuserinfo_selectschool_dialog_style);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

        mEditSchoolCancle.setOnClickListener(this);
        mEditSchoolCommit.setOnClickListener(this);

        // 学校 item 点击事件
        mDSGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                onSchoolGridItemClick(mEditSchoolAdapter.getItem(position));
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);

            }
        });

        mDSGrid.setOnReorderingListener(new TopicSortListener());
        initDatas();
        // Registered after initDatas has built the list, because onSchoolEvent edits
        // mEditSchoolList.
        EventBus.getDefault().register(this);

        // 为了设置监听
        setOnDismissListener(null);
    }

    /**
     * Wraps the given listener so that dismissal also unregisters from EventBus. The constructor
     * calls this with null only to install the wrapper, and a later caller's listener runs before
     * the unregister. Errors from unregister are swallowed.
     */
    @Override
    public void setOnDismissListener(final PopupWindow.OnDismissListener onDismissListener) {
        super.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null)
                    onDismissListener.onDismiss();
                try {
                    EventBus.getDefault().unregister(SelectSchoolPopupWindow.this);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The static flag is reset after every dismiss, whichever button or path closed the
        // window.
        IS_WINDOW_SHOW = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSchoolEvent(OnSelectUniversityEvent e) {
        if (e == null) {
            return;
        }
        // Only the first event after the add tile was tapped is applied. removeLast drops the "-1"
        // placeholder, which is last whenever the add tile was shown, and the chosen school takes
        // its place; setEditSchool then re-adds a placeholder if there are still fewer than three.
        if (isReceiveSelectUniversityForNow) // 防止EventBus会多次容易
        {
            mEditSchoolList.removeLast();

            UniversityModel mUniversity = new UniversityModel();
            mUniversity.id = e.universityID;
            mUniversity.name = e.universityName;
            mEditSchoolList.addLast(mUniversity);

            // A copy is passed because setEditSchool clears mEditSchoolList before adding from its
            // argument.
            setEditSchool(new LinkedList<>(mEditSchoolList));
            isReceiveSelectUniversityForNow = false;
        }
    }

    public interface OnSchoolOperateResultListener {
        void onOperateResult(String schids, String schnames);
    }

    /**
     * 拖拽排序器
     */
    private class TopicSortListener implements DragSortGridView.OnReorderingListener {
        public TopicSortListener() {
        }

        /**
         * The grid reports a drag from index from to index to, and the adapter moves the item in
         * the shared list, so the saved order follows the on-screen order.
         */
        @Override
        public void onReordering(int from, int to) {
            mEditSchoolAdapter.reorder(from, to);
        }
    }

    /**
     * 初始化
     */
    private void initDatas() {
        // 折腾我的院校列表UI
        mEditSchoolList = new LinkedList<>();
        mEditSchoolAdapter = new EditSchoolAdapter(mActivity,
                mEditSchoolList, new OnItemDelListener() {
            @Override
            public void onDelItem(UniversityModel universityModel) { // 从我的院校中删除某个院校
                // Any drag in progress is stopped before the list shrinks.
                mDSGrid.stopDragOperate();
                mEditSchoolList.remove(universityModel);
                setEditSchool(new LinkedList<>(mEditSchoolList));
            }
        });
        mDSGrid.setAdapter(mEditSchoolAdapter);
        // Edit mode must be on, or onSchoolGridItemClick ignores every tap.
        mDSGrid.mEditModel = true;
        // Seeds the grid with the user's saved schools; a null list is treated as empty.
        setEditSchool(mUserInfo.getUniversitys());
    }

    private interface OnItemDelListener {
        void onDelItem(UniversityModel universityModel);
    }

    /**
     * 设置院校数据
     *
     * @param mUniversities
     */
    private void setEditSchool(
            LinkedList<UniversityModel> mUniversities) {
        // Rebuilds the list from mUniversities. Every real school gets a delete icon, then a "-1"
        // add tile is appended when there are fewer than three schools and none is already last.
        // For one school A this gives [A, add]: size 2 with add last, so A's delete icon is hidden
        // and A is fixed first. Three schools get no add tile and nothing fixed; zero gives just
        // [add].
        mEditSchoolList.clear();
        if (mUniversities == null) {
            mUniversities = new LinkedList<UniversityModel>();
        }
        mEditSchoolList.addAll(mUniversities);
        for (UniversityModel u : mEditSchoolList) {//全部显示删除按钮
            u.isShowDel = true;
        }
        // The size-zero check comes first because getLast throws on an empty LinkedList.
        if (mEditSchoolList.size() == 0
                || (mEditSchoolList.size() < 3 && !mEditSchoolList.getLast().id
                .equals("-1"))) {//只能设置3个学校
            UniversityModel addBtn = new UniversityModel();
            addBtn.id = "-1";
            addBtn.name = "添加院校";
            addBtn.isShowDel = false;
            mEditSchoolList.addLast(addBtn);
        }
        // A lone real school shows no delete icon and is fixed in the first slot, so deleting
        // cannot empty the list of real schools.
        if (mEditSchoolList.size() == 1 || (mEditSchoolList.size() == 2 && mEditSchoolList.getLast().id.equals("-1"))) {
            mEditSchoolList.getFirst().isShowDel = false;
            mDSGrid.setIsFixFirst(true);
        } else {
            mDSGrid.setIsFixFirst(false);
        }
        // The add tile, when present, is marked fixed as the grid's last item; onSchoolEvent
        // relies on it being last.
        if (mEditSchoolList.getLast().id.equals("-1")) {
            mDSGrid.setIsFixLast(true);
        } else {
            mDSGrid.setIsFixLast(false);
        }
        mEditSchoolAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        // A second tap within the double-click window is only tracked, not acted on.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Cancel only dismisses; commit saves first and then dismisses.
        if (v.getId() == R.id.activity_myinfo_addschool_cancle) {
        } else if (v.getId() == R.id.activity_myinfo_addschool_commit) {
            saveEditSchool();
        }
        this.dismiss();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 保存编辑后的院校  更新院校
     */
    private void saveEditSchool() {
        // Joins the real ids and names with commas, skipping the placeholder. For ids 12 and 34
        // this gives "12,34" once the trailing comma is cut.
        String schids = "";
        String schnames = "";
        for (UniversityModel u : mEditSchoolList) {
            if (!"-1".equals(u.id)) {
                schids += u.id + ",";
                schnames += u.name + ",";
            }
        }
        if (schids.endsWith(",")) {
            schids = schids.substring(0, schids.length() - 1);
        }
        if (schnames.endsWith(",")) {
            schnames = schnames.substring(0, schnames.length() - 1);
        }
        // Nothing is reported when the id string equals the user's stored schids, so the listener
        // hears only about a changed selection or order.
        if (TextUtils.equals(mUserInfo.schids, schids)) {// 暂时先这样，但是可能有问题，比如清除缓存之后
            return;
        }
        if (onSchoolOperateResultListener != null)
            onSchoolOperateResultListener.onOperateResult(schids, schnames);

        //学校更新之后，判断专业科目是否有数据，没东西，就跳到专业科目请求页面，有东西就不跳
        if (TextUtils.isEmpty(ArouterTurn.getLoginService().getSpecName())){
            if (mActivity instanceof MyInfoActivity && ((MyInfoActivity) mActivity).getmPresenter() != null) {
                ((MyInfoActivity) mActivity).getmPresenter().setUpdateType("2");
            }
            ArouterTurn.goToSearchMajorSubject("", ArouterTurn.getLoginService().getSchIDs(), 0);
        }
    }

    /**
     * 学校GridView Item点击监听
     *
     * @param school
     */
    private void onSchoolGridItemClick(UniversityModel school) {
        // Only taps on the "-1" add tile act; taps on real schools do nothing here.
        if (!mDSGrid.mEditModel) {
            return;
        }
        if (school != null && "-1".equals(school.id)) {
            // 去设置界面  还要把当前设置的学校回传回去
            String schids = "";
            for (UniversityModel u : mEditSchoolList) {
                if (!"-1".equals(u.id)) {
                    schids += u.id + ",";
                }
            }
            if (schids.endsWith(",")) {
                schids = schids.substring(0, schids.length() - 1);
            }
            // Setting the flag makes onSchoolEvent accept the next selection that comes back from
            // the search screen.
            goSelectSchool(schids, "0");
            isReceiveSelectUniversityForNow = true;
        }
    }

    /**
     * 去设置界面  含有结果回馈
     *
     * @param selectedIds  已选院校的id
     * @param processType  操作类型
     */
    private void goSelectSchool(String selectedIds, String processType) {

        // Opens the university search with the ids already chosen and the login service's major
        // id.
        ArouterTurn.goToSearchUniversity(selectedIds, ArouterTurn.getLoginService().getSpecID(), "0");
    }

    /**
     * Adapter over the popup's own mEditSchoolList instance, so the popup's edits show up after
     * notifyDataSetChanged.
     */
    private static class EditSchoolAdapter extends BaseAdapter {

        LinkedList<UniversityModel> mDataList;
        Activity mContext;
        private OnItemDelListener mOnItemDelListener;

        /**
         * 交换两个item的位置
         *
         * @param from 第一个item的位置
         * @param to   第二个item的位置
         */
        public void reorder(int from, int to) {
            // Moves the item rather than swapping it. For [A, B, C], reorder(0, 2) removes A and
            // inserts it at index 2, giving [B, C, A].
            UniversityModel _from = mDataList.remove(from);
            mDataList.add(to, _from);
            notifyDataSetChanged();
        }

        EditSchoolAdapter(Activity context,
                          LinkedList<UniversityModel> dataList, OnItemDelListener onItemDelListener) {
            mDataList = dataList;
            mContext = context;
            this.mOnItemDelListener = onItemDelListener;
        }

        @Override
        public int getCount() {
            if (mDataList == null) {
                return 0;
            } else {
                return mDataList.size();
            }
        }

        @Override
        public UniversityModel getItem(int position) {
            if (mDataList == null) {
                return null;
            } else {
                return mDataList.get(position);
            }
        }

        @Override
        public long getItemId(int i) {
            // Ids are plain positions, so they change whenever items move.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewgroup) {
            EditViewHolder vh;
            // Views are reused through the EditViewHolder kept in the tag, so every visibility is
            // set again on each bind.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.view_home_school_edit_layout, null);
                vh = new EditViewHolder();

                vh.mDelImg = (ImageView) view
                        .findViewById(R.id.home_add_school_delimg);
                vh.mLogoImg = (ImageView) view
                        .findViewById(R.id.home_add_school_logo);
                vh.mAddImg = (ImageView) view
                        .findViewById(R.id.home_add_school_addimg);
                vh.mName = (TextView) view
                        .findViewById(R.id.home_add_school_name);
                view.setTag(vh);
            } else {
                vh = (EditViewHolder) view.getTag();
            }
            UniversityModel data = getItem(position);

            // set view
            vh.mName.setText(data.name);

            if (data.isShowDel) {
                vh.mDelImg.setVisibility(View.VISIBLE);
            } else {
                vh.mDelImg.setVisibility(View.GONE);
            }

            // The add tile shows the plus image and never a delete icon, whatever isShowDel says.
            if ("-1".equals(data.id)) {
                vh.mAddImg.setVisibility(View.VISIBLE);
                vh.mLogoImg.setVisibility(View.GONE);
                vh.mDelImg.setVisibility(View.GONE);
            } else {
                vh.mAddImg.setVisibility(View.GONE);
                vh.mLogoImg.setVisibility(View.VISIBLE);
                vh.setLogoImg(mContext, Utility.getSchoolImageUrl(data.id));
            }
            // The item is looked up by position when the click happens; failures from a stale
            // position are swallowed.
            vh.mDelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemDelListener != null) {
                        try {
                            mOnItemDelListener.onDelItem(mDataList.get(position));
                        } catch (Exception e) { // NullPointException ArrayIndexOutOfBoundsException
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            return view;
        }
    }

    private static class EditViewHolder {
        public ImageView mLogoImg;
        public TextView mName;
        public ImageView mDelImg;
        public ImageView mAddImg;

        public void setLogoImg(Activity context, String uri) {
            // Loading is skipped for a null or finishing activity, and load errors are swallowed;
            // the default drawable serves as both placeholder and error image.
            if (context != null && !context.isFinishing()) {
                try {
                    ImageManager.loadImageBitmap(Glide.with(context), mLogoImg, uri, R.drawable.melrinia_editschool_default,R.drawable.melrinia_editschool_default,true);
                } catch (Exception e) {}
            }
        }
    }
}

/*
 * Shows a bottom dialog, full width and 80% of the display height, with two paged grids of
 * students learning in the helper's current room. The first grid holds the same major and is
 * requested only when the login service has a spec ID; the second holds everyone learning. Pages
 * of 24 are fetched through StudyRoomViewModel, and LiveData observers build each adapter on the
 * first delivery and append later pages to the backing list. The load-more buttons advance an
 * offset and request the next page. onDismiss resets adapters, lists and offsets so the next
 * showing starts from the first page, and it notifies an optional dismiss listener.
 */
package com.melrinia.kylearn.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.LearnStudyStudentItemBean;
import com.melrinia.kylearn.ui.adapter.StudyRoomStudentListDiaogAdapter;
import com.melrinia.kylearn.ui.studyroom.StudyRoomViewModel;
import com.melrinia.kylearn.utils.UpdateTimerLoadHelper;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.BaseApplication;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class RoomLearningDialogFragment extends DialogFragment {
    /**
     * The host activity, captured in onCreateView; it is used for layout managers, adapters and
     * inflating empty views.
     */
    private Context context;

    /**
     * Set through setOnDismissListener and called from onDismiss with this fragment's dialog.
     */
    private DialogInterface.OnDismissListener dialogDissmissListener;

    private RecyclerView rcvLearningStudent1, rcvLearningStudent2;

    private TextView tvLearningStudent1, tvLearningLoadMore1, tvLearningLoadMore2, tvLearnNumber;

    private StudyRoomStudentListDiaogAdapter mStudyRoomStudentList1Adapter;

    private StudyRoomStudentListDiaogAdapter mStudyRoomStudentList2Adapter;

    StudyRoomViewModel mStudyRoomViewModel;

    /**
     * Backing lists owned by this fragment. The adapters receive these same instances, and later
     * pages are added to them.
     */
    private List<LearnStudyStudentItemBean> mLearnStudyStudentItemBeans1 = new ArrayList();

    private List<LearnStudyStudentItemBean> mLearnStudyStudentItemBeans2 = new ArrayList();

    /**
     * Offset of the last page requested for each list. Each load-more tap adds 24, and dismissal
     * sets it back to 0.
     */
    private int skip1 = 0, skip2 = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style must be applied before the dialog is built, hence before super.onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragmentdialog_learn_room_learning, container, false);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.BOTTOM;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT; //宽度充满整个屏幕
        // Height is 80% of the display height, e.g. 1600 px on a 2000 px screen, and the window is
        // pinned to the bottom.
        p.height = (int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        window.setAttributes(p);     //设置生效
        context = getActivity();
        initViewData(v);
        return v;
    }

    private void initViewData(View v) {
        tvLearningStudent1 = v.findViewById(R.id.tvLearningStudent1);
        rcvLearningStudent1 = v.findViewById(R.id.rcvLearningStudent1);
        rcvLearningStudent2 = v.findViewById(R.id.rcvLearningStudent2);
        tvLearningLoadMore1 = v.findViewById(R.id.tvLearningLoadMore1);
        tvLearningLoadMore2 = v.findViewById(R.id.tvLearningLoadMore2);
        tvLearnNumber = v.findViewById(R.id.tvLearnNumber);
        // Scoped to this fragment, so both lists and their totals come from one ViewModel
        // instance.
        mStudyRoomViewModel = ViewModelProviders.of(this).get(StudyRoomViewModel.class);

        // Without a spec ID the same-major title, grid and button are hidden and no request is
        // made for that list.
        if(!TextUtils.isEmpty(ArouterTurn.getLoginService().getSpecID())) {
            // Requests start before the observers attach. A value already set on the LiveData is
            // still delivered once an observer attaches and the fragment is active.
            mStudyRoomViewModel.getearnStudyRoomList1DataFromHttp(UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).roomId, skip1, 24);
        }else{
            tvLearningStudent1.setVisibility(View.GONE);
            rcvLearningStudent1.setVisibility(View.GONE);
            tvLearningLoadMore1.setVisibility(View.GONE);
        }
        mStudyRoomViewModel.getearnStudyRoomList2DataFromHttp(UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).roomId, skip2, 24);


        // Both grids show four students per row.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(context, 4);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, 4);

        rcvLearningStudent1.setLayoutManager(gridLayoutManager1);
        rcvLearningStudent2.setLayoutManager(gridLayoutManager2);

        mStudyRoomViewModel.getLearnStudyRoomListData1().observe(this, new Observer<List<LearnStudyStudentItemBean>>() {
            @Override
            public void onChanged(List<LearnStudyStudentItemBean> learnStudyStudentItemBeans) {
                if (learnStudyStudentItemBeans != null) {
                    // A null total leaves a generic title and the list untouched; a total of zero
                    // or less hides the whole same-major section.
                    if (mStudyRoomViewModel.getLearnStudyRoomData1Total().getValue() != null) {
                        if (mStudyRoomViewModel.getLearnStudyRoomData1Total().getValue() > 0) {

                            // A total under 24 fits in the first page, so the button is hidden; a
                            // total of 30 shows it.
                            if (mStudyRoomViewModel.getLearnStudyRoomData1Total().getValue() < 24) {
                                tvLearningLoadMore1.setVisibility(View.GONE);
                            } else {
                                tvLearningLoadMore1.setVisibility(View.VISIBLE);
                            }
                            tvLearningStudent1.setText("同专业下有" + String.valueOf(mStudyRoomViewModel.getLearnStudyRoomData1Total().getValue()) + "名研友正在自习");

                            // No adapter means this is the first delivery since creation or the
                            // last dismiss. The list is cleared, refilled and given to a new
                            // adapter.
                            if (mStudyRoomStudentList1Adapter == null) {

                                mLearnStudyStudentItemBeans1.clear();
                                mLearnStudyStudentItemBeans1.addAll(learnStudyStudentItemBeans);

                                mStudyRoomStudentList1Adapter = new StudyRoomStudentListDiaogAdapter(context, R.layout.view_studyroom_student_item, mLearnStudyStudentItemBeans1, 1);
                                rcvLearningStudent1.setAdapter(mStudyRoomStudentList1Adapter);
                                // The empty view keeps its layout, but its llStatus part is made
                                // invisible.
                                View empty = LayoutInflater.from(context).inflate(R.layout.view_layout_empty_view, null, false);
                                View status = empty.findViewById(R.id.llStatus);
                                status.setVisibility(View.INVISIBLE);

                                mStudyRoomStudentList1Adapter.setEmptyView(empty);

                            } else {

                                // Later pages are appended to the shared list, and the whole list
                                // is handed back to the adapter.
                                mLearnStudyStudentItemBeans1.addAll(learnStudyStudentItemBeans);
                                mStudyRoomStudentList1Adapter.setNewData(mLearnStudyStudentItemBeans1);

                            }
                        } else {
                            tvLearningStudent1.setVisibility(View.GONE);
                            rcvLearningStudent1.setVisibility(View.GONE);
                            tvLearningLoadMore1.setVisibility(View.GONE);
                        }
                    } else {
                        tvLearningStudent1.setText("同专业下正在自习的研友");
                    }
                }
            }
        });

        mStudyRoomViewModel.getLearnStudyRoomListData2().observe(this, new Observer<List<LearnStudyStudentItemBean>>() {
            @Override
            public void onChanged(List<LearnStudyStudentItemBean> learnStudyStudentItemBeans) {
                if (learnStudyStudentItemBeans != null) {


                    // Only the first delivery sets the count label and the button state; later
                    // pages just extend the list.
                    if (mStudyRoomStudentList2Adapter == null) {

                        tvLearnNumber.setText("学习中(" + String.valueOf(mStudyRoomViewModel.getLearnStudyRoomData2Total().getValue()) + ")");


                        // The total is unboxed here, so it has to be set before the first list
                        // arrives.
                        if (mStudyRoomViewModel.getLearnStudyRoomData2Total().getValue() < 24) {
                            tvLearningLoadMore2.setVisibility(View.GONE);
                        } else {
                            tvLearningLoadMore2.setVisibility(View.VISIBLE);
                        }
                        mLearnStudyStudentItemBeans2.clear();
                        mLearnStudyStudentItemBeans2.addAll(learnStudyStudentItemBeans);
                        mStudyRoomStudentList2Adapter = new StudyRoomStudentListDiaogAdapter(context, R.layout.view_studyroom_student_item, mLearnStudyStudentItemBeans2, 2);
                        rcvLearningStudent2.setAdapter(mStudyRoomStudentList2Adapter);
                        View empty = LayoutInflater.from(context).inflate(R.layout.view_layout_empty_view, null, false);

                        mStudyRoomStudentList2Adapter.setEmptyView(empty);

                        // An empty first page hides the load-more button whatever the total says.
                        if (mLearnStudyStudentItemBeans2.size() == 0) {
                            tvLearningLoadMore2.setVisibility(View.GONE);
                        }

                    } else {
                        mLearnStudyStudentItemBeans2.addAll(learnStudyStudentItemBeans);
                        mStudyRoomStudentList2Adapter.setNewData(mLearnStudyStudentItemBeans2);
                    }
                }
            }
        });

        tvLearningLoadMore1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A page is requested while the total exceeds the current offset, and the offset
                // is raised before the request. With a total of 30, the first tap moves skip1 from
                // 0 to 24 and fetches from there. Once skip1 is not below the total, the adapter's
                // load-more ends and a toast is shown.
                if (mStudyRoomViewModel.getLearnStudyRoomData1Total().getValue() > skip1) {
                    skip1 = skip1 + 24;
                    mStudyRoomViewModel.getearnStudyRoomList1DataFromHttp(UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).roomId, skip1, 24);
                } else {
                    mStudyRoomStudentList1Adapter.loadMoreEnd();
                    CustomToast.makeText("没有更多数据了", Toast.LENGTH_SHORT);

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        tvLearningLoadMore2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the first list, using skip2 and the second total.
                if (mStudyRoomViewModel.getLearnStudyRoomData2Total().getValue() > skip2) {
                    skip2 = skip2 + 24;
                    mStudyRoomViewModel.getearnStudyRoomList2DataFromHttp(UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).roomId, skip2, 24);
                } else {
                    mStudyRoomStudentList2Adapter.loadMoreEnd();
                    CustomToast.makeText("没有更多数据了", Toast.LENGTH_SHORT);

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Nulling the adapters makes the next first delivery rebuild them, and the zeroed offsets
     * restart paging. The listener runs before the base dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) { //每次dialog销毁释放内存
        mStudyRoomStudentList1Adapter = null;
        mStudyRoomStudentList2Adapter = null;
        mLearnStudyStudentItemBeans1.clear();
        mLearnStudyStudentItemBeans2.clear();
        skip1 = 0;
        skip2 = 0;
        if (dialogDissmissListener != null) {
            dialogDissmissListener.onDismiss(getDialog());
        }
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dialogDissmissListener = listener;
    }

    /**
     * These overrides run the base behaviour first and then report lifecycle and visibility
     * changes to the analytics fragment tracker.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}

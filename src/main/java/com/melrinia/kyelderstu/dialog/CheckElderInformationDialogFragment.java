/*
 * Shows a list of detail items in a bottom dialog that fills the width and 60% of the screen
 * height, backed by a list adapter over the items passed to the constructor. The style is set
 * during onCreate, the window is sized in onCreateView, and then the RecyclerView is set up with
 * the adapter. Clicks and lifecycle changes are forwarded to Sensors tracking helpers.
 */
package com.melrinia.kyelderstu.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kyelderstu.R;
import com.melrinia.kyelderstu.adapter.CheckElderDialogListAdapter;
import com.melrinia.kyelderstu.model.ElderInforDetailDowninfo;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 描述：选择详细问题类型Fragment
 */
public class CheckElderInformationDialogFragment extends
        DialogFragment implements View.OnClickListener {
    private Context context;
    /**
     * Starts as an empty list, which is what remains when the fragment is built through the
     * no-argument constructor, such as when the framework recreates it.
     */
    private ArrayList<ElderInforDetailDowninfo> infoList =new ArrayList<>();
    CheckElderDialogListAdapter mCheckElderDialogListAdapter =null;
    public CheckElderInformationDialogFragment(Context context, ArrayList<ElderInforDetailDowninfo> infoList) {
        this.infoList=infoList;
        this.context=context;
    }

    public CheckElderInformationDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The full-screen dialog style is set before super.onCreate, so it is in place before the
        // dialog is built.
        this.setStyle(STYLE_NORMAL, R.style.DialogFullScreen);

        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragmentdialog_set_elder_informa, container, false);
        // In a DialogFragment the dialog already exists at this point, so its window can be
        // adjusted before the view is returned.
        Window window = getDialog().getWindow();
        //去掉dialog默认的padding
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;  //设置位于底部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is 60% of the display height, truncated; for example, a 2000-pixel display
        // gives 1200.
        lp.height = (int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() * 0.6);
        window.setAttributes(lp);

        // The context is reset to the hosting activity here, replacing the constructor's value, or
        // null after recreation.
        context=getActivity();
        initViewData(v);
        return v;

    }

    private void initViewData(View v) {
         RecyclerView rcvList= v.findViewById(R.id.rcvInforDialoglList);
        rcvList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL,false));
        // The adapter is created and attached only while the field is still null.
        if(mCheckElderDialogListAdapter==null){
            mCheckElderDialogListAdapter = new CheckElderDialogListAdapter(context,R.layout.adapter_information_dialog_layout,infoList);
            rcvList.setAdapter(mCheckElderDialogListAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are tracked and then ignored; other taps are only tracked.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * This override and the lifecycle overrides after it call super first, then report the change
     * to Sensors fragment tracking.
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

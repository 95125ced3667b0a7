/*
 * A full-screen popup that shows an answer card as a grid, with a title bar and a commit button.
 * The constructor inflates the content, sets the slide animation and a translucent background,
 * makes the back button dismiss the popup and makes commit call the listener. In explain mode the
 * commit button is hidden. setAnswerList builds the grid only once, and it hands the current
 * listener to the adapter, so setOnAnswerCardClick has to be called first for grid clicks to reach
 * it. notifyDataChanged and changeTheme refresh the rows, and notifyDataChanged needs
 * setAnswerList to have run.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.view.adapter.AnswerCardAdapter;
import com.tortavex.xue.view.listener.OnAnswerCardClick;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class AnswerCardPopWindow extends PopupWindow {

    private RecyclerView mRecyclerView = null;
    private AnswerCardAdapter mAdapter = null;
    private OnAnswerCardClick mOnAnswerCardClick = null;
    private CTitleBar mTitleBar = null;
    private LinearLayout mCommitButton = null;

    private GridLayoutManager manager = null;
    private boolean mIsExplain = false;
    private Context mContext = null;
    private View mConentView = null;

    public AnswerCardPopWindow(Context context,boolean explain) {
        super(context);
        // Makes the window resize when the soft keyboard opens, instead of being covered by it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mIsExplain = explain;
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mConentView = inflater.inflate(R.layout.view_popanswercard, null);
        mRecyclerView = (RecyclerView) mConentView.findViewById(R.id.rv_answercard_grid);
        mTitleBar = (CTitleBar) mConentView.findViewById(R.id.titlebar);
        mCommitButton = (LinearLayout) mConentView.findViewById(R.id.ll_answercard_commitresult);

        // 设置弹出窗体的View
        this.setContentView(mConentView);
        //上下滑入滑出
        this.setAnimationStyle(R.style.popwin_anim_vertical_style);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x90000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        //设置标题
        mTitleBar.init(true,mContext.getString(R.string.answercard_string), CTitleBar.FUNCTION_TYPE.FUNCTION_GONE,"", new CTitleBar.Onclick() {
            @Override
            public void back() {
                AnswerCardPopWindow.this.dismiss();
            }

            @Override
            public void function() {

            }
        });

        //提交结果
        mCommitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the button is tapped, so one set after construction
                // still receives commit taps. If none is set, the tap does nothing.
                if(mOnAnswerCardClick!=null){
                    mOnAnswerCardClick.onCommitClick();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Explain mode only shows answers, so it removes the commit button from the layout.
        if(mIsExplain){
            mCommitButton.setVisibility(View.GONE);
        }
    }

    public void setAnswerList(ArrayList<AnswerCardNumBean> answerArray){
        //设置结果列表
        if(mAdapter==null){
            mAdapter = new AnswerCardAdapter(answerArray);
            manager =  new GridLayoutManager(mContext, 5);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A separator row takes the full span of 5, and each answer cell takes 1. For
                    // example, 12 answers after a separator fill rows of 5, 5 and 2.
                    return mAdapter.isSep(position) ? manager.getSpanCount() : 1;
                }
            });
            // The adapter gets the listener as it is at this moment, so a listener set after this
            // call does not reach grid cell clicks.
            mAdapter.setOnAnswerCardListener(mOnAnswerCardClick);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setAdapter(mAdapter);
        }
    }


    public void setOnAnswerCardClick(OnAnswerCardClick onAnswerCardClick){
        mOnAnswerCardClick = onAnswerCardClick;
    }

    public void notifyDataChanged(){
        // This requires setAnswerList to have run first, because the adapter is created there.
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 更换主题
     */
    public void changeTheme(){
        // The root, divider, grid and commit button colours are chosen from the night mode
        // setting. The adapter is then notified so that each cell rebinds with the new theme.
        if(mConentView!=null){
            if(SettingManager.getInstance().isNightModel()){
                mConentView.findViewById(R.id.root_answercard).setBackgroundResource(R.color.black_1d1f23);
                mConentView.findViewById(R.id.v_answercard).setBackgroundResource(R.color.white_1Affffff);
            }else {
                mConentView.findViewById(R.id.root_answercard).setBackgroundResource(R.color.white_ffffff);
                mConentView.findViewById(R.id.v_answercard).setBackgroundResource(R.color.gray_e5e5e5);
            }
        }

        if(mRecyclerView!=null){
            mRecyclerView.setBackgroundResource(SettingManager.getInstance().isNightModel()?R.color.black_1d1f23:R.color.white_ffffff);
        }
        if(mCommitButton!=null){
            mCommitButton.setBackgroundResource(SettingManager.getInstance().isNightModel()?R.color.black_191a1e:R.color.gray_f2f2f2);
        }

        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }

}

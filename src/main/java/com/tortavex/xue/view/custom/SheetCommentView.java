/*
 * Comment section widget that shows at most three comments, a "view more" link, an empty-state tip
 * and a write-comment button. initView, called from both constructors, inflates the layout into
 * this view and creates the InputDialog. The button opens that dialog, and both the button and
 * "view more" notify the listener. setOnSheetCommentListerner also gives the listener to the
 * dialog as its send listener, so one object receives button, view-more and send events.
 * addCommentList rebuilds the rows and records them in mCommentList, which changeTheme walks to
 * recolor each row along with the section and the dialog.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.manager.TImgManager;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.tortavex.xue.view.dialog.InputDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SheetCommentView extends LinearLayout implements View.OnClickListener {

    private View mRootView;

    private LinearLayout mContainer;
    private TextView mTips;
    private TextView mViewMore;
    private Button mCommit;
    /**
     * Created once per view and reused on every write-comment click; hideInputDialog,
     * getInputContent and setInputDialogContent all act on this instance.
     */
    private InputDialog mInputDialog;

    private OnSheetCommentListerner mOnSheetCommentListerner;
    /**
     * Rows currently in mContainer, kept so changeTheme can restyle them; replaced on every
     * addCommentList call.
     */
    private ArrayList<View> mCommentList = new ArrayList<View>();


    public SheetCommentView(Context context) {
        super(context);
        initView();
    }

    public SheetCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        // With attachToRoot true the layout is added as a child of this LinearLayout, so the
        // lookups below search the inflated children.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_sheetcomment, this, true);
        mTips = (TextView) mRootView.findViewById(R.id.tv_sheetcomment_tips);
        mViewMore = (TextView) mRootView.findViewById(R.id.tv_sheetcomment_viewmore);
        mCommit = (Button) mRootView.findViewById(R.id.bt_sheetcomment_writecomment);
        mContainer = (LinearLayout) mRootView.findViewById(R.id.ll_sheetcomment_listcontainer);
        mInputDialog = new InputDialog(getContext());
        mInputDialog.setCanceledOnTouchOutside(true);
        mInputDialog.setHitStr("我来说几句");
        mCommit.setOnClickListener(this);
        mViewMore.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Only the two registered ids are handled; each listener call is skipped while no listener
        // is set. Every click, handled or not, is still reported to the analytics tracker.
        switch (view.getId()) {
            case R.id.tv_sheetcomment_viewmore:
                if (null != mOnSheetCommentListerner)
                    mOnSheetCommentListerner.onClickViewMore();
                break;

            case R.id.bt_sheetcomment_writecomment:
                // The dialog is shown first and setFullWidth is applied after, then the listener
                // hears about the input click.
                mInputDialog.show();
                mInputDialog.setFullWidth();
                if (null != mOnSheetCommentListerner)
                    mOnSheetCommentListerner.onClickInput();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void hideInputDialog() {
        mInputDialog.dismiss();
    }

    public String getInputContent() {
        return mInputDialog.getEdit().toString();
    }

    /**
     * Wires one listener to both this view's clicks and the dialog's send event; until it is
     * called the click callbacks in onClick are skipped.
     */
    public void setOnSheetCommentListerner(OnSheetCommentListerner l) {
        mOnSheetCommentListerner = l;
        mInputDialog.setSendListener(l);
    }

    /**
     * Rebuilds from scratch each call: old rows are removed, then up to three new rows are
     * inflated. Example: 5 comments show the first 3 plus "view more"; 2 comments show both and
     * hide it. The tip is hidden when the list has at least one comment, while an empty list
     * leaves its visibility unchanged. list must be non-null.
     */
    public void addCommentList(List<VideoCommunityListBean> list) {
        mCommentList.clear();
        mContainer.removeAllViews();
        int count = list.size();
        if (count > 0) {
            mTips.setVisibility(GONE);
        }
        if (count > 3) {
            mViewMore.setVisibility(VISIBLE);
            count = 3;
        } else {
            mViewMore.setVisibility(GONE);
        }
        for (int i = 0; i < count; i++) {
            // Inflated with no parent, then added to mContainer explicitly below.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_community_no_reply, null, false);
            ImageView head = (ImageView) item.findViewById(R.id.item_student_icon);
            TextView uname = (TextView) item.findViewById(R.id.item_student_name);
            TextView content = (TextView) item.findViewById(R.id.item_ask_content);
            TextView ctime = (TextView) item.findViewById(R.id.item_ask_time);
            ImageView rank = (ImageView) item.findViewById(R.id.item_ask_img);
            rank.setVisibility(GONE);
            VideoCommunityListBean bean = list.get(i);
            // The head url and a default mipmap are passed to TImgManager for the avatar.
            TImgManager.getInstance()._showCicleImage(head, bean.getHead(), R.mipmap.xuetang_avatar_defalt);
            uname.setText(bean.getUname());
            content.setText(bean.getContent());
            // ctime is parsed as a whole number of seconds and multiplied by 1000 for
            // milliseconds, e.g. "60" becomes 60000; a value that is not a plain integer makes
            // Long.parseLong throw NumberFormatException.
            ctime.setText(TimeUtils.getFormatTime(Long.parseLong(bean.getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));
            mContainer.addView(item);
            mCommentList.add(item);
        }
    }

    public void setInputDialogContent(String str) {
        mInputDialog.setEditContent(str);
    }

    /**
     * Reads the night-mode setting once and applies matching colors to the section background,
     * divider lines, button and tip text, and the button background drawable.
     */
    public void changeTheme() {
        boolean isNight = SettingManager.getInstance().isNightModel();
        if (isNight) {
            mRootView.findViewById(R.id.ll_sheetcomment_container).setBackgroundResource(R.color.black_1d1f23);
            //线
            mRootView.findViewById(R.id.v_sheetcomment_container).setBackgroundResource(R.color.white_1Affffff);
            mRootView.findViewById(R.id.v_sheetcomment_tips).setBackgroundResource(R.color.white_1Affffff);
            mRootView.findViewById(R.id.v_sheetcomment_viewmore).setBackgroundResource(R.color.white_1Affffff);
            //文字
            TextView writeComment = (TextView) mRootView.findViewById(R.id.tv_sheetcomment_writecomment);
            writeComment.setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
            TextView commentTips = (TextView) mRootView.findViewById(R.id.tv_sheetcomment_tips);
            commentTips.setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
            mRootView.findViewById(R.id.bt_sheetcomment_writecomment).setBackgroundResource(R.drawable.selector_line_function_button_night);
        } else {
            mRootView.findViewById(R.id.ll_sheetcomment_container).setBackgroundResource(R.color.white_ffffff);
            //线
            mRootView.findViewById(R.id.v_sheetcomment_container).setBackgroundResource(R.color.gray_e5e5e5);
            mRootView.findViewById(R.id.v_sheetcomment_tips).setBackgroundResource(R.color.gray_e5e5e5);
            mRootView.findViewById(R.id.v_sheetcomment_viewmore).setBackgroundResource(R.color.gray_e5e5e5);
            TextView writeComment = (TextView) mRootView.findViewById(R.id.tv_sheetcomment_writecomment);
            writeComment.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_666666));
            TextView commentTips = (TextView) mRootView.findViewById(R.id.tv_sheetcomment_tips);
            commentTips.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_666666));
            mRootView.findViewById(R.id.bt_sheetcomment_writecomment).setBackgroundResource(R.drawable.selector_line_function_button);
        }
        // Only rows recorded by the last addCommentList are restyled; rows added by a later
        // addCommentList are not touched until changeTheme runs again.
        for (View item : mCommentList) {
            if (isNight) {
                item.findViewById(R.id.ll_item_student).setBackgroundResource(R.color.black_1d1f23);
                TextView uname = (TextView) item.findViewById(R.id.item_student_name);
                uname.setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
                TextView content = (TextView) item.findViewById(R.id.item_ask_content);
                content.setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
                TextView time = (TextView) item.findViewById(R.id.item_ask_time);
                time.setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
                item.findViewById(R.id.v_item_discuss_content).setBackgroundResource(R.color.white_1Affffff);
            } else {
                item.findViewById(R.id.ll_item_student).setBackgroundResource(R.color.white_ffffff);
                TextView uname = (TextView) item.findViewById(R.id.item_student_name);
                uname.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                TextView content = (TextView) item.findViewById(R.id.item_ask_content);
                content.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
                TextView time = (TextView) item.findViewById(R.id.item_ask_time);
                time.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                item.findViewById(R.id.v_item_discuss_content).setBackgroundResource(R.color.gray_e5e5e5);
            }
        }
        // The dialog restyles itself through its own changeTheme.
        mInputDialog.changeTheme();
    }

    /**
     * Listener combining the dialog's send callback with the section's click callbacks;
     * onClickPraise is declared here but this view never calls it.
     */
    public interface OnSheetCommentListerner extends InputDialog.SendListener {
        void onClickInput();

        void onClickPraise(int position);

        void onClickViewMore();
    }
}

/*
 * Adapts AnswerCardPopup for the exam paper screen by mapping its older listener and setter names
 * onto the base popup's methods. The listener setters wrap the caller's listener in the base
 * callback type and pass null through as null. The popup is anchored at a bottom menu view, so
 * setBottomMenu must be called before show, which anchors at whatever view is stored.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.View;

import com.garrora.melrinia.R;
import com.garrora.melrinia.iInterface.IndexListener;
import com.garrora.melrinia.iInterface.OnAnswerSelectListener;
import com.garrora.melrinia.bean.SheetModel;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;

import java.util.ArrayList;

/**
 * 试卷答题卡弹窗（AnswerCardPopup），在底部菜单处弹出
 */
public class AnswerCardWindow extends AnswerCardPopup {

    /**
     * This is the anchor for show, and it stays null until setBottomMenu is called.
     */
    private View bottomMenu;

    public AnswerCardWindow(Context context, int height, String bid, String sheetId) {
        super(context, height, bid, sheetId);
    }

    public void setSheet(String sheetId, ArrayList<SheetModel> sheets) {
        setSheetData(sheetId, sheets);
    }

    public void setOnAnswerSelectListener(final OnAnswerSelectListener listener) {
        setOnAnswerClickListener(listener == null ? null : new IndexListener() {
            @Override
            public void onIndexChanged(int index) {
                listener.onAnswerSelect(index);
            }
        });
    }

    /**
     * The title bar is looked up in the popup's content view on every call, so the layout must
     * contain myNewAppTitle.
     */
    public void setTitle(String title) {
        ((MyAppTitle) getContentView().findViewById(R.id.myNewAppTitle)).setAppTitle(title);
    }

    public void setBottomVisibility(int visibility) {
        setCommitVisibility(visibility);
    }

    /**
     * 只看模式：显示对错结果
     */
    public void setOnlyView(boolean onlyView) {
        // Only-view mode is passed to the base popup as its show-result flag.
        setShowResult(onlyView);
    }

    public void setOnSubmitListener(final OnSubmitListener listener) {
        setSubmitCallback(listener == null ? null : new SubmitCallback() {
            @Override
            public void onSubmitted() {
                listener.onSubmit();
            }
        });
    }

    public void setOnNetRequestListener(final OnNetRequestListener listener) {
        setLoadingCallback(listener == null ? null : new LoadingCallback() {
            @Override
            public void show() {
                listener.onRequestStart();
            }

            @Override
            public void hide() {
                listener.onRequestEnd();
            }
        });
    }

    public void setBottomMenu(View bottomMenu) {
        this.bottomMenu = bottomMenu;
    }

    public void setLeftNum(int leftNum) {
        setUnansweredCount(leftNum);
    }

    /**
     * 在底部菜单处弹出，并按最新作答刷新
     */
    public void show() {
        // The items are rebuilt after showing, so each show reflects the answers given since the
        // previous one.
        showAt(bottomMenu);
        rebuildItems();
    }

    public interface OnSubmitListener {
        void onSubmit();
    }

    public interface OnNetRequestListener {
        void onRequestStart();

        void onRequestEnd();
    }
}

/*
 * Shows a three-level tree of books, chapters and sections, each labelled with its question count,
 * using AndroidTreeView. ChapterSectionController reads the Intent, loads the data and passes it
 * to setData, which builds the TreeNode tree under mRoot and adds the tree view to mContainer.
 * Each node's holder sends item clicks to the controller. changeTheme switches between day and
 * night colours and clears the tree, then calls the controller's resetTreeView.
 */
package com.tortavex.xue.view.activity;

import android.widget.RelativeLayout;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.BookItemBean;
import com.tortavex.xue.model.bean.ChapterItemBean;
import com.tortavex.xue.model.bean.NodeItemBean;
import com.tortavex.xue.presenter.controller.ChapterSectionController;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ChapterSectionCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.ChapterTreeItemHolder;
import com.tortavex.xue.view.listener.StatusViewOnclickCallBack;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;

public class ChapterSectionListActivity extends BXBaseActivity implements ChapterSectionCallBack {

    private RelativeLayout mContainer;
    private CTitleBar mTitleBar;
    private TreeNode mRoot;
    private AndroidTreeView mAndroidTreeView;
    private ChapterSectionController mChapterSectionController;
    private CStatusView mStatusView;

    @Override
    public int setLayoutId() {
        return R.layout.activity_chaptersection_list;
    }

    @Override
    public void initViews() {
        // The root is created here, and setData adds book nodes under it.
        mRoot = TreeNode.root();
        mContainer = (RelativeLayout) findViewById(R.id.rl_chaptersection_list_container);
        mTitleBar = findView(R.id.titlebar);
        mStatusView = findView(R.id.status_view);
    }

    @Override
    public String setUmengAnalyze() {
        return getString(R.string.chaptersection_string);
    }

    @Override
    public void initListener() {
        mStatusView.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                mChapterSectionController.reloadData();
            }
        });
    }

    @Override
    public void setTitle(String title) {
        mTitleBar.setTitle(title);
    }

    @Override
    public void initOthers() {
        mTitleBar.init(true, getString(R.string.chaptersection_string), CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.Onclick() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void function() {

            }
        });
        mChapterSectionController = new ChapterSectionController();
        // Here the Intent is read before the display and view are attached.
        mChapterSectionController.getIntentData(getIntent());
        mChapterSectionController.attachDisplay(new AndroidDisplay(this));
        mChapterSectionController.attachView(this);
    }

    @Override
    public void showMessage(String message) {
        toast(message);
    }

    @Override
    public void setData(ArrayList<BookItemBean> beanArrayList) {
        for (BookItemBean bookItemBean : beanArrayList) {
            // The count goes into the label; for example, a qnums of 120 gives "本书共计120题" (120
            // questions in this book). Chapters and sections use the same pattern below.
            String bookTemp = String.format("本书共计%1$s题", bookItemBean.qnums);
            // Book nodes get level 0 and carry only the book id, with 0 for chapter and section.
            // Chapter nodes below get level 1 with the book and chapter ids, and section nodes
            // level 2 with all three ids.
            TreeNode bookNode = new TreeNode(new ChapterTreeItemHolder.NormalTreeItem(bookItemBean.name, bookTemp, 0, bookItemBean.id, 0, 0)).setViewHolder(new ChapterTreeItemHolder(this).setOnTreeViewItemClick(mChapterSectionController));
            // A null chapter list leaves the book as a leaf node; the same holds for null section
            // lists below.
            if (bookItemBean.sub != null) {
                for (ChapterItemBean chapterItemBean : bookItemBean.sub) {
                    String chapterTemp = String.format("本章共计%1$s题", chapterItemBean.qnums);
                    TreeNode chapterNode = new TreeNode(new ChapterTreeItemHolder.NormalTreeItem(chapterItemBean.name, chapterTemp, 1, bookItemBean.id, chapterItemBean.id, 0)).setViewHolder(new ChapterTreeItemHolder(this).setOnTreeViewItemClick(mChapterSectionController));
                    if (chapterItemBean.sub != null) {
                        for (NodeItemBean sectionItemBean : chapterItemBean.sub) {
                            String sectionTemp = String.format("本节共计%1$s题", sectionItemBean.qnums);
                            TreeNode sectionNode = new TreeNode(new ChapterTreeItemHolder.NormalTreeItem(sectionItemBean.name, sectionTemp, 2, bookItemBean.id, chapterItemBean.id, sectionItemBean.id)).setViewHolder(new ChapterTreeItemHolder(this).setOnTreeViewItemClick(mChapterSectionController));
                            chapterNode.addChildren(sectionNode);
                        }
                    }
                    bookNode.addChildren(chapterNode);
                }
            }
            // A book node is added to the root only after its whole subtree is built.
            mRoot.addChildren(bookNode);
        }
        // Each call makes a new tree view over mRoot and adds its view to the container, so a
        // repeat call without changeTheme first adds a second tree view.
        mAndroidTreeView = new AndroidTreeView(this, mRoot);
        mAndroidTreeView.setDefaultAnimation(true);
        mAndroidTreeView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                // A click on a node with no children just marks it as expanded.
                if (node.getChildren().size() == 0) { //沒有子树
                    node.setExpanded(true);
                }
            }
        });
        mContainer.addView(mAndroidTreeView.getView());
    }

    /**
     * 状态切换
     *
     * @param state 当前状态
     */
    @Override
    public void changePageStatus(BaseCallBack.State state) {
        switch (state) {
            case Error:
                mStatusView.controlDiaplay(CStatusView.STATUS.ERROR);
                break;
            case Lodding:
                mStatusView.controlDiaplay(CStatusView.STATUS.LOADING);
                break;
            case Success:
                mStatusView.controlDiaplay(CStatusView.STATUS.INVISIBLE);
                break;
            case NoData:
                // An empty result shows a custom message pair instead of the default empty text.
                mStatusView.controlDiaplay(CStatusView.STATUS.NOTHING, "该分类暂无题目", "去做做其他题吧");
                break;
        }
    }

    @Override
    public void changeTheme() {
        // Night mode sets a dark theme and dark backgrounds on the root layout and the tree
        // container; day mode sets light ones.
        if (SettingManager.getInstance().isNightModel()) { //当前为夜间模式
            setTheme(R.style.Theme_setting_night);
            findViewById(R.id.rl_chaptersection_list_root).setBackgroundResource(R.color.black_191a1e);
            mContainer.setBackgroundResource(R.color.black_1d1f23);
        } else {
            setTheme(R.style.Theme_setting_day);
            findViewById(R.id.rl_chaptersection_list_root).setBackgroundResource(R.color.gray_eeeeee);
            mContainer.setBackgroundResource(R.color.white_ffffff);
        }
        mRoot = null;
        // A fresh root and an empty container let the tree be rebuilt without repeating the old
        // nodes; the rebuild is left to the controller's resetTreeView.
        mRoot = TreeNode.root();
        mAndroidTreeView = null;
        mContainer.removeAllViews();
        mChapterSectionController.resetTreeView();
    }
}

/*
 * Shows a three-level tree of books, chapters and nodes for either the wrong-question book
 * (controller type 0) or the favorites (type 1). initOthers creates the controller, feeds it the
 * intent and attaches this activity as its view. The controller then drives the screen through
 * changePageStatus, setTitle, setData and deleteTreeItem. setData builds TreeNodes under the
 * shared mRoot, wraps them in an AndroidTreeView and puts its view into mContainer. deleteTreeItem
 * lowers counts on that same tree and removes nodes that reach zero, while changeTheme drops the
 * tree and calls the controller's resetTreeView with a fresh, empty mRoot.
 */
package com.tortavex.xue.view.activity;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.BookItemBean;
import com.tortavex.xue.model.bean.ChapterItemBean;
import com.tortavex.xue.model.bean.NodeItemBean;
import com.tortavex.xue.presenter.controller.WrongOrCollectSheetController;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.WrongOrCollectSheetCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.ChapterTreeItemButtonHolder;
import com.tortavex.xue.view.listener.StatusViewOnclickCallBack;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;

public class WrongOrCollectSheetActivity extends BXBaseActivity implements WrongOrCollectSheetCallBack
{
	private CTitleBar mTitleBar;
	/**
	 * Root shared by setData, deleteTreeItem and changeTheme; only changeTheme replaces it,
	 * everything else appends to or prunes it.
	 */
	private TreeNode mRoot;
	private RelativeLayout mContainer;
	private AndroidTreeView mAndroidTreeView;
	private CStatusView mStatusView;

	private WrongOrCollectSheetController mWrongOrCollectSheetController;

	@Override
	public int setLayoutId()
	{
		return R.layout.bangxue_activity_wrongorcollectsheet;
	}

	@Override
	public void initViews()
	{
		mRoot = TreeNode.root();
		mContainer = (RelativeLayout) findView(R.id.rl_list_container);
		mTitleBar = (CTitleBar) findView(R.id.titlebar);
		mStatusView = (CStatusView) findView(R.id.status_view);
	}

	@Override
	public String setUmengAnalyze()
	{
		// Reads the type from the controller, so this relies on initOthers having already created
		// it; any type other than 0 or 1 reports null.
		if (mWrongOrCollectSheetController.getType() == 0)
		{
			return "错题本";
		}
		else if (mWrongOrCollectSheetController.getType() == 1)
		{
			return "收藏夹";
		}
		return null;
	}

	@Override
	public void initListener()
	{
		mStatusView.setOnclickCallBack(new StatusViewOnclickCallBack()
		{
			@Override
			public void click()
			{
				// Tapping the status view, for example in the error state, asks the controller to
				// load again.
				mWrongOrCollectSheetController.reloadData();
			}
		});
	}

	@Override
	public void initOthers()
	{
		mTitleBar.init(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.Onclick()
		{
			@Override
			public void function()
			{

			}

			@Override
			public void back()
			{
				onBackPressed();
			}
		});
		mWrongOrCollectSheetController = new WrongOrCollectSheetController();
		// The intent is read first so getType already has its value before the display and this
		// view are attached.
		mWrongOrCollectSheetController.getIntentData(getIntent());
		mWrongOrCollectSheetController.attachDisplay(new AndroidDisplay(this));
		mWrongOrCollectSheetController.attachView(this);
	}

	@Override
	public void changePageStatus(BaseCallBack.State status)
	{
		switch (status)
		{
			case Success:
				mStatusView.controlDiaplay(CStatusView.STATUS.INVISIBLE);
				break;

			case Lodding:
				mStatusView.controlDiaplay(CStatusView.STATUS.LOADING);
				break;

			case Error:
				mStatusView.controlDiaplay(CStatusView.STATUS.ERROR);
				break;

			case NoData:
				// Type 0 gets the wrong-question wording; every other type falls through to the
				// favorites wording.
				if (mWrongOrCollectSheetController.getType() == 0)
				{
					mStatusView.controlDiaplay(CStatusView.STATUS.NOTHING, "错题本是空的", "多练习才能发现问题哦");
				}
				else
				{
					mStatusView.controlDiaplay(CStatusView.STATUS.NOTHING, "收藏夹是空的", "遇到好题要记得收藏哦");
				}
				break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Null when initOthers never ran, so detaching is skipped then.
		if (mWrongOrCollectSheetController != null)
		{
			mWrongOrCollectSheetController.detachView(this);
		}
	}

	@Override
	public void setData(ArrayList<BookItemBean> bookItemBeen, int bookSubType)
	{
		// Appends to mRoot without clearing it, so each call adds its books after any already
		// there; changeTheme is what gives a fresh root.
		for (BookItemBean bookItemBean : bookItemBeen)
		{
			String bookText = bookItemBean.qnums + "";
			String bookName = bookItemBean.name;
			int bid = bookItemBean.id;
			int bNum = bookItemBean.qnums;
			TreeNode bRoot = new TreeNode(new ChapterTreeItemButtonHolder.NormalTreeItem(bookName, 0, bid, bNum, false, bookSubType));//第一层
			// Every level gets its own holder with the controller as item-click handler.
			bRoot.setViewHolder(new ChapterTreeItemButtonHolder(WrongOrCollectSheetActivity.this).setOnTreeViewItemClick(mWrongOrCollectSheetController));
			if (bookItemBean.sub != null)
			{
				for (ChapterItemBean chapterItemBean : bookItemBean.sub)
				{
					String chapterText = chapterItemBean.doneqnums + "";
					// True when the book has more than one chapter; a book with one chapter gives
					// 1 - 1 != 0, which is false.
					boolean t = bookItemBean.sub.size() - 1 != 0;
					String chapterName = chapterItemBean.name;
					int cId = chapterItemBean.id;
					int cNum = chapterItemBean.qnums;
					TreeNode cRoot = new TreeNode(new ChapterTreeItemButtonHolder.NormalTreeItem(chapterName, 1, cId, cNum, t, bookSubType));
					cRoot.setViewHolder(new ChapterTreeItemButtonHolder(WrongOrCollectSheetActivity.this).setOnTreeViewItemClick(mWrongOrCollectSheetController));
					if (chapterItemBean.sub != null)
					{
						for (NodeItemBean nodeItemBean : chapterItemBean.sub)
						{
							// True when the book has several chapters or this chapter has several
							// nodes: one chapter holding three nodes gives false || true, so true,
							// while one chapter with one node gives false.
							boolean p = (bookItemBean.sub.size() - 1 != 0 || chapterItemBean.sub.size() - 1 != 0);
							String nodeName = nodeItemBean.name;
							int nId = nodeItemBean.id;
							int nNum = nodeItemBean.qnums;
							TreeNode nRoot = new TreeNode(new ChapterTreeItemButtonHolder.NormalTreeItem(nodeName, 2, nId, nNum, p, bookSubType));
							nRoot.setViewHolder(new ChapterTreeItemButtonHolder(WrongOrCollectSheetActivity.this).setOnTreeViewItemClick(mWrongOrCollectSheetController));
							// Detaches the node from any parent it already has before adding it
							// under the chapter.
							if (nRoot.getParent() != null)
							{
								nRoot.getParent().deleteChild(nRoot);
							}
							cRoot.addChildren(nRoot);
						}
					}
					if (cRoot.getParent() != null)
					{
						cRoot.getParent().deleteChild(cRoot);
					}
					bRoot.addChildren(cRoot);
				}
			}
			mRoot.addChildren(bRoot);
		}

		// A new tree view is built over the whole of mRoot on each call.
		mAndroidTreeView = new AndroidTreeView(this, mRoot);
		mAndroidTreeView.setDefaultAnimation(true);
		mAndroidTreeView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener()
		{
			@Override
			public void onClick(TreeNode node, Object value)
			{
				// Only leaves are handled here: a node without children is marked expanded.
				if (node.getChildren().size() == 0)
				{
					node.setExpanded(true);
				}
			}
		});

		// An Android view may have only one parent, so any parent the tree view's root view
		// already has is cleared before adding it to mContainer.
		ViewGroup view = (ViewGroup) mAndroidTreeView.getView().getParent();
		if (view != null)
		{
			view.removeAllViews();
		}

		mContainer.addView(mAndroidTreeView.getView());
	}

	@Override
	public void showMessage(String message)
	{
		toast(message);
	}

	@Override
	public void setTitle(String title)
	{
		mTitleBar.setTitle(title);
	}

	@Override
	public void deleteTreeItem(int bookId, int chapterId, int nodeId)
	{
		// Nodes to drop are collected and removed only after the loops, so no children list
		// changes while it is being iterated.
		ArrayList<TreeNode> mDeleteNodes = new ArrayList<>();
		if (mRoot != null)
		{
			for (TreeNode bTreeNode : mRoot.getChildren())
			{
				// Only the book matching bookId is touched. Its count drops by one, and chapters
				// and nodes are visited only while the book stays above zero; chapterId or nodeId
				// of 0 stops at that level. Example: mount 3 becomes 2 and the row shows 2, while
				// mount 1 becomes 0 and the whole book is queued without looking deeper.
				if (((ChapterTreeItemButtonHolder.NormalTreeItem) bTreeNode.getValue()).id == bookId)
				{
					((ChapterTreeItemButtonHolder.NormalTreeItem) bTreeNode.getValue()).mount--;
					if (((ChapterTreeItemButtonHolder.NormalTreeItem) bTreeNode.getValue()).mount <= 0)
					{
						mDeleteNodes.add(bTreeNode);
					}
					else
					{
						((ChapterTreeItemButtonHolder) bTreeNode.getViewHolder()).setNum(((ChapterTreeItemButtonHolder.NormalTreeItem) bTreeNode.getValue()).mount);
						if (chapterId != 0)
						{
							for (TreeNode cTreeNode : bTreeNode.getChildren())
							{
								if (((ChapterTreeItemButtonHolder.NormalTreeItem) cTreeNode.getValue()).id == chapterId)
								{
									((ChapterTreeItemButtonHolder.NormalTreeItem) cTreeNode.getValue()).mount--;
									if (((ChapterTreeItemButtonHolder.NormalTreeItem) cTreeNode.getValue()).mount <= 0)
									{
										mDeleteNodes.add(cTreeNode);
										// When the removed chapter is the last of several, the
										// chapter before it is marked last to take over the
										// last-row look.
										if (bTreeNode.getChildren().size() > 1)
										{
											if (cTreeNode.equals(bTreeNode.getChildren().get(bTreeNode.getChildren().size() - 1)))
											{
												((ChapterTreeItemButtonHolder) bTreeNode.getChildren().get(bTreeNode.getChildren().size() - 2).getViewHolder()).setLast();
											}
										}
									}
									else
									{
										((ChapterTreeItemButtonHolder) cTreeNode.getViewHolder()).setNum(((ChapterTreeItemButtonHolder.NormalTreeItem) cTreeNode.getValue()).mount);
										if (nodeId != 0)
										{
											for (TreeNode nTreeNode : cTreeNode.getChildren())
											{
												if (((ChapterTreeItemButtonHolder.NormalTreeItem) nTreeNode.getValue()).id == nodeId)
												{
													((ChapterTreeItemButtonHolder.NormalTreeItem) nTreeNode.getValue()).mount--;
													if (((ChapterTreeItemButtonHolder.NormalTreeItem) nTreeNode.getValue()).mount <= 0)
													{
														mDeleteNodes.add(nTreeNode);
														if (cTreeNode.getChildren().size() > 1)
														{
															// The node before a removed last node is marked last
															// only when its chapter is also the book's last
															// chapter.
															if (cTreeNode.equals(bTreeNode.getChildren().get(bTreeNode.getChildren().size() - 1)) &&
																	nTreeNode.equals(cTreeNode.getChildren().get(cTreeNode.getChildren().size() - 1)))
															{
																((ChapterTreeItemButtonHolder) cTreeNode.getChildren().get(cTreeNode.getChildren().size() - 2).getViewHolder()).setLast();
															}
														}
													}
													else
													{
														((ChapterTreeItemButtonHolder) nTreeNode.getViewHolder()).setNum(((ChapterTreeItemButtonHolder.NormalTreeItem) nTreeNode.getValue()).mount);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		for (TreeNode treeNode : mDeleteNodes)
		{
			// Removal goes through the tree view built by setData, so setData must have run before
			// any deletion.
			mAndroidTreeView.removeNode(treeNode);
		}

		// Once every book has been removed the empty state is shown.
		if (mRoot.getChildren().size() == 0)
		{
			changePageStatus(BaseCallBack.State.NoData);
		}

	}

	@Override
	public void changeTheme()
	{
		// 设置
		if (SettingManager.getInstance().isNightModel())
		{
			setTheme(R.style.Theme_setting_night);
			mContainer.setBackgroundResource(R.color.black_1d1f23);
		}
		else
		{
			setTheme(R.style.Theme_setting_day);
			mContainer.setBackgroundResource(R.color.white_ffffff);
		}
		// The old tree and its view are dropped, the container emptied, and the controller asked
		// to reset, with a fresh root ready.
		mRoot = null;
		mRoot = TreeNode.root();
		mAndroidTreeView = null;
		mContainer.removeAllViews();
		mWrongOrCollectSheetController.resetTreeView();
	}

}

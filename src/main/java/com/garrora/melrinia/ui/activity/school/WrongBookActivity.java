/*
 * Shows one book's entries as a three-level expandable tree of top items, chapters and sections,
 * each showing a count, and keeps the tree in step with OnExamDeleteEvent posts. initData
 * registers on EventBus, reads bookId from the intent and calls loadData. loadData either parses
 * cached JSON when NetworkUtils.getNetworkType returns -1, or sends a request whose reply comes
 * back through onSuccess or onFailure. Both paths pass the reply to buildBookList, which groups
 * the flat slist, clist and nlist by pid into books, and then to buildTree, which turns books into
 * TreeNodes under rootNode inside an AndroidTreeView. onEventMainThread later decrements counts
 * along a deleted item's path and removes nodes whose count reaches zero.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.utils.AnalyticsUtils;

import android.os.Handler;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;
import android.widget.RelativeLayout;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpClient;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.holder.IconTreeItemHolder;
import com.garrora.melrinia.adapter.holder.IconTreeItemHolder.rootTreeItem;
import com.garrora.melrinia.adapter.holder.ProfileHolder;
import com.garrora.melrinia.adapter.holder.SelectableHeaderHolder;
import com.garrora.melrinia.adapter.holder.SelectableItemHolder;
import com.garrora.melrinia.bean.CollectionAndWrongBookBean;
import com.garrora.melrinia.bean.CollectionAndWrongBookBeanList;
import com.garrora.melrinia.bean.CollectionAndWrongBookUseBean;
import com.garrora.melrinia.bean.CollectionAndWrongBookUseSecondBean;
import com.garrora.melrinia.bean.CollectionAndWrongBookUsethirdBean;
import com.garrora.melrinia.bean.OnExamDeleteEvent;
import com.garrora.melrinia.bean.httpinterface.CollectionAndWrongBookResponse;
import com.garrora.melrinia.db.dbhelper.CacheCourseInfo;
import com.garrora.melrinia.iInterface.RequestCallback;
import com.garrora.melrinia.api.NetworkUtils;
import com.garrora.melrinia.http.ResponseCallback;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle.OnLeftButtonClickListener;
import com.garrora.melrinia.ui.view.StatusView;
import com.garrora.melrinia.ui.view.StatusView.StatusViewState;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WrongBookActivity extends NewBaseActivity implements RequestCallback {
    /**
     * Returned by getPageName.
     */
    private static String pageName = "WrongBookActivity";
    /** 标题栏 */
    private MyAppTitle appTitle = null;
    /** 树 */
    private AndroidTreeView treeView = null;
    /** 树容器 */
    private RelativeLayout container = null;
    /** 状态 */
    private StatusView statusView = null;

    /**
     * Read from the intent in initData and sent as the list request's parameter. buildBookList
     * passes it to Integer.parseInt for every bean's bid, so it must hold an integer string by the
     * time data arrives.
     */
    private String bookId = null;
    /** 存储获取的数据 */
    private ArrayList<CollectionAndWrongBookUseBean> books = null;
    /** 树根节点 */
    private TreeNode rootNode = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_school_wrong_book_main;
    }

    @Override
    public void initViews() {
        appTitle = (MyAppTitle) findView(R.id.mat_wrong_book_title);
        appTitle.initViewsVisible(true, false, true, false, true);
        container = (RelativeLayout) findView(R.id.rl_wrong_book_container);
        statusView = (StatusView) findView(R.id.sv_wrong_book_status);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // Sends a screen view whose path is the wrong-view prefix plus the course_name intent
        // extra, joined with AnalyticsUtils.pathSeparator.
        GAHelper.sendView(GAHelper.ga_view_wrong + AnalyticsUtils.pathSeparator + getIntent().getStringExtra("course_name")
                + AnalyticsUtils.pathSeparator + "");
        // Registration lets onEventMainThread receive OnExamDeleteEvent posts on the main thread.
        EventBus.getDefault().register(this);
        // books starts empty, so the size checks in loadData, onSuccess and onFailure treat the
        // first load as having no data yet.
        books = new ArrayList<>();
        bookId = getIntent().getStringExtra("");
        // 设置标题
        appTitle.setAppTitle("");
        // Title setup runs before loadData, and any exception inside it is swallowed, so loading
        // still starts.
        setupTitleBar();
        loadData();
    }

    /**
     * 练习中删除了某个选项后，更新树
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnExamDeleteEvent event) {
        // rootNode stays null until buildTree has run, so an event that arrives before the first
        // successful load changes nothing.
        if (rootNode != null) {
            for (TreeNode n1 : rootNode.getChildren()) {
                // Example: a top node with num 3, a chapter with 2 and a section with 1. An event
                // naming all three ids makes them 2, 1 and 0. The section node is removed, and the
                // chapter and top-level views show their new counts.
                if (((IconTreeItemHolder.rootTreeItem) n1.getValue()).bean.getId() == event.getBookId()) {
                    ((rootTreeItem) n1.getValue()).bean.setNum(((rootTreeItem) n1.getValue()).bean.getNum() - 1);
                    // When the top-level count reaches zero, the whole subtree is removed and its
                    // chapter and section counts are not visited.
                    if (((rootTreeItem) n1.getValue()).bean.getNum() <= 0) {
                        treeView.removeNode(n1);
                    } else {
                        ((ProfileHolder) n1.getViewHolder()).minusNumber(((rootTreeItem) n1.getValue()).bean.getNum());
                        // A chapter id of 0 means the event only touches the top level, so the
                        // chapter loop is skipped.
                        if (event.getChapterId() != 0) {
                            for (TreeNode n2 : n1.getChildren()) {
                                if (((rootTreeItem) n2.getValue()).bean.getId() == event.getChapterId()) {
                                    ((rootTreeItem) n2.getValue()).bean
                                            .setNum(((rootTreeItem) n2.getValue()).bean.getNum() - 1);
                                    if (((rootTreeItem) n2.getValue()).bean.getNum() <= 0) {
                                        treeView.removeNode(n2);
                                        // When the chapter that reached zero sits at the end of
                                        // n1's child list and another chapter exists, the one
                                        // before it (index size - 2) gets setLast. This mirrors
                                        // buildTree, where only the final chapter is built with
                                        // the flag false.
                                        if (n1.getChildren().size() > 1
                                                && n2.equals(n1.getChildren().get(n1.getChildren().size() - 1))) {
                                            ((SelectableHeaderHolder) n1.getChildren().get(n1.getChildren().size() - 2)
                                                    .getViewHolder()).setLast();
                                        }
                                    } else {
                                        ((SelectableHeaderHolder) n2.getViewHolder())
                                                .minusNumber(((rootTreeItem) n2.getValue()).bean.getNum());
                                        // The section level is walked only when the event names a
                                        // non-zero section id.
                                        if (event.getSectionId() != 0) {
                                            for (TreeNode n3 : n2.getChildren()) {
                                                if (((rootTreeItem) n3.getValue()).bean.getId() == event.getSectionId()) {
                                                    ((rootTreeItem) n3.getValue()).bean.setNum(((rootTreeItem) n3
                                                            .getValue()).bean.getNum() - 1);
                                                    if (((rootTreeItem) n3.getValue()).bean.getNum() <= 0) {
                                                        treeView.removeNode(n3);
                                                        // A removed section passes setLast to its
                                                        // predecessor only when its chapter is the final
                                                        // chapter and it was that chapter's final section.
                                                        // That matches the one section buildTree builds with
                                                        // the flag false.
                                                        if (n2.getChildren().size() > 1
                                                                && n2.equals(n1.getChildren().get(n1.getChildren().size() - 1))
                                                                && n3.equals(n2.getChildren().get(n2.getChildren().size() - 1)))
                                                            ((SelectableItemHolder) n2.getChildren()
                                                                    .get(n2.getChildren().size() - 2)
                                                                    .getViewHolder()).setLast();
                                                    } else {
                                                        ((SelectableItemHolder) n3.getViewHolder())
                                                                .minusNumber(((rootTreeItem) n3.getValue()).bean.getNum());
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
            // After the updates, an empty top level switches the status view to NOTHING.
            if (rootNode.getChildren().size() == 0) {
                statusView.setStatus(StatusViewState.NOTHING);
            }
        }

    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The same map serves as the request parameters, as part of the offline cache key, and as
        // an argument to ResponseCallback.
        SimpleArrayMap<String, String> requestMap = new SimpleArrayMap<String, String>();
        requestMap.put("", bookId);
        // A network type of -1 selects the offline path, which reads cached JSON instead of
        // sending a request.
        if (NetworkUtils.getNetworkType(getApplicationContext()) == -1) {
            // 按请求地址和参数从缓存读取
            String url = new TikuUrls().myWrongListUrl;
            String params = requestMap.toString().trim();
            // The cache key combines the list URL with the text form of requestMap, so the lookup
            // only hits an entry stored under the same URL and parameters.
            String cacheKey = !params.equals("") && !params.equals("")
                    ? url + (url.contains("") ? "" : "") + params : url;
            String json = new CacheCourseInfo(getApplicationContext()).loadCourseInfo(cacheKey);
            // With no cached JSON and a tree already shown, only a toast appears and nothing is
            // rebuilt. With no tree yet, the status goes to ERROR and the delayed parse below is
            // still posted.
            if (json.equals("")) {
                if (books.size() != 0) {
                    showToast("");
                    return;
                }
                statusView.setStatus(StatusViewState.ERROR);
            }
            // The parse is posted 100 ms later on a Handler tied to the calling thread's looper,
            // so the tree is built on the thread that called loadData.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any exception while parsing or building, including a null parsed response,
                    // shows a toast instead of propagating.
                    try {
                        CollectionAndWrongBookResponse mResponse = WrongBookActivity.this.gson.fromJson(json,
                                CollectionAndWrongBookResponse.class);
                        CollectionAndWrongBookBeanList bookList = new CollectionAndWrongBookBeanList();
                        bookList = mResponse.res;
                        if (bookList != null) {
                            if (bookList.slist != null) {
                                // buildBookList replaces books only when it yields at least one
                                // item, and buildTree runs only when books is then non-empty.
                                buildBookList(bookList);
                                if (books.size() > 0) {
                                    buildTree();
                                }
                            }
                        }
                        // When offline data yields nothing usable, the status ends in ERROR. The
                        // online path instead uses NOTHING for an empty reply.
                        if (books.size() == 0) {
                            statusView.setStatus(StatusViewState.ERROR);
                        }
                    } catch (Exception e) {
                        showToast("");
                    }
                }

            }, 100);
        } else {
            // Online: the loading state is shown, and ResponseCallback is handed this activity as
            // its RequestCallback. The onSuccess and onFailure methods below handle the outcome.
            statusView.setStatus(StatusViewState.LOADING);
            HttpClient.request("", new TikuUrls().myWrongListUrl, requestMap,
                    new ResponseCallback<CollectionAndWrongBookResponse>(new TikuUrls().myWrongListUrl, this,
                            getApplicationContext(), requestMap) {
                    });
        }

    }

    @Override
    public void onFailure(int statusCode, Throwable Err, String url, Object tag, String key) {
        // A failed request keeps any tree already shown by hiding the status view, and shows ERROR
        // only when nothing has loaded yet.
        if (books.size() <= 0) {
            statusView.setStatus(StatusViewState.ERROR);
        } else {
            statusView.setStatus(StatusViewState.INVISIBLE);
        }
    }

    @Override
    public void onSuccess(int statusCode, String key, Object object, String tag) {
        // A null payload counts as an empty result: NOTHING when no data has loaded yet, otherwise
        // the status view is hidden and the current tree stays.
        if (object == null) {
            if (books.size() <= 0) {
                statusView.setStatus(StatusViewState.NOTHING);
            } else {
                statusView.setStatus(StatusViewState.INVISIBLE);
            }
            return;
        }
        if (tag == new TikuUrls().myWrongListUrl) {
            CollectionAndWrongBookBeanList bookList = new CollectionAndWrongBookBeanList();
            bookList = ((CollectionAndWrongBookResponse) object).res;
            if (bookList != null) {
                if (bookList.slist != null) {
                    // As on the offline path, the tree is rebuilt only when the reply has a
                    // non-null slist that yields items.
                    buildBookList(bookList);
                    if (books.size() > 0) {
                        buildTree();
                    }
                }
            }
            // The final status depends on books as a whole, so an empty reply after an earlier
            // load still hides the status and keeps the old data.
            if (books.size() <= 0) {
                statusView.setStatus(StatusViewState.NOTHING);
            } else {
                statusView.setStatus(StatusViewState.INVISIBLE);
            }
        }

    }

    /**
     * 把返回的数据整理成三级列表
     **/
    private void buildBookList(CollectionAndWrongBookBeanList bookList) {
        // Results go into tempA first, so a reply with an empty slist leaves books unchanged.
        // Example: slist item id 5 collects the clist entries with pid 5 (say ids 11 and 12) as
        // chapters, and chapter 11 collects the nlist entries with pid 11 as sections.
        ArrayList<CollectionAndWrongBookUseBean> tempA = new ArrayList<CollectionAndWrongBookUseBean>();
        for (int i = 0; i < bookList.slist.size(); i++) {
            CollectionAndWrongBookUseBean item = new CollectionAndWrongBookUseBean();

            item.setBid(Integer.parseInt(bookId));
            item.setFtype(bookList.slist.get(i).getFtype());
            item.setId(bookList.slist.get(i).getId());
            item.setName(bookList.slist.get(i).getName());
            item.setNum(bookList.slist.get(i).getNum());
            item.setPid(bookList.slist.get(i).getPid());

            // 二级Child列表
            if (bookList.clist != null) {
                // Every clist entry is scanned for each slist item and kept only when its pid
                // equals the item's id. A non-null clist therefore always gives the item a child
                // list, possibly an empty one.
                ArrayList<CollectionAndWrongBookUseSecondBean> twoItem = new ArrayList<CollectionAndWrongBookUseSecondBean>();

                for (int j = 0; j < bookList.clist.size(); j++) {
                    CollectionAndWrongBookUseSecondBean srItem = new CollectionAndWrongBookUseSecondBean();

                    if (bookList.clist.get(j).getPid() == item.getId()) {
                        srItem.setPid(bookList.clist.get(j).getPid());
                        srItem.setNum(bookList.clist.get(j).getNum());
                        srItem.setName(bookList.clist.get(j).getName());
                        srItem.setId(bookList.clist.get(j).getId());
                        srItem.setBid(Integer.parseInt(bookId));
                        srItem.setFtype(bookList.clist.get(j).getFtype());

                        // 遍历三级节点的信息
                        if (bookList.nlist != null) {
                            // Sections are the nlist entries whose pid equals this chapter's id. A
                            // chapter with no matches gets an empty list, while a null nlist
                            // leaves its child unset.
                            ArrayList<CollectionAndWrongBookUsethirdBean> tempthird = new ArrayList<CollectionAndWrongBookUsethirdBean>();
                            for (int k = 0; k < bookList.nlist.size(); k++) {
                                CollectionAndWrongBookUsethirdBean thItem = new CollectionAndWrongBookUsethirdBean();

                                if (bookList.nlist.get(k).getPid() == srItem.getId()) {
                                    thItem.setBid(Integer.parseInt(bookId));
                                    thItem.setFtype(bookList.nlist.get(k).getFtype());
                                    thItem.setId(bookList.nlist.get(k).getId());
                                    thItem.setName(bookList.nlist.get(k).getName());
                                    thItem.setPid(bookList.nlist.get(k).getPid());
                                    thItem.setNum(bookList.nlist.get(k).getNum());

                                    tempthird.add(thItem);
                                }
                            }
                            srItem.setChild(tempthird);
                        }

                        twoItem.add(srItem);
                    }
                }
                item.setChild(twoItem);
            }
            tempA.add(item);
        }
        // 获取到了数据
        if (tempA.size() > 0) {
            books.clear();
            books.addAll(tempA);
        }

    }

    private void buildTree() {
        // rootNode is rebuilt from books on each call, and it is the tree onEventMainThread later
        // updates.
        rootNode = TreeNode.root();
        for (int i = 0; i < books.size(); i++) {
            // The top item is copied into a CollectionAndWrongBookBean with which = 1 and bookId
            // set to its own id. Chapters inherit that bookId and set chapterId to their own id,
            // and sections inherit both and add sectionId, so each node carries the full path of
            // ids down to itself.
            CollectionAndWrongBookBean parent = new CollectionAndWrongBookBean();
            parent.setNum(books.get(i).getNum());
            parent.setPid(books.get(i).getPid());
            parent.setName(books.get(i).getName());
            parent.setId(books.get(i).getId());
            parent.setBid(books.get(i).getBid());
            parent.setFtype(books.get(i).getFtype());
            parent.setBookId(books.get(i).getId());
            parent.setWhich(1);
            // 第一级节点
            TreeNode pTreeNode = new TreeNode(new IconTreeItemHolder.rootTreeItem(parent, false))
                    .setViewHolder(new ProfileHolder(this));
            // Top-level nodes start collapsed.
            pTreeNode.setExpanded(false);

            // 二级节点
            if (books.get(i).getChild() != null && books.get(i).getChild().size() > 0) {
                for (int j = 0; j < books.get(i).getChild().size(); j++) {
                    CollectionAndWrongBookBean item = new CollectionAndWrongBookBean();

                    item.setNum(books.get(i).getChild().get(j).getNum());
                    item.setPid(books.get(i).getChild().get(j).getPid());
                    item.setName(books.get(i).getChild().get(j).getName());
                    item.setId(books.get(i).getChild().get(j).getId());
                    item.setBid(books.get(i).getChild().get(j).getBid());
                    item.setFtype(books.get(i).getChild().get(j).getFtype());
                    item.setBookId(parent.getBookId());
                    item.setWhich(1);
                    item.setChapterId(books.get(i).getChild().get(j).getId());

                    TreeNode cTreeNode = null;
                    // A parent's last chapter is built with the flag false and every other chapter
                    // with true. onEventMainThread moves this mark with setLast when the last
                    // chapter is removed.
                    if (j == books.get(i).getChild().size() - 1)
                        cTreeNode = new TreeNode(new IconTreeItemHolder.rootTreeItem(item, false))
                                .setViewHolder(new SelectableHeaderHolder(this));
                    else
                        cTreeNode = new TreeNode(new IconTreeItemHolder.rootTreeItem(item, true))
                                .setViewHolder(new SelectableHeaderHolder(this));

                    // 三级节点
                    if (books.get(i).getChild().get(j).getChild() != null
                            && books.get(i).getChild().get(j).getChild().size() > 0) {
                        for (int k = 0; k < books.get(i).getChild().get(j).getChild().size(); k++) {
                            CollectionAndWrongBookBean third = new CollectionAndWrongBookBean();

                            third.setNum(books.get(i).getChild().get(j).getChild().get(k).getNum());
                            third.setPid(books.get(i).getChild().get(j).getChild().get(k).getPid());
                            third.setName(books.get(i).getChild().get(j).getChild().get(k).getName());
                            third.setId(books.get(i).getChild().get(j).getChild().get(k).getId());
                            third.setBid(books.get(i).getChild().get(j).getChild().get(k).getBid());
                            third.setFtype(books.get(i).getChild().get(j).getChild().get(k).getFtype());
                            third.setBookId(item.getBookId());
                            third.setChapterId(item.getChapterId());
                            third.setWhich(1);
                            third.setSectionId(books.get(i).getChild().get(j).getChild().get(k).getId());

                            TreeNode aTreeNode = null;
                            // A section gets false only when it is the final section of the final
                            // chapter. For example, with chapters of 2 and 3 sections, only j = 1,
                            // k = 2 gets false and the other four sections get true.
                            if (j == books.get(i).getChild().size() - 1
                                    && k == books.get(i).getChild().get(j).getChild().size() - 1)
                                aTreeNode = new TreeNode(new IconTreeItemHolder.rootTreeItem(third, false))
                                        .setViewHolder(new SelectableItemHolder(this));
                            else
                                aTreeNode = new TreeNode(new IconTreeItemHolder.rootTreeItem(third, true))
                                        .setViewHolder(new SelectableItemHolder(this));
                            cTreeNode.addChild(aTreeNode);
                        }
                    }

                    pTreeNode.addChild(cTreeNode);
                }
            }
            rootNode.addChild(pTreeNode);
        }

        // create tree
        treeView = new AndroidTreeView(this, rootNode);
        treeView.setDefaultAnimation(true);
        container.addView(treeView.getView());

    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public void onClick(View v) {
        // Tapping the status image reloads through loadData, for example after the ERROR state.
        switch (v.getId()) {
        case R.id.list_status_image:
            loadData();
            break;
        }

    }

    /**
     * 设置标题栏
     */
    private void setupTitleBar() {
        // Exceptions from title setup are printed and swallowed, so initData goes on to loadData.
        try {
            appTitle.setLeftButton(R.drawable.melrinia_back, "");
            appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
            appTitle.setOnLeftButtonClickListener(new OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    // The left button goes straight to onBackPressed, with no fast-click check.
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

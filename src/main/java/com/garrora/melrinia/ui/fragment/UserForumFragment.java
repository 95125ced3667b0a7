/*
 * Shows one user's forums in a list whose whole content comes from a single GET request. The
 * fragment arguments carry the user model and a self flag, initData reads them and starts the
 * first load, and the listeners route pulls, retries and item taps. loadForumList builds the URL
 * from the user's fields, and its callbacks fill the shared forumList, refresh the adapter and set
 * the status layout, while the loading flag keeps loads from overlapping. Tapping a forum whose
 * vip is "1" passes a login and VIP gate first; any other forum opens its thread list directly.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.AppCommonUtil;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ForumModel;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.ForumQueryResponse;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.forum.ForumThreadListActivity;
import com.garrora.melrinia.ui.view.ConfirmDialog;
import com.garrora.melrinia.ui.view.MyForumItemView;
import com.garrora.melrinia.ui.view.StatusLayout;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.LinkedList;
import java.util.List;

public class UserForumFragment extends NewBaseFragment {

    /**
     * Set to true before a request and reset in onFinish or cancelRequests. The pull listeners
     * skip loading while it is true, and isLazyLoad reads it to decide whether to cancel.
     */
    private boolean loading = false;

    private UserBasicInfoModel userInfo;//用户信息
    private boolean isSelf;

    private PullToRefreshListView listView;
    /**
     * The adapter holds this same list by reference, so each change here is followed by
     * notifyDataSetChanged.
     */
    private LinkedList<ForumModel> forumList;
    private ForumAdapter2 forumAdapter;
    private StatusLayout statusLayout;
    private AppCommonUtil emptyViewHelper = new AppCommonUtil();

    /**
     * The "USER_ID" key holds the whole serialized user model, not just an id; initData reads the
     * same two keys.
     */
    public static UserForumFragment newInstance(UserBasicInfoModel user,
                                                boolean isSelf) {
        UserForumFragment instance = new UserForumFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_SELF", isSelf);
        bundle.putSerializable("USER_ID", user);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress shown here is hidden in onFinish, cancelRequests or isLazyLoad.
        getLoadingLayout().showProgress();
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_mythread, null);
        return view;
    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) findView(R.id.activity_mythread_listview);
        statusLayout = (StatusLayout) findView(R.id.status_layout);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);//禁用刷新操作
        // The status layout is the list's empty view, so its state is what shows while forumList
        // is empty.
        listView.setEmptyView(statusLayout);
        listView.setVerticalScrollBarEnabled(true);

        // Child views in a row cannot take focus, so taps reach the list's item click listener.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        OverScrollUtils.setOverScrollMode((ViewGroup) listView.getRefreshableView(), 2);
        // Starts hidden so that no empty or error state shows before the first response.
        statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
    }

    @Override
    protected void initData() {
        // The list and adapter must exist before loadForumList, because its callbacks append to
        // forumList and notify forumAdapter.
        forumList = new LinkedList<>();
        forumAdapter = new ForumAdapter2(forumList);
        listView.setAdapter(forumAdapter);
        //解析非空数据
        if (getArguments() != null) {
            userInfo = (UserBasicInfoModel) getArguments().getSerializable("USER_ID");
            isSelf = getArguments().getBoolean("IS_SELF", false);
        }
        //加载列表数据
        loadForumList(null, true);
    }


    @Override
    protected void initListeners() {
        //刷新监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase base) {
                if (!loading) {
                    loadForumList(base, true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase base) {
                if (!loading) {
                    loadForumList(base, false);
                }
            }
        });
        //Item点击监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //防止用户频繁操作
                if (TimeUtil.isFastClick()) {
                    return;
                }
                //判断点击的是否是贴吧内容
                if (listView.getRefreshableView().getAdapter().getItem(position) instanceof ForumModel) {
                    ForumModel forumModel = (ForumModel) listView.getRefreshableView().getAdapter().getItem(position);
                    if (forumModel != null) {
                        if ("1".equals(forumModel.vip)) {
                            handleForumClick(forumModel);
                        } else {
                            openForumThreadList(forumModel);
                        }
                    }

                }
            }
        });
        //重试的回调
        statusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                if (!TimeUtil.isFastClick()) {
                    loadForumList(null, true);
                }
            }
        });
    }

    /**
     * If the viewer is not logged in, a login dialog shows. If logged in, this checks the vip
     * field of userInfo, the user whose forums are listed: if isUserVIP rejects it, a dialog
     * offers to open the VIP page in BrowserActivity; otherwise the forum opens.
     */
    private void handleForumClick(ForumModel forumModel) {
        //判断是否登录
        if (!AppCommonUtil.isLoggedIn()) {
            new AppCommonUtil().checkLoginOrShowDialog(getContext(), getString(R.string.user_center_vipnologin_string));
        } else {
            //当前非VIP用户，提示开通VIP
            if (!com.melrinia.kyuserinfo.util.UserUtil.isUserVIP(userInfo.vip)) {
                ConfirmDialog forumDialog = new ConfirmDialog(getContext(), false, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(getContext(), BrowserActivity.class);
                        intent.putExtra("BROWSER_URL_INFO", new UrlConfig().vipUrl);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                forumDialog.setButtonTexts("去看看", "取消");
                forumDialog.initLayout();
                forumDialog.setMessage(getString(R.string.forum_activity_vip_dialog));
                forumDialog.show();
            } else {
                //当前是VIP用户，打开对应的贴吧列表
                openForumThreadList(forumModel);
            }
        }

    }

    /**
     * The forum goes to ForumThreadListActivity as the "FORUM_INFO" extra; a null forum opens
     * nothing.
     */
    private void openForumThreadList(ForumModel forumModel) {
        if (forumModel != null) {
            Intent intent = new Intent(getContext(), ForumThreadListActivity.class);
            intent.putExtra("FORUM_INFO", forumModel);
            startActivity(intent);
        }
    }

    private void loadForumList(final PullToRefreshBase base, final boolean clearSearchList) {
        // The list comes whole (skip=0, psize=10000), so a pull up has nothing more to load: it
        // ends the pull instead of fetching and appending the same forums again.
        if (!clearSearchList) {
            finishRefresh(base);
            return;
        }
        if (userInfo == null) {
            statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
            return;
        }
        // forumMyUrl takes schids, speid and proid in that order, and uid is added with "&" as one
        // more query parameter after those in the template.
        String url = String.format(new UrlConfig().forumMyUrl, userInfo.schids, userInfo.speid, userInfo.proid);
        url = url + "&uid=" + userInfo.uid;
        // Set before the request starts so that a pull made while it runs is skipped.
        loading = true;
        HttpClient.get(toString(), url, new HttpResponseCallback<ForumQueryResponse>() {
            @Override
            public void onSuccess(int statusCode, ForumQueryResponse response) {
                if (isAdded()) {
                    // NOTHING is set first and replaced by INVISIBLE only when the response and
                    // its res are non-null, so a null response or null res leaves the empty state
                    // showing.
                    statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);
                    if (response != null && response.res != null) {
                        statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
                        // true replaces the list (first load, retry, pull down); a pull up ends
                        // before the request. An empty or null list with true leaves the adapter
                        // empty.
                        if (clearSearchList) {
                            forumList.clear();
                        }
                        if (response.res.list != null && response.res.list.size() > 0) {
                            forumList.addAll(response.res.list);
                        }
                        forumAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onStart() {
                if (isAdded()) {
                    // onStart hides the status layout again and repeats the loading flag for the
                    // request that is starting.
                    statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
                    loading = true;
                }
            }

            @Override
            public void onFailure(String error, String msg) {
                if (isAdded()) {
                    // The error state offers retry: its click callback calls loadForumList(null,
                    // true) unless the click comes too fast.
                    statusLayout.setStatus(StatusLayout.StatusLayoutState.ERROR);
                }
            }

            @Override
            public void onFinish() {
                if (isAdded()) {
                    // Ending the progress, clearing loading and closing the pull here lets the
                    // next pull or retry start a new load.
                    getLoadingLayout().hideProgress();//去除Loading
                    loading = false;
                    finishRefresh(base);
                }
            }
        });
    }

    /**
     * A null base, as for the first load and for retries, does nothing. The call is posted through
     * the view, so onRefreshComplete runs on the UI thread after the current callback returns.
     */
    private void finishRefresh(PullToRefreshBase base) {
        if (base != null) {
            base.post(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            });
        }
    }

    /**
     * Returns true if it hid the progress or cancelled a running request, and false when idle. If
     * the progress is showing, only the first branch runs, so the request is not cancelled in that
     * case.
     */
    @Override
    public boolean isLazyLoad() {
        boolean handleCallback = false;
        if (getLoadingLayout().isShowing()) {
            getLoadingLayout().hideProgress();
            handleCallback = true;
        } else if (loading) {
            //停止访问网络
            cancelRequests();
            handleCallback = true;
        }
        return handleCallback;
    }

    @Override
    public void onDestroyView() {
        // Requests are cancelled before the view goes away; the isAdded checks in the callbacks
        // also stop late responses from touching views.
        cancelRequests();
        super.onDestroyView();
    }

    public void cancelRequests() {
        // Cancels by the context and this class's simple name, then clears the progress and
        // loading flag whether or not anything was running.
        HttpClient.cancel(getContext(), getClass().getSimpleName());
        getLoadingLayout().hideProgress();
        loading = false;
    }

    static class ForumAdapter2 extends BaseAdapter {
        private List<ForumModel> forums;

        public ForumAdapter2(List<ForumModel> forums) {
            this.forums = forums;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows instead of throwing.
            return forums == null ? 0 : forums.size();
        }

        @Override
        public Object getItem(int position) {
            return getForumAt(position);
        }

        public ForumModel getForumAt(int position) {
            // A null list gives null; a position outside the list throws from List.get.
            return forums == null ? null : forums.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the click listener relies on position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ForumModel forum = forums.get(position);
            // Both counters are zeroed on the shared model before binding, so a row never shows
            // them, and the models in forumList keep the zeros afterwards.
            forum.lastpost = 0;//置空
            forum.todayposts = 0;//置空
            if (convertView == null) {
                // Only MyForumItemView rows are ever created, so every recycled convertView can be
                // cast and rebound.
                convertView = new MyForumItemView(parent.getContext(), forum);
            } else {
                ((MyForumItemView) convertView).setDataProvider(forum);
            }
            return convertView;
        }
    }
}

/*
 * Shows a paged, pull-to-refresh list of discussion items for one video, and lets the user praise
 * items, open an item's detail fragment, and post comments or replies. onCreateView builds the
 * list and starts a refresh shortly afterwards, which leads through onPullDownToRefresh into
 * requestList. CommunityHandler then parses the JSON and either replaces or extends dataList
 * before telling the adapter. Item clicks arrive through the CourseAnswerCallBack built in
 * initListeners, which sets replyPid and replySpid and then opens the shared EditDialog;
 * submitComment reads those fields only when the user submits. isPullRefresh and noMoreData carry
 * the paging state from the pull callbacks to the response handler.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.OnRefreshStateListener;
import com.handmark.pulltorefresh.library.TouchCallBack;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseFragment;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CourseAnswerAndCommunityAdapter;
import com.garrora.melrinia.api.GsonResponseHandler;
import com.garrora.melrinia.callback.CourseAnswerCallBack;
import com.garrora.melrinia.listener.RefreshCallback;
import com.garrora.melrinia.listener.ReplyCallback;
import com.garrora.melrinia.iInterface.EditCallback;
import com.garrora.melrinia.bean.AnswerCommunityBaseBean;
import com.garrora.melrinia.bean.AnswerCommunityListBean;
import com.garrora.melrinia.bean.NormalBean;
import com.garrora.melrinia.bean.PraiseBean;
import com.garrora.melrinia.bean.TeacherReplyBean;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.dialog.EditDialog;
import com.garrora.melrinia.ui.dialog.LoadingDialog;
import com.garrora.melrinia.ui.view.RoundedImageView;
import com.garrora.melrinia.utils.ListViewUtils;
import com.garrora.melrinia.utils.LocalDataHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Serves as its own click listener for the compose bar and the empty-page image, and as the
 * pull-to-refresh listener for both directions of the list.
 */
public class MediaPlayerCommunityFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
    
    private PullToRefreshListView listView = null;
    private LinearLayout contentLayout = null;
    private CourseAnswerAndCommunityAdapter adapter = null;
    /**
     * Handed to the adapter when it is built and passed again to notifyData after every change
     * made here or through the detail fragment's callbacks.
     */
    private ArrayList<AnswerCommunityListBean> dataList = null;

    private String videoId = null;
    /**
     * Sent as psize on each list request, and also compared with the server total to decide
     * noMoreData.
     */
    private final int pageSize = 10;
    private CourseAnswerCallBack itemListener = null;
    private MediaPlayerCommunityMoreCommentFragment moreCommentFragment = null;
    
    /**
     * Id of the top-level item being answered; 0 means a new top-level comment. submitComment
     * reads it at send time, so the target clicked last decides where a submit goes.
     */
    private int replyPid = 0;
    /**
     * Id of the reply being answered inside the replyPid item; 0 when answering the item itself or
     * posting a new comment.
     */
    private int replySpid = 0;
    /**
     * True for pull-down (skip 0, replace the list) and false for pull-up (skip the current size,
     * append). The pull callbacks set it before requestList, and the response handler reads it
     * again when the answer arrives.
     */
    private boolean isPullRefresh = false;
    private RoundedImageView avatar = null;
    private int totalCount = 0;
    private int skipCount = 0;
    
    private boolean canLoad = true;
    private RefreshCallback parentCallback = null;
    
    private EditDialog editDialog = null;
    
    private TextView noAskTipView = null;

    private RelativeLayout rootLayout = null, baseLayout = null;
    
    private LinearLayout keyboardLayout = null;
    
    private ScrollView emptyLayout = null;
    private ImageView emptyTipImage = null;
    
    private String bookId = null;
    
    private LoadingDialog loadingDialog = null;
    
    /**
     * Set when a response reports a total below pageSize. While it is set, pull-up only shows a
     * toast and sends no request; every pull-down clears it.
     */
    private boolean noMoreData = false;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement RefreshCallback, since any other host fails here with
        // ClassCastException.
        parentCallback = (RefreshCallback) activity;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // vid selects which discussion is loaded and goes with every list and comment request; bid
        // is used only to build the VIP link. Without arguments, both stay null.
        Bundle bun = getArguments();
        if(bun != null){
            videoId = bun.getString("vid");
            bookId = bun.getString("bid");
            Log.d("log_wen","fragment vid = " + videoId);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_main, container, false);
        
        emptyLayout = (ScrollView) view.findViewById(R.id.common_load_emptylayout);
        // Starts hidden; only handleFailure shows it, and only when nothing has been loaded.
        emptyLayout.setVisibility(View.GONE);
        emptyTipImage = (ImageView) view.findViewById(R.id.common_load_empty_tipimg);
        emptyTipImage.setOnClickListener(this);
        
        rootLayout = (RelativeLayout) view.findViewById(R.id.fragment_community_root);
        baseLayout = (RelativeLayout) view.findViewById(R.id.fragment_community_base);
        
        noAskTipView = (TextView) view.findViewById(R.id.fragment_community_no_ask_tip);
        
        keyboardLayout = (LinearLayout) view.findViewById(R.id.fragment_answer_keyboard_content);
        keyboardLayout.setOnClickListener(this);
        listView = (PullToRefreshListView) view.findViewById(R.id.fragment_community_listview);
        // isTouchBlocked always answers false here.
        listView.setTouchCallBack(new TouchCallBack() {

            @Override
            public boolean isTouchBlocked() {
                return false;
            }
        });
        // BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        // Passes the list's boolean straight to the host activity through
        // RefreshCallback.onRefresh.
        listView.setListenner(new OnRefreshStateListener() {
            
            @Override
            public void onRefreshStateChanged(boolean canSrcoll) {
                parentCallback.onRefresh(canSrcoll);
            }
        });
        
        dataList = new ArrayList<AnswerCommunityListBean>();
        
        // Must run before the adapter is built, because the adapter receives itemListener at
        // construction; calling it later would hand the adapter null.
        initListeners();
        
        adapter = new CourseAnswerAndCommunityAdapter(false,getActivity(), dataList, itemListener, false);
        
        listView.setAdapter(adapter);
        
        ListViewUtils.fitListViewHeight(listView.getRefreshableView());
        
        // Starts the first load 100 ms after the view is created. setRefreshing(true) shows the
        // header and reaches requestList through the pull-down listener.
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                listView.setRefreshing(true);
            }
        }, 100);
        return view;
    }

    private void initListeners() {
        itemListener = new CourseAnswerCallBack() {
            
            @Override
            public void onCommunityPraiseClick(int position, View view, AnswerCommunityListBean community) {
               // The praise state comes only from the local LocalDataHelper record. getId() and
               // getSums() must be numeric strings, or parseInt throws NumberFormatException.
               if(!LocalDataHelper.hasPraised(Integer.parseInt(community.getId()))){
                   
                   // The local record and the displayed count change right away, before the server
                   // answers; a failed request only shows a toast and keeps the local change.
                   sendEvent(GAHelper.ga_event_category_video, "", "yes");
                   sendPraise(community, true, 0, true);
                   PraiseBean bean = new PraiseBean();
                   bean.setUid(Integer.parseInt(community.getId()));
                   bean.setIspraise(true);
                   // The stored mount is the count after the praise: for example, sums "4" saves
                   // 5, and the row is then set to "5".
                   bean.setMount(Integer.parseInt(community.getSums()) + 1);
                   bean.save();
                   dataList.get(position).setSums(""+ (Integer.parseInt(dataList.get(position).getSums()) + 1));
                   adapter.notifyData(dataList);
               }else{
                   
                   sendEvent(GAHelper.ga_event_category_video, "", "no");
                   // Withdrawing removes the local record and lowers the count, but never below 0,
                   // so "0" stays "0".
                   sendPraise(community, true, 0, false);
                   LocalDataHelper.deletePraise(Integer.parseInt(community.getId()));
                   if(Integer.parseInt(dataList.get(position).getSums()) > 0)
                       dataList.get(position).setSums(""+ (Integer.parseInt(dataList.get(position).getSums()) - 1));
                   adapter.notifyData(dataList);
               }
            }

            @Override
            public void onVipClick() {
                sendEvent(GAHelper.ga_event_category_video, "", "ckuser");
                // Builds the VIP page URL from the configured base plus bid and the subject id,
                // and opens it in BrowserActivity under the BROWSER_URL_INFO extra.
                String fromName = new UrlConfig().vipUrl + "?bid=" + bookId + "&channelid=" + TikuUrls.subjectIdA;
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("BROWSER_URL_INFO", fromName);
                startActivity(intent);
            }
            
            @Override
            public void onCommunityMoreClick(AnswerCommunityListBean community) {
                // Opens the detail fragment for one item. Its ReplyCallback copies praise and
                // reply changes made there back into dataList.
                moreCommentFragment = MediaPlayerCommunityMoreCommentFragment.newInstance(videoId, bookId, community, new ReplyCallback() {

                    @Override
                    public void onPraiseChanged(String id, boolean isPraise) {
                        // Every item whose id equals the given id is adjusted; a decrease stops at
                        // 0, as in the praise click above.
                        for(int i = 0; i < dataList.size(); i++){
                            if(dataList.get(i).getId().equals(id)){
                                if(isPraise){
                                    dataList.get(i).setSums(""+ (Integer.parseInt(dataList.get(i).getSums()) + 1));
                                }else{
                                    if(Integer.parseInt(dataList.get(i).getSums()) > 0)
                                        dataList.get(i).setSums(""+ (Integer.parseInt(dataList.get(i).getSums()) - 1));
                                }
                            }
                        }
                        adapter.notifyData(dataList);
                        
                    }

                    @Override
                    public void onReplyAdded(int pid, TeacherReplyBean reply) {
                        for(int i = 0; i < dataList.size(); i++){
                            // Ids are compared as numbers, so they must parse as ints; the new
                            // reply goes to the front of that item's reply list.
                            if(Integer.parseInt(dataList.get(i).getId()) == pid){
                                dataList.get(i).getReply().add(0, reply);
                                adapter.notifyData(dataList);
                            }
                        }
                    }
                    
                });
                // commitAllowingStateLoss avoids the exception that commit throws after the
                // activity saves its state, but the change can be lost if that state is later
                // restored.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                if(!moreCommentFragment.isAdded()){
                    transaction.add(R.id.media_play_fragment_more_comment,moreCommentFragment).commitAllowingStateLoss();
                }else{
                    transaction.show(moreCommentFragment).commitAllowingStateLoss();
                }
                
            }
            
            @Override
            public void onPraiseClick(int position, View view, AnswerCommunityListBean community,
                    int poi) {
                
            }

            @Override
            public void onLockClick(AnswerCommunityListBean community) {
                
            }

            @Override
            public void onAskContentClick(final AnswerCommunityListBean community) {
                // Answers the item itself, so pid is the item id and spid is 0.
                replyPid = Integer.parseInt(community.getId());
                replySpid = 0;
                // One EditDialog is reused for every target; its hint and listener are replaced on
                // each open.
                if(editDialog == null)
                    editDialog = new EditDialog(getActivity());

                editDialog.setHint("\u56de\u590d" + community.getUname() + ":");
                editDialog.setCanceledOnTouchOutside(true);
                editDialog.setListener(new EditCallback() {
                    @Override
                    public void onPicClick() {

                    }

                    @Override
                    public void onSubmit(String content, AnswerCommunityListBean problem, boolean isExam) {
                        // Only an exactly empty string is rejected here; text made of spaces is
                        // still submitted.
                        if (content.equals("")) {
                            Toast.makeText(getActivity(), "\u63d0\u4ea4\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
                        } else {
                            // true marks an item-level reply, so submitComment neither looks up a
                            // replied-to name nor sets spid on the local reply.
                            submitComment(content,community,true);
                        }
                    }
                });
                if(!editDialog.isShowing()){
                    editDialog.show();
                    editDialog.showInput();
                }
                editDialog.showInput();
            }

            @Override
            public void onDiscussClick(final AnswerCommunityListBean community, final int poi) {
                replyPid = Integer.parseInt(community.getId());
                // Answers one reply inside the item: spid is the id of the reply at poi, which
                // must be a valid index into that item's reply list.
                replySpid = community.getReply().get(poi).getId();
                if(editDialog == null)
                    editDialog = new EditDialog(getActivity());

                editDialog.setHint("\u56de\u590d" + community.getReply().get(poi).getUname() + ":");
                editDialog.setCanceledOnTouchOutside(true);
                editDialog.setListener(new EditCallback() {
                    @Override
                    public void onPicClick() {

                    }

                    @Override
                    public void onSubmit(String content, AnswerCommunityListBean problem, boolean isExam) {
                        if (content.equals("")) {
                            Toast.makeText(getActivity(), "\u63d0\u4ea4\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
                        } else {
                            // false makes submitComment record the replied-to name and spid on the
                            // reply it adds locally.
                            submitComment(content,community,false);
                        }
                    }
                });
                if(!editDialog.isShowing()){
                    editDialog.show();
                    editDialog.showInput();
                }
                editDialog.showInput();
                Log.d("log_wen","clickCommunitymPid = " + replyPid + "mSpid = " + replySpid);
            }
        };
    }
    
     
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    private void requestList(){
        RequestParams param = new RequestParams();
        // skip is 0 on pull-down and the current list length on pull-up. For example, after two
        // full pages of 10, the next pull-up asks for skip 20.
        param.put("vid", videoId);
        param.put("psize", pageSize);
        if(isPullRefresh){
            param.put("skip", 0);
        }else{
            param.put("skip", dataList.size());
        }
        Log.d("log_wen","vid = " + videoId + "psize = " + 10 + "skip = " + dataList.size());
        // A new TikuUrls is created for each request to read discussListUrl; the answer goes to a
        // new CommunityHandler.
        HttpHelper.get(new TikuUrls().discussListUrl,param, new CommunityHandler());
    }

    /**
     * Turns the list response into AnswerCommunityBaseBean with Gson, then updates dataList, the
     * no-ask tip and the refresh header.
     */
    private class CommunityHandler extends BaseJsonHttpResponseHandler<AnswerCommunityBaseBean> {

        @Override
        protected AnswerCommunityBaseBean parseResponse(String rawJsonData)
                throws Throwable {
            return parseBean(rawJsonData, false);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                String rawJsonData, AnswerCommunityBaseBean response) {
           handleFailure(statusCode, headers, throwable, rawJsonData, response);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonData,
                AnswerCommunityBaseBean response) {
            handleSuccess(statusCode, headers, rawJsonData, response);
        }

        public void handleSuccess(int statusCode, Header[] headers, String rawJsonData,
                AnswerCommunityBaseBean response) {
            Log.d("log_wen","onsuccess---" + rawJsonData);
            // A missing res or list leaves dataList as it was, but the tip and the header are
            // still updated below.
            if(response != null && response.getRes() != null && response.getRes().getList() != null){
                totalCount = response.getRes().getTotal();
                // The stop is decided by the server total, not by the page length: a total of 7
                // with pageSize 10 sets noMoreData, while a total of 25 does not.
                if(totalCount < pageSize){
                    noMoreData = true;
                }
                response.getRes().getList();
                // replies without content mark the whole item as locked
                for(int i = 0; i < response.getRes().getList().size(); i++){
                    if(response.getRes().getList().get(i).getReply() != null){
                        for(int k = 0; k < response.getRes().getList().get(i).getReply().size(); k++){
                            // Both null and empty content count, and a single such reply is enough
                            // to lock its item.
                            if(response.getRes().getList().get(i).getReply().get(k).getContent() == null || response.getRes().getList().get(i).getReply().get(k).getContent().equals("")){
                                response.getRes().getList().get(i).setIslock(true);
                            }
                        }
                    }
                }
                // Pull-down replaces the whole list with the first page; pull-up appends the new
                // page after the existing items.
                if(isPullRefresh){
                    dataList.clear();
                    dataList.addAll(0, response.getRes().getList());
                }else{
                    dataList.addAll(response.getRes().getList());
                }
            }
            // The tip follows the list size after the merge, so an empty result on pull-down shows
            // it even when the response carried no list.
            if(dataList.size() == 0){
                noAskTipView.setVisibility(View.VISIBLE);
            }else{
                noAskTipView.setVisibility(View.GONE);
            }
            
            Log.d("log_wen", "s = " + rawJsonData);
            // Closes the refresh header; handleFailure does the same, so the header is closed
            // after a failure as well.
            listView.onRefreshComplete();
            adapter.notifyData(dataList);
        }

        public void handleFailure(int statusCode, Header[] headers, Throwable throwable,
                String rawJsonData, AnswerCommunityBaseBean response) {
            listView.onRefreshComplete();
            // The empty page is shown only when nothing is loaded, so a failed pull-up keeps the
            // existing items on screen.
            if(dataList.size() == 0){
                emptyLayout.setVisibility(View.VISIBLE);
            }else{
                emptyLayout.setVisibility(View.GONE);
            }
            Log.d("log_wen", "onFailure");
        }

        protected AnswerCommunityBaseBean parseBean(String result, boolean isFailure) throws Throwable {
            Log.d("log_wen","result = " + result);
            Gson gson = new Gson();
            // Maps the whole body onto AnswerCommunityBaseBean with a fresh Gson instance for each
            // response.
            AnswerCommunityBaseBean cache = gson.fromJson(result, new TypeToken<AnswerCommunityBaseBean>() {}.getType());
            return cache;
        }
    }

    /**
     * type 1 targets an item by its id and type 2 targets the reply at index poi; add 1 praises
     * and add 2 withdraws. Every call in this class passes isCommunity as true.
     */
    private void sendPraise(AnswerCommunityListBean bean, final boolean isCommunity,final int poi,final boolean isAdd){
        RequestParams param = new RequestParams();
        if(isCommunity){
            param.put("id", bean.getId());
            param.put("type", 1);
        }else{
            param.put("id", bean.getReply().get(poi).getId());
            param.put("type", 2);
        }
        if(isAdd){
            param.put("add", 1);
        }else{
            param.put("add", 2);
        }
        HttpHelper.post(new TikuUrls().askPraiseUrl, param, new GsonResponseHandler<NormalBean>() {
            @Override
            public void handleFailure(int statusCode, Throwable throwable) {
                Toast.makeText(getActivity(),"\u65e0\u6cd5\u70b9\u8d5e",Toast.LENGTH_SHORT).show();               
            }
            
            @Override
            public void handleSuccess(int statusCode, NormalBean data, String rawJsonData) {
                // A state other than 1 that comes with an error message shows that message; the
                // caller's local count change stays either way.
                if(data.getState()!= 1 && data.getErrmsg() != null)
                    Toast.makeText(getActivity(),data.getErrmsg(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a loading dialog and posts the text with the current replyPid and replySpid. On
     * success it adds a reply locally, or reloads the list for a new top-level comment.
     */
    private void submitComment(final String content, final AnswerCommunityListBean community, final boolean isFromCommunity) {
        if(loadingDialog == null)
            loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setLoadingTitle("\u6b63\u5728\u63d0\u4ea4...");
        // The dialog is shown only when it is not already showing and the activity is not
        // finishing.
        if (!loadingDialog.isShowing() && (!getActivity().isFinishing())) {
            loadingDialog.show();
        }
        RequestParams param = new RequestParams();
        param.put("vid", videoId);
        param.put("content", content);
        param.put("pid",replyPid);
        param.put("spid", replySpid);
        param.put("url", "");
        HttpHelper.post(new TikuUrls().discussAddUrl, param, new GsonResponseHandler<NormalBean>() {
            @Override
            public void handleFailure(int statusCode, Throwable throwable) {
                if (loadingDialog != null && loadingDialog.isShowing() && !getActivity().isFinishing())
                    loadingDialog.dismiss();
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.add_failure), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleSuccess(int statusCode, NormalBean data, String rawJsonData) {
                // A state of 0 means failure; any other value is kept as the new reply's id.
                if (data.getState() != 0) {
                    if (loadingDialog != null && loadingDialog.isShowing() && !getActivity().isFinishing())
                        loadingDialog.dismiss();
                    if (editDialog != null && editDialog.isShowing()) {
                        editDialog.clearInput();
                        editDialog.hideInput();
                        editDialog.dismiss();
                    }

                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.add_success), Toast.LENGTH_SHORT).show();
                    // replyPid 0 means a new top-level comment; rather than inserting it locally,
                    // the list reloads through a pull-down refresh.
                    if (replyPid == 0) {
                        listView.setRefreshing(true);
                    } else {
                        // For a reply, a TeacherReplyBean is built from the response state, the
                        // current user's name and the typed text. It goes first in the matching
                        // item's replies, so it appears without a reload.
                        for (int i = 0; i < dataList.size(); i++) {
                            if (Integer.parseInt(dataList.get(i).getId()) == replyPid) {
                                TeacherReplyBean teacher = new TeacherReplyBean();
                                teacher.setId(data.getState());
                                teacher.setPid(Integer.parseInt(community.getId()));
                                teacher.setUname(UserInfoStore.getUserInfo().uname);
                                teacher.setContent(content);
                                // Only replies to a reply get spid and the replied-to name, found
                                // by matching replySpid among the item's replies; if none matches,
                                // the name stays unset.
                                if(!isFromCommunity){
                                    for(int z = 0; z < community.getReply().size(); z++){
                                        if(community.getReply().get(z).getId() == replySpid)
                                            teacher.setReplyname(community.getReply().get(z).getUname());
                                    }

                                    teacher.setSpid(replySpid);
                                }
                                dataList.get(i).getReply().add(0, teacher);
                            }
                        }
                        adapter.notifyData(dataList);
                    }
                } else {
                    if (loadingDialog != null && loadingDialog.isShowing() && !getActivity().isFinishing())
                        loadingDialog.dismiss();
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.add_failure), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.fragment_answer_keyboard_content:
            // The compose bar starts a new top-level comment: both ids are reset to 0, so a
            // successful submit reloads the list.
            replyPid = 0;
            replySpid = 0;
            if (editDialog == null) {
                editDialog = new EditDialog(getActivity());
            }

            editDialog.setHint("");
            editDialog.setCanceledOnTouchOutside(true);
            editDialog.setListener(new EditCallback() {
                @Override
                public void onPicClick() {

                }

                @Override
                public void onSubmit(String content, AnswerCommunityListBean problem, boolean isExam) {
                    if (content.equals("")) {
                        Toast.makeText(getActivity(), "\u63d0\u4ea4\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
                    } else {
                        submitComment(content,problem,false);
                    }
                }
            });
            if(!editDialog.isShowing()){
                editDialog.show();
                editDialog.showInput();
            }
            editDialog.showInput();
            break;
            
        //空白页
        case R.id.common_load_empty_tipimg:
            // Tapping the empty-page image hides that page and retries by starting a pull-down
            // refresh.
            emptyLayout.setVisibility(View.GONE);
            listView.setRefreshing(true);
            break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing the flag here lets pull-up request pages again after a reload.
        noMoreData = false;
        isPullRefresh = true;
        requestList();
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no more data, no request is sent, and the header is closed 100 ms later instead of
        // at once.
        if(noMoreData){
            Toast.makeText(getActivity(), getResources().getString(R.string.not_have_more), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 100);
        }else{
            isPullRefresh = false;
            requestList();
        }
    }
    
    /**
     * Lets the host close the detail fragment; it does nothing before any item's detail has been
     * opened.
     */
    public void closeMoreComment() {
        if(moreCommentFragment != null)
            moreCommentFragment.close();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding removes baseLayout from the root, and showing puts it back at index 0, first in
        // drawing order. The calls must alternate, because adding a view that still has a parent
        // throws IllegalStateException.
        if(hidden){
            rootLayout.removeView(baseLayout);
        }else{
            rootLayout.addView(baseLayout,0);
        }
            
    }
}

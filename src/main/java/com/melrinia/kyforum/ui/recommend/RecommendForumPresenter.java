/*
 * Holds the recommended forum list parsed from the JSON extra and drives the screen through the
 * view contract. A follow tap posts the forum id. When the response state is positive, the model
 * is marked followed and an OnForumFollowChangeEvent goes out on EventBus. The activity routes
 * that event back to onFollowChangeEvent, which syncs the matching row and refreshes the list.
 * Requests are tagged with this object's toString, and onViewDestory cancels by that tag.
 */
package com.melrinia.kyforum.ui.recommend;

import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.google.gson.reflect.TypeToken;
import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.model.OnForumFollowChangeEvent;
import com.melrinia.kyforum.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendForumPresenter implements RecommendForumConstract.Presenter {

    private RecommendForumConstract.View mView;

    private ArrayList<ForumModel> mDataList;
    /**
     * Blocks a second follow request while one is in flight.
     */
    private boolean isLoading;

    public RecommendForumPresenter(RecommendForumConstract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onStart() {
        // mDataList is non-null here only when onInitParams has already succeeded.
        mView.createAdapter(mDataList);
        mView.notifyDataSet();
    }

    @Override
    public void onViewDestory() {
        BaseHttpClient.cancelRequest(null,this.toString());
    }
    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public void onCommitClick() {
        doCommit();
    }

    @Override
    public boolean onInitParams(String recommendListStrJson) {
        if (TextUtils.isEmpty(recommendListStrJson)) {
            return false;
        }
        try {
            // Parse errors are swallowed, so mDataList stays null and the check below returns
            // false. A JSON "[]" gives an empty list and is accepted.
            mDataList= BaseApplication.getApplication().getGson().fromJson(recommendListStrJson, new TypeToken<List<ForumModel>>() {}.getType());
        } catch (Exception e) {
        }
        if (mDataList==null) {
            return false;
        }
        return true;
    }

    @Override
    public void doCollection(final ForumModel forumModelEntity) {
        if (isLoading) {
            return;
        }
        // No request is sent once the view is finishing.
        if (!mView.isViewValid()) {
            return;
        }
        String url=new Constant().INTERFACE_URL_POST_ADDFLOWFORUM;
        SimpleArrayMap<String,Object> params=new SimpleArrayMap<>();
        params.put("fid",forumModelEntity.id);
        BaseHttpClient.post(this.toString(), url, params,new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onStart() {
                isLoading=true;
            }

            @Override
            public void onFinish() {
                if (!mView.isViewValid()) {
                    return;
                }
                isLoading=false;
            }

            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase parseObject) {
                if (!mView.isViewValid()) {
                    return;
                }
                if (parseObject==null) {
                    return;
                }
                // A null or non-numeric state throws inside the try and leaves 0, which counts as
                // failure: "1" succeeds, while "0" or "abc" shows the server's errmsg.
                int stateInt = 0;
                try {
                    stateInt = Integer.parseInt(parseObject.state);
                } catch (Exception e) {
                }
                if (stateInt > 0) {
                    // Marks the forum as followed before the event is broadcast.
                    forumModelEntity.follow_state = "1";
                    sendFollowEvent(forumModelEntity);
                } else {
                    CustomToast.makeText(parseObject.errmsg, 1000);
                }
            }
        });
    }

    @Override
    public void onFollowChangeEvent(ForumModel forumModel) {
        if (mDataList == null || forumModel == null) {
            return;
        }
        // Copies the new follow state onto the first item with the same id, which may be the very
        // object carried by the event.
        for (ForumModel item:mDataList) {
            if (TextUtils.equals(item.id,forumModel.id)) {
                item.follow_state=forumModel.follow_state;
                break;
            }
        }
        mView.notifyDataSet();
    }

    private void doCommit() {
        mView.doFinish();
    }
    /**
     * Posts on the default bus, and the activity's subscriber forwards the event back to
     * onFollowChangeEvent.
     */
    private void sendFollowEvent(ForumModel forumModelEntity) {
        OnForumFollowChangeEvent onForumFollowChangeEvent = new OnForumFollowChangeEvent();
        onForumFollowChangeEvent.mForumModel = forumModelEntity;
        EventBus.getDefault().post(onForumFollowChangeEvent);
    }
}

/*
 * Provides the IForumService features that other modules can call. It can redirect a thread
 * request to a thread detail screen that is already open, fetch recommended forums and route to a
 * screen with them as JSON, show a popup when the user lacks coins, and play a thread-created
 * animation before telling a listener. It holds no state, so its methods can be called in any
 * order.
 */
package com.melrinia.kyforum.aservice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.IForumService;
import com.melrinia.kybaseapp.listener.CommonOperateListener;
import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.model.httpinterface.ForumQueryResponse;
import com.melrinia.kyforum.ui.thread.ThreadDetailActivity;
import com.melrinia.kyforum.ui.view.CreateThreadSuccessView;
import com.melrinia.kyforum.ui.view.NoCoinPopupWindow;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

public class AForumService implements IForumService {
    /**
     * Needs no setup, because no member depends on anything being prepared first.
     */
    @Override
    public void init(Context context) {

    }
    /**
     * Returns true only when the context is a ThreadDetailActivity already showing thread tid, and
     * in that case it also scrolls that screen to floor pid. The caller can then skip opening a
     * new screen. Example: the screen shows "123" and tid is "123", so it jumps and returns true;
     * with tid "456" it returns false.
     */
    @Override
    public boolean isThreadDetailSelf(Context context, String tid, String pid) {
        if (!(context instanceof ThreadDetailActivity)) {
            return false;
        }
        ThreadDetailActivity threadDetailActivity = (ThreadDetailActivity) context;
        String threadId = threadDetailActivity.getThreadId();
        // An empty thread id on the screen never counts as a match, even when tid is empty too.
        if (!TextUtils.isEmpty(threadId) && threadId.equals(tid)) {
            threadDetailActivity.turnSelfFloors(pid);
            return true;
        }
        return false;
    }

    @Override
    public void queryRecommendForum(final Activity act) {
        String url = new Constant().INTERFACE_URL_GET_RECOMMENDFORUM;
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<ForumQueryResponse>() {
            @Override
            public void onSuccess(int code, ForumQueryResponse model) {
                // The response can arrive after the activity has closed, and routing from a
                // finished activity is skipped.
                if (act == null || act.isFinishing()) {
                    return;
                }
                // An empty but non-null list still routes, so the next screen may receive "[]".
                if (model != null && model.res!=null && model.res.list!=null) {
                    // The list travels as a JSON string built with the application's Gson
                    // instance, so the receiving screen has to parse it back.
                    ArouterTurn.goToRecommendFormBlock(BaseApplication.getApplication().getGson().toJson(model.res.list));
                }
            }
            // A failure is ignored, so the user stays on the current screen without any message.
            @Override
            public void onFailure(String code, String msg) {

            }
        });
    }
    /**
     * 弹出不够积分popwindow
     */
    @Override
    public void showNoCoinPopWindow(Activity act) {
        if (act == null || act.isFinishing()) {
            return;
        }
        NoCoinPopupWindow popupWindow = new NoCoinPopupWindow(act);
        // Anchoring to the decor view with Gravity.FILL at offset 0,0 places the popup across the
        // whole window.
        popupWindow.showAtLocation(act.getWindow().getDecorView(), Gravity.FILL, 0, 0);
    }

    @Override
    public void showCreateThreadSuccessView(ViewGroup vp_add_thread_success_container, String publishPlate, final CommonOperateListener listener) {
        if (vp_add_thread_success_container == null) {
            return;
        }

        // Clearing the container first stops repeated calls from stacking several success views.
        vp_add_thread_success_container.removeAllViews();
        CreateThreadSuccessView view = new CreateThreadSuccessView(vp_add_thread_success_container.getContext());
        vp_add_thread_success_container.addView(view);
        view.startShow(publishPlate);
        view.setOnFinish(new CreateThreadSuccessView.OnAnimationEnd() {
            @Override
            public void onFinish() {
                // The listener may be null, and it only ever receives true, once the animation
                // ends.
                if(listener!=null) {
                    listener.onResult(true);
                }
            }
        });
    }


}

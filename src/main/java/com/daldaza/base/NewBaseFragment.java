/*
 * Common base for the app's fragments: onCreateView wraps the subclass content in a shared frame
 * layout with a LoadingLayout stacked over it, and onActivityCreated, if shouldInitialize allows,
 * fetches the application's Gson and runs initViews, initData and initListeners in order. Resume
 * and pause report pageName to MobclickAgent when it is set, and helpers launch activities and
 * show toasts.
 */
package com.daldaza.base;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.daldaza.BaseApplication;
import com.daldaza.R;
import com.daldaza.widget.ToastUtil;
import com.daldaza.widget.loading.LoadingLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public abstract class NewBaseFragment extends Fragment {

    private View rootView = null;
    public BaseApplication application;
    private Intent intent = null;
    public Gson gson;

    private LoadingLayout loadingLayout;

    /**
     * The name of the fragment, for use in tracking with
     * {@link MobclickAgent}.
     */
    protected String pageName = "";

    private boolean valid = true;

    protected boolean isValid() {
        return valid;
    }

    /**
     * Skip initialization when this returns false. Subclasses can override this
     * method to do their own sanity checks.
     */
    protected boolean shouldInitialize() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent; rootView must be set here before findView is used, which the
        // next line relies on.
        rootView = inflater.inflate(R.layout.layout_base_fragment, null);
        FrameLayout rootLayout = (FrameLayout) findView(R.id.daldaza_base_fragment_rootlayout);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        rootLayout.addView(createContentView(), lp);
        loadingLayout = new LoadingLayout(getContext());
        ViewGroup.LayoutParams loadingLp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Added after the content so it sits above it in the frame.
        rootLayout.addView(loadingLayout, loadingLp);
        return rootView;
    }

    protected abstract View createContentView();

    /**
     * Back-key hook for the hosting screen: a fragment returns true when it handled the key itself
     * (closed a panel, hid the loading layout, cancelled a request).
     */
    public boolean isLazyLoad() {
        // Returns false here; subclasses may override it.
        return false;
    }

    /**
     * 主要初始化资源View的操作
     */
    protected abstract void initViews();

    /**
     * 初始化数据操作
     */
    protected abstract void initData();

    /**
     * 初始化事件监听器的操作
     */
    protected abstract void initListeners();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When false, application and gson stay null and none of the init hooks run.
        valid = shouldInitialize();
        if (valid) {
            application = (BaseApplication) this.getActivity()
                    .getApplication();
            gson = application.getGson();
            initViews();
            initData();
            initListeners();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tracking runs only when a subclass has assigned a non-empty pageName; the default empty
        // string disables it.
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageStart(pageName);
        }
    }

    public LoadingLayout getLoadingLayout() {
        // Null until onCreateView has run.
        return loadingLayout;
    }

    public <T extends View> T findView(int id) {
        // Requires rootView from onCreateView, otherwise this throws NullPointerException; the
        // cast is unchecked, so a wrong target type fails at assignment.
        return (T) rootView.findViewById(id);
    }

    public void launchActivity(Class<?> activityClass, Bundle extras) {
        // Does nothing when the fragment is detached, since there is no activity to build the
        // Intent from; the built Intent is kept in a field.
        if (this.isAdded() && this.getActivity() != null) {
            intent = new Intent(this.getActivity(), activityClass);
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageEnd(pageName);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    public void showToast(String message) {
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(message, 0);
        }
    }
}

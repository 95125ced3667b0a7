/*
 * Gives fragments a shared root FrameLayout, inflated from layout_base_fragment, into which the
 * subclass's view is placed. Once the host activity exists, it runs checkIntentParams, initView,
 * initOthers and setListener. Resume and pause report the page title to MobclickAgent and
 * FragmentTrackHelper. Visibility hints are passed down to child KyBaseFragments, which remember
 * through mIsWaitForVisible that they were hidden because of their parent, so they reappear with
 * it. The launch helpers ignore calls made while the fragment is not attached.
 */
package com.daldaza.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.BaseApplication;
import com.daldaza.R;
import com.daldaza.widget.loading.LoadingLayout;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class KyBaseFragment extends Fragment {
    public static String TAG = "Companion";

    private FrameLayout mLayoutView = null;

    private Intent mIntent = null;

    public Gson gson;

    protected String titleStrValue = "";

    protected abstract void initView();

    protected abstract View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState);

    protected abstract void initOthers();

    protected abstract void setListener();

    public String setUmengAnalize() {
        return "";
    }

    protected boolean checkIntentParams() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 把页面同一布局文件添加
        mLayoutView = (FrameLayout) inflater.inflate(R.layout.layout_base_fragment, null, false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The subclass may add its content to the container itself and return the container, or
        // return a separate view, which is added here at full size.
        View view = setView(inflater, mLayoutView, savedInstanceState);
        // 子类还没添加layout的，这里添加
        if (view != mLayoutView) {
            mLayoutView.addView(view, params);
        }
        return mLayoutView;
    }

    private boolean isInitParamsSuccess = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unlike KyBaseActivity, a false result only skips the setup hooks. The fragment stays on
        // screen, and getIsInitParamsSuccess reports false.
        isInitParamsSuccess = checkIntentParams();
        if (!isInitParamsSuccess) {
            return;
        }
        // Taken from the application's single Gson instance. It is null until this point, and it
        // stays null when the parameter check fails.
        gson = BaseApplication.getApplication().getGson();
        initView();
        initOthers();
        setListener();
        titleStrValue = setUmengAnalize();
    }

    protected boolean getIsInitParamsSuccess() {
        return isInitParamsSuccess;
    }

    /**
     * 记录下当前Fragment 曾经的一个可见状态
     */
    protected boolean mIsWaitForVisible = false;

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts only when setUmengAnalize returned a non-empty title. onPause ends
        // the same page under the same condition.
        if (!TextUtils.isEmpty(titleStrValue)) {
            MobclickAgent.onPageStart(titleStrValue);
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    private LoadingLayout mLoadingLayout;

    public LoadingLayout getStatusTip() {
        if (mLoadingLayout == null) {
            // the root is :content
            mLoadingLayout = new LoadingLayout(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            try {
                // Before onCreateView the root is null. The exception is swallowed, and the
                // loading layout stays cached but not attached.
                mLayoutView.addView(mLoadingLayout, params);
            } catch (Exception ex) {
            }
        }
        return mLoadingLayout;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Searches only the shared root, so it works only after onCreateView has run.
        return (T) mLayoutView.findViewById(id);
    }

    /**
     * Bundle extras are copied onto the intent. Calls made while detached from an activity are
     * dropped without notice.
     */
    public void intentTo(Class<?> clazz, Bundle savedInstanceState) {
        if (!isAdded() || getActivity() == null) return;
        mIntent = new Intent(getActivity(), clazz);
        if (savedInstanceState != null) {
            mIntent.putExtras(savedInstanceState);
        }
        startActivity(mIntent);
    }

    public void intentTo(Class<?> clazz, Bundle savedInstanceState, int requestCode) {
        if (!isAdded() || getActivity() == null) return;
        mIntent = new Intent(getActivity(), clazz);
        if (savedInstanceState != null) {
            mIntent.putExtras(savedInstanceState);
        }
        startActivityForResult(mIntent, requestCode);
    }

    @Override
    public void startActivity(Intent intent) {
        //如果当前页面没依附在某个Activity 就不执行startActivity操作
        if (!isAdded() || getActivity() == null) return;
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        //如果当前页面没依附在某个Activity 就不执行startActivity操作
        if (!isAdded() || getActivity() == null) return;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters every fragment from EventBus, then releases the loading view. An exception
        // from either step is swallowed, and a failing unregister skips the release.
        try {
            EventBus.getDefault().unregister(this);
            if (mLoadingLayout != null) {
                mLoadingLayout.clearResOnDestroy();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(titleStrValue)) {
            MobclickAgent.onPageEnd(titleStrValue);
        }
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void toast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            CustomToast.makeText(msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 把可见状态同步给子Fragment
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Propagation runs only while the fragment is attached to an activity. Every path ends
        // with exactly one FragmentTrackHelper report for this fragment.
        if (getActivity() != null
                && getChildFragmentManager() != null) {
            List<Fragment> childFragment = getChildFragmentManager().getFragments();
            if (childFragment == null) {
                FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
                return;
            }
            // Example: a visible child under a host that turns invisible is set to false and
            // flagged. When the host turns visible again, only flagged children are set back to
            // true and unflagged; children hidden for their own reasons stay hidden. The calls
            // recurse, so grandchildren follow the same rule.
            for (Fragment item : childFragment) {
                if (item != null && item instanceof KyBaseFragment) {
                    KyBaseFragment fragment = (KyBaseFragment) item;
                    //宿主变为可见时，恢复之前等待可见的子fragment
                    if (isVisibleToUser && fragment.mIsWaitForVisible) {
                        fragment.setUserVisibleHint(true);
                        fragment.mIsWaitForVisible = false;
                    }
                    //宿主变为不可见时，隐藏可见的子fragment并标记为等待可见
                    if (!isVisibleToUser) {
                        if (fragment.getUserVisibleHint()) {
                            fragment.setUserVisibleHint(false);
                            fragment.mIsWaitForVisible = true;
                        }
                    }
                }
            }
        }
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * 被添加进不可见的宿主fragment时，自身可见状态跟随宿主，并标记为等待可见
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            // Only a visible child under an invisible parent is changed. Its hint becomes false,
            // and the flag lets the parent's loop restore it later.
            if (!parentFragment.getUserVisibleHint() && getUserVisibleHint()) {
                setUserVisibleHint(getParentFragment().getUserVisibleHint());
                //tag it
                mIsWaitForVisible = true;
            }
        }
    }

    /**
     * 在activity收到系统按键的时候，fragment也收到这个消息，如果fragment要消化这个消息，
     * 则返回true, 否则返回false，这样消息又轮回到Activity去消化。
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each change in hidden state, like resume, pause, visibility hints and view creation, is
        // forwarded to FragmentTrackHelper.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}

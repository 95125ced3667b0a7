package com.elbevio.basedatasupport.asm;

import android.app.Activity;
import android.app.Fragment;
import android.view.MenuItem;
import android.view.View;

/**
 * 所有方法之前，都是进方法或调方法方法之前高速外部
 */
public interface IMethod {

	/**
	 * @param activity 监控到目前的activity
	 * @param isStart true开始计时，false结束计时
	 * @param level 当前在‘栈’的‘层级’，level =0，电话呼入等c/s行为，level>0，正常activity之间跳转
	 */
	void startTimeCount(Activity activity, boolean isStart, int level);

	/**
	 *
	 * @param activity activity
	 * @param isPause true表示执行了pause，false表示resume
	 */
	void ActivityManager(Activity activity, int isPause);

	/**
	 * fragment不会单独使用，只能混合activity统计，算是统计补充
	 * @param fragment {@link Fragment}
	 * @param isPause   true表示执行了pause，false表示resume
	 * @param activity fragmemt依赖的activity
	 */
	void FragmentManager(Fragment fragment, int isPause, Activity activity);

	/**
	 * androidx fragment 版本，参数同 FragmentManager
	 */
	void FragmentXManager(androidx.fragment.app.Fragment fragment, int isPause, Activity activity);

	/**
	 * 一般已APT方式
	 *
	 * @param position viewpager当前页
	 */
	void onViewPagerPageSelected(int position);

	/**
	 * 点击事件，应该适用于所有view，一般以APT方式添加@AutoOnClick(String name)
	 *
	 * @param v 被点击的view
	 */
	void onViewClicked(View v);

	/**
	 * activity内部toolbar， 点击事件
	 *
	 * @param item 被选中的菜单项
	 */
	void onActivityOptionsItemSelected(MenuItem item);

	/**
	 *  包括Fragment的统一处理
	 * @param fragmentObject  fragment or androidx.fragment fragment
	 */
	void onFragmentResume(Object fragmentObject);

	/**
	 *  //包括Fragment的统一处理
	 * @param fragmentObject fragment or androidx.fragment fragment
	 */
	void onFragmentPause(Object fragmentObject);

	/**
	 * 包括Fragment的统一处理
	 * @param fragmentObject fragment or androidx.fragment fragment
	 */
	void onFragmentHiddenChanged(Object fragmentObject, boolean hidden);

	/**
	 * 包括Fragment的统一处理
	 * @param fragmentObject fragment or androidx.fragment fragment
	 */
	void setFragmentUserVisibleHint(Object fragmentObject, boolean isVisibleToUser);

	/**
	 * 可视化埋点
	 * @param v 被点击的view
	 */
	void visualizedOnViewClicked(View v);
}

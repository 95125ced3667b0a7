package com.melrinia.kysignin.ui.record;

import com.melrinia.kybaseapp.model.CalendarBean;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kybaseapp.model.event.SigninSuccessEvent;
import com.melrinia.kysignin.model.SigninInfo;
import com.melrinia.kysignin.ui.BasePresenter;
import com.melrinia.kysignin.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

/**
 * MVP contract between the sign-in record screen and its presenter.
 */
public interface SignInRecordConstract {

	/**
	 * UI operations the presenter drives. The activity implements them on the main thread. Methods
	 * returning booleans report the current view state so the presenter can decide what happens
	 * next.
	 */
	interface View extends BaseView<Presenter> {

		/**
		 * 设置日历标题
		 * 
		 * @param title
		 */
		void setCalendarTitle(String title);

		/**
		 * 设置可补签日期
		 * 
		 * @param dateStrings
		 */
		void setCanSupplementDays(HashSet<String> dateStrings);

		/**
		 * 设置日历中心月份
		 * 
		 * @param anchorDay 中心日期
		 * @param isLimitSelectBefore 是否限制选择之前的日期
		 * @param now
		 */
		void setAnchorDay(Calendar anchorDay, boolean isLimitSelectBefore, Calendar now);

		/**
		 * 选中标记
		 * 
		 * @param dateStrings 选中的日期
		 * @param checkedInfos 日期对应的日历信息
		 */
		void setCheckedDates(HashSet<String> dateStrings, HashMap<String, CalendarBean> checkedInfos);

		/**
		 * 当月若没有签到数据展示空状态
		 * 
		 * @param status 状态类型
		 * @param nothingTip 空状态提示内容
		 * @param errorTip 错误提示内容
		 */
		void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip);

		/**
		 * 页面退出
		 */
		void doFinish();

		/**
		 * 已选中日期字符
		 * 
		 * @param dateString 已选中日期字符
		 */
		void setNowSelectedDay(String dateString);

		/**
		 * 跳转url
		 * 
		 * @param redirectUrl
		 */
		void turnUrl(String redirectUrl);

		/**
		 * 展示补签Vip条件不满足的Tip
		 * 
		 * @param isShowVipTip 是否展示
		 */
		void showSupplementVipTip(boolean isShowVipTip);

		/**
		 * 展示签到信息
		 */
		void showSignInfo(SigninInfo signInInfo);

		/**
		 * 展示或隐藏签到输入框
		 */
		void showInputView(boolean doSignin, String dayStr, boolean isSupp, boolean isEight);

		/**
		 * 设置8点日历状态
		 * 
		 * @param isEight 是否为8点
		 */
		void setEightStatus(boolean isEight);

		/**
		 * 隐藏切换layout
		 * 
		 * @return 是否隐藏成功
		 */
		boolean hideKeyboardLayout();

		/**
		 * 设置是否显示emoji表情
		 * 
		 * @param isShowEmoji 是否显示
		 */
		void setShowEmojiVisiable(boolean isShowEmoji);

		/**
		 * 软键盘是否弹出
		 * 
		 * @return 是否弹出
		 */
		boolean isKeyboardPoped();

		/**
		 * 获取焦点或失去
		 * 
		 * @param show
		 */
		void showSoftinput(boolean show);

		/**
		 * 添加空科目
		 */
		void addEmptySubject();

		/**
		 * 设置键盘图片显示
		 */
		void setShowkeyboardImgVisiable();

		/**
		 * 初始化键盘状态
		 */
		void initKeyBoradLayout();

		/**
		 * 键盘图片是否可见
		 * 
		 * @return 是否可见
		 */
		boolean isShowkeyboardImgVisiable();

		/**
		 * 设置键盘与表情切换布局
		 * 
		 * @param isNowKeyboard 当前是否为键盘
		 */
		void setKeyboardLayoutInfo(boolean isNowKeyboard);
	}

	/**
	 * Receives user and event input from the view. Selected dates arrive as hyphenated
	 * year-month-day strings. The event callbacks are invoked on the main thread, and only after
	 * the presenter exists.
	 */
	interface Presenter extends BasePresenter {
		/**
		 * 前一月
		 * 
		 */
		void onPreMonthClick();

		/**
		 * 下一月
		 * 
		 */
		void onNextMonthClick();

		/**
		 * 选中日期改变
		 * 
		 * @param dateString 选中的日期
		 */
		void onSelectDateChange(String dateString);

		/**
		 * 空数据处理。
		 * 
		 */
		void onEmptyClick();

		/**
		 * 用户点击去开通
		 * 
		 */
		void onGoVipClick();

		/**
		 * 选中标签
		 * 
		 */
		void onSubjectClick();

		/**
		 * 显示表情包
		 * 
		 */
		void onShowemojiClick();

		/**
		 * 显示键盘
		 */
		void onShowkeyboardClick();

		/**
		 * 软键盘状态改变
		 * 
		 * @param isSoftPop 是否为键盘状态
		 */
		void onSoftinputChange(boolean isSoftPop);

		/**
		 * 登录状态变化事件处理
		 * 
		 * @param event 变化事件
		 */
		void onOrderStateEvent(OnLoginChangedEvent event);

		/**
		 * 签到成功事件
		 * 
		 * @param event 签到事件
		 */
		void onSignSuccessEvent(SigninSuccessEvent event);
	}

}

/*
 * Declares the view/presenter contract for the thread-composing screen. View lists the UI
 * operations a presenter can drive: page title, content and title editors, images, expressions,
 * vote and reward layouts, the sub-type picker, dialogs and navigation. Presenter lists the user
 * events and lifecycle callbacks the view forwards to it, plus initParams for data passed in from
 * outside. The two halves are tied together through BaseView<Presenter> and BasePresenter.
 */
package com.melrinia.kyforum.ui.create;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.widget.TextView;

import com.melrinia.kyforum.model.CommonListType;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.model.PostItemModel;
import com.melrinia.kyforum.ui.BasePresenter;
import com.melrinia.kyforum.ui.BaseView;
import com.melrinia.kyforum.ui.view.CreateThreadSubTypeView;
import com.daldaza.expression.ChatExprItemModel;
import com.daldaza.expression.ChatExprModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/*
 * 发帖页面层交互接口类
 */
public interface CreateThreadConstract {
    /**
     * The four compose modes are the distinct ints 1 to 4. Code that branches on the mode compares
     * against these constants.
     */
    public static final int CREATE_THREAD_COMMON = 0x01; //发布普通帖子
    public static final int CREATE_THREAD_VOTE = 0x02; //发布投票帖
    public static final int CREATE_THREAD_REWARD = 0x03;//悬赏帖
    public static final int CREATE_POST_REPLY = 0x04;//版块内回帖

    /**
     * SOURCE retention means the compiler discards this annotation, so it has no runtime effect.
     * With an empty body it only marks a parameter, such as initCreateThreadPage's, as taking one
     * of the CREATE_* values; it does not restrict them.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CREATE_TYPE {

    }


    //页面层接口，用于声明页面层的行为动作
    interface View extends BaseView<Presenter>{

        /**
         * createType is expected to be one of the CREATE_* constants above.
         */
        void initCreateThreadPage(@CREATE_TYPE int createType);//初始化创建页面

        //页面标题
        void setPageTitleText(String str);
        void setPageTitleDrawable(Drawable drawable);

        //结束当前页面
        void doFinish();

        //显示软键盘
        void showSoftInput();

        void setContentEditHint(String hintStr);//设置内容输入框的言辞提示
        String getContentEditText();//获取编辑框的内容
        void setContentEditStr(String content);//设置内容输入框的介绍
        /**
         * BufferType is the standard TextView choice of NORMAL, SPANNABLE or EDITABLE storage for
         * the given span text.
         */
        void setContentEditStrSpan(Spannable copySpan,TextView.BufferType type);//设置修改样式span
        void setContentEditRequestFocus();

        //图片及表情相关
        void removeIamge(String imagestr);//移除图片
        /**
         * Images are identified by their path string, and removeIamge takes the same string to
         * remove one.
         */
        void createImageView(String imagestr);//添加图片
        void setExprData(ArrayList<ChatExprModel> exprComplexData);

        void setThreadTitleStr(String threadTitlstr);//设置标题内容
        String getThreadTitleStr();
        void setIsThreadTitleVisibale(boolean isTitleVisibale);//是否显示标题编辑框

        /**
         * The listener passed here is what receives the user's sub-type choice from
         * CreateThreadSubTypeView.
         */
        void showSubTypes(ArrayList<CommonListType> commonListTypes, CreateThreadSubTypeView.CreateThreadSubTypeSelectedListener listener);
        void hideSubTypeView();
        boolean isSubViewVisiable();

        boolean isContentEditHaveFocus();//内容编辑框是否有焦点

        void setExprItemIntoEditContent(ChatExprItemModel exproModel);

        void hideSoftInput();

        boolean isExprLayoutVisiable();
        void setIsExprLayoutVisiable(boolean isExprLayoutVisiable);//是否显示表情输入框

        void showCreateThreadTypeDialog();
        void hideCreateThreadTypeDialog();

        void showContentLimitTipDialog(String tipStr);//字数超过限制时弹框

        void setIsKeyboardOrExprLayoutVisiable(boolean isVisiable);

        void setIsKeyboardVisiable(boolean isKeyboardVisiable);

        void setIsVoteLayoutVisiable(boolean isVoteVisiable);
        /**
         * Vote options are read back as an array but set from a list.
         */
        String[] getVoteItems();
        void setVoteInfo(ArrayList<String> voteList);

        void setIsRewardLayoutVisiable(boolean isRewardVisiable);//悬赏布局的展示

        String getRewardInputText();
        void setRewardInputTextStr(String rewardInput);
        void setRewardInputHint(String rewardInput);
        void setRewardTotalTip(String rewardTotal);

        void setIsRewardCheckVisiable(boolean isRewardCheckVisiable);

        public ArrayList<String> getImageList();

        void setIsImageLayoutVisiable(boolean isImageLayoutVisiable);

        void goForumThreadList(ForumModel forumModel);

        /**
         * The request code given here comes back through Presenter.onActivityResult.
         * GO_SELECT_FORUM_CODE is the code the presenter declares for forum selection.
         */
        void goSelectForum(int requestCode);//跳转选择版块的页面

        void setIsExprImgVisiable(boolean isKeyboardOrExpreImgVisiable);//控制键盘或者表情的编辑框是否显示


        /**
         * Exposes the hosting Activity to the presenter for calls that need one.
         */
        Activity getAcitivity();
    }
    //逻辑层接口，用于声明逻辑层的行为
    interface Presenter extends BasePresenter {
        /**
         * A field in an interface is implicitly public static final. 0x271A is 10010 in decimal.
         */
        int GO_SELECT_FORUM_CODE = 0x271A;

        String getUMTitle();

        void onCameraBtnClick();//拍照插入

        void onEmojiBtnClick();//表情插入处理

        void onKeyBoardClick();//输入框点击处理

        void onPageBackClick();//后退按钮

        void onDraftBtnClick();

        /**
         * Two separate save-state hooks exist, one for the create phase and one for the view's own
         * onSaveInstanceState, which stores the composed content.
         */
        void onSaveInstanceStateOnCreate(Bundle outState);


        void onViewSaveInstanceState(Bundle outState);//保存创建的内容
        void onPageTitleClick();//版块选择
        /**
         * The send action receives the Activity explicitly instead of going through
         * View.getAcitivity.
         */
        void onPageSendClick(Activity context);//发送按钮

        void onImageDelClick(String imagePath);

        void onImageAddClick();

        void onExprItemClick(ChatExprItemModel exprModel);/*输入表情*/

        void onThreadTitleTextChange(String text);
        void onThreadTypeRadioBgClick();/*点击radiogroup外时，隐藏radio选项*/

        void onCommonTypeChecked();
        void onVoteTypeChecked();
        void onRewardTypeChecked();

        void onVoteItemFocusChange(boolean hasFocus);//编辑投票选项时触发
        void onImageSetFinish();

        /*外部数据传参*/
        boolean initParams(boolean isGameIdValid,String gameId, String gameName, String postid, ArrayList<CommonListType> typeList, int createType, PostItemModel postItemModel, String draftContent, String draftTitle);

        void onRootSoftPop();

        void onViewPause();//退出页面或暂停页面时的处理

        /**
         * The host forwards activity results here, including the result of goSelectForum.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }


}

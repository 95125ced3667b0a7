package com.melrinia.kytask.ui.addtask;

import com.melrinia.kytask.ui.BasePresenter;
import com.melrinia.kytask.ui.BaseView;

import java.util.List;

/**
 * 新建任务页面的重复任务选择
 */
interface SelectTaskRepeatTypeConstract {

    /**
     * Contract for the repeat-type screen. Values given to setSelectCommit are stored values, not
     * list rows.
     */
    interface View extends BaseView<Presenter> {
        /**
         * 首次加载数据时，创建适配器
         *
         * @param dataList       数据列表
         * @param selectPosition 初始选择的数据
         */
        void createAdapter(List<String> dataList, int selectPosition);

        /**
         * 提交修改通知adapter刷新数据
         */
        void notifyDataSetChange();

        /**
         * 提交选择结果
         *
         * @param selectCommitPosition 选择提交数据
         */
        void setSelectCommit(int selectCommitPosition);

    }

    /**
     * initParams takes a stored value, while onListViewItemClick takes an adapter row.
     */
    interface Presenter extends BasePresenter {
        /**
         * 初始化参数
         *
         * @param position 初始选择的数据
         */
        boolean initParams(int position);
        /**
         * 点击list item 需要修改选择项目
         *
         * @param position 被选中的item
         */
        void onListViewItemClick(int position);
    }
}

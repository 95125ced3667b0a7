/*
 * Describes one task and links it to a local record keyed by the logged-in user ID and this task's
 * id. The is-methods compare string flags such as state, overdue and type against fixed codes.
 * saveSysTaskStateToLocal and closeToday read the existing record or build a fresh one, change one
 * field and write it back through DateSystemTasksOperate. initFromLocalSysTaskState and
 * isTaskClosedToday only read that record.
 */
package com.melrinia.kyhome.model;

import com.melrinia.kyad.model.NewsExtendModel;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyhome.db.DateSystemTasksOperate;
import com.melrinia.kywidgetlib.util.TimeUtil;

public class DateMyTasksModel extends BaseDataProvider {
    //1:复查任务 2:需要你去学的任务 3:需要自己完成的任务
    public enum HomeTaskCategoryEnum {
        CHECK(1), BASE(2), LEARN(3);

        int value;

        HomeTaskCategoryEnum(int i) {
            this.value = i;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans the three constants in order. Any unknown code, such as 0 or 7, falls back to BASE
         * instead of returning null.
         */
        public static HomeTaskCategoryEnum getCategoryEnum(int v) {
            for (HomeTaskCategoryEnum categoryEnum : values()) {
                if (categoryEnum.getValue() == v) {
                    return categoryEnum;
                }
            }
            return BASE;
        }
    }

    /**
     * Also used as the tid key of the local record.
     */
    public String id = null;
    public String area;
    public String title = null;
    public String remind = null;
    public String time_frame = null;
    /**
     * The value "1" counts as finished in isStateFinish. initFromLocalSysTaskState may replace it
     * with the stored value.
     */
    public String state = null;
    public String sday = "";
    public String url;//跳转链接
    public String type;//具体的任务内容
    public String overdue;//状态 是否已经过期
    public String intro;//说明
    public int category;//任务类型
    public int isrecommend; //是否推荐 1 是

    public boolean isOverDue() {
        return "1".equals(overdue);
    }

    public boolean isStateFinish() {
        return "1".equals(state);
    }

    public boolean isSystemTask() {
        return "99".equals(type);
    }

    public boolean isRecommend() {
        return 1 == isrecommend;
    }

    /**
     * Looks up the record for the current user's ID and this task's id. It is null when none
     * exists or the query fails.
     */
    private DateSystemTasksModel getLocalModel() {
        String uid = ArouterTurn.getLoginService().getUID();
        return DateSystemTasksOperate.getDateSystemTasksModel(uid, id);
    }

    /**
     * Builds an unsaved record for this user and task that also carries the current state. The
     * callers then set the field they change and save it.
     */
    private DateSystemTasksModel buildLocalModel() {
        DateSystemTasksModel localModel = new DateSystemTasksModel();
        localModel.setTid(id);
        localModel.setUid(ArouterTurn.getLoginService().getUID());
        localModel.setState(state);
        return localModel;
    }

    public void saveSysTaskStateToLocal() {
        DateSystemTasksModel localModel = getLocalModel();
        if (localModel == null) {
            localModel = buildLocalModel();
        }
        // The state is set again because a record found locally may hold an older state. Saving
        // replaces the old row for this user and task.
        localModel.setState(DateMyTasksModel.this.state);
        DateSystemTasksOperate.saveSystemTask(localModel);
    }

    public void initFromLocalSysTaskState() {
        DateSystemTasksModel localModel = getLocalModel();
        // Only an existing record overwrites the in-memory state. With no record, the value
        // already in state stays.
        if (localModel != null) {
            state = localModel.getState();
        }
    }

    public boolean isTaskClosedToday() {
        DateSystemTasksModel localModel = getLocalModel();
        // Compares today's date, formatted as yyyy-MM-dd, with the stored close date. A task
        // closed earlier in the day reads as closed until the date changes at the next calendar
        // day.
        if (localModel != null && TimeUtil.formateMillis(System.currentTimeMillis(), "yyyy-MM-dd").equals(localModel.getClosedate())) {
            return true;
        }
        return false;
    }

    public void closeToday() {
        DateSystemTasksModel localModel = getLocalModel();
        if (localModel == null) {
            // A record built here also takes the current state from buildLocalModel, so closing
            // stores the state as well.
            localModel = buildLocalModel();
        }
        // Uses the same yyyy-MM-dd format that isTaskClosedToday compares against, so the two must
        // stay in step.
        localModel.setClosedate(TimeUtil.formateMillis(System.currentTimeMillis(), "yyyy-MM-dd"));
        DateSystemTasksOperate.saveSystemTask(localModel);
    }

    /**
     * Copies only id, url and area into a new extension model. Its other fields stay at their
     * defaults.
     */
    public NewsExtendModel generateExtendModel() {
        NewsExtendModel newsExtendModel = new NewsExtendModel();
        newsExtendModel.id = id;
        newsExtendModel.url = url;
        newsExtendModel.area = area;
        return newsExtendModel;
    }

    @Override
    public String toString() {
        return "DateMyTasksModel{" +
                "id='" + id + '\'' +
                ", area='" + area + '\'' +
                ", title='" + title + '\'' +
                ", remind='" + remind + '\'' +
                ", time_frame='" + time_frame + '\'' +
                ", state='" + state + '\'' +
                ", sday='" + sday + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", overdue='" + overdue + '\'' +
                ", intro='" + intro + '\'' +
                ", category=" + category +
                ", isrecommend=" + isrecommend +
                '}';
    }
}

/*
 * Holds a user's label as int codes, each 0 when unset, and maps them to display strings; any
 * unknown code gives an empty string. The fields are package-private, so
 * UserBasicInfoModel.getUserLabel fills them directly, while other code uses the setters.
 */
package com.melrinia.kylogin.model;

/**
 * 用户 标签 model
 */

public class UserLabel {
    /**
     * Not filled by getUserLabel and not printed by toString.
     */
    int state = 0;// 0 不显示 1 显示
    int school_target = 0;// 报考意向：1:本校 2：跨考
    int school_target_detail = 0;// 本校：跨考学校：1:我不跨考 2:跨专业和院校 3:跨专业 4：跨院校
    int examed_times = 0;// 考试次数
    int work_status = 0;// 在职状态：1:在校； 2：在职； 3：脱产
    int school_degree = 0;// 学历：1：专科；2：本科

    public UserLabel() {
    }

    // 报考意向
    public String getSchoolTargetStr() {
        if (school_target == 1) {
            return "本校";
        } else if (school_target == 2) {
            return "跨考";
        } else {
            return "";
        }
    }

    /**
     * 学校跨考意向详细
     *
     * @return
     */
    public String getSchoolTargetDetailStr() {
        if (school_target_detail == 1) {
            return "我不跨考";
        } else if (school_target_detail == 2) {
            return "跨专业和院校";
        } else if (school_target_detail == 3) {
            return "跨专业";
        } else if (school_target_detail == 4) {
            return "跨院校";
        }
        return "";
    }

    /**
     * 考试次数
     *
     * @return
     */
    public String getExamedTimesStr() {
        // Codes above 3 are not grouped with 3; like 0, they return an empty string.
        if (examed_times == 1) {
            return "一战";
        } else if (examed_times == 2) {
            return "二战";
        } else if (examed_times == 3) {
            return "多战";
        }
        return "";
    }

    /**
     * 在职状态
     *
     * @return
     */
    public String getWorkStatusStr() {
        // Status 1 ignores school_degree.
        if (work_status == 1) {
            return "在校";
        } else if (work_status == 2) {
            // school_degree only changes codes 2 and 3, and any value other than 1, including an
            // unset 0, gets the 本科 suffix. E.g. work_status 3 with degree 0 gives 脱产本科.
            return "在职" + (school_degree == 1 ? "专科" : "本科");
        } else if (work_status == 3) {
            return "脱产" + (school_degree == 1 ? "专科" : "本科");
        }
        return "";
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSchool_target() {
        return school_target;
    }

    public void setSchool_target(int school_target) {
        this.school_target = school_target;
    }

    public int getSchool_target_detail() {
        return school_target_detail;
    }

    public void setSchool_target_detail(int school_target_detail) {
        this.school_target_detail = school_target_detail;
    }

    public int getExamed_times() {
        return examed_times;
    }

    public void setExamed_times(int examed_times) {
        this.examed_times = examed_times;
    }

    public int getWork_status() {
        return work_status;
    }

    public void setWork_status(int work_status) {
        this.work_status = work_status;
    }

    public int getSchool_degree() {
        return school_degree;
    }

    public void setSchool_degree(int school_degree) {
        this.school_degree = school_degree;
    }

    @Override
    public String toString() {
        // Leaves out state and school_target_detail.
        return "UserLabel{" +
                "school_target=" + school_target +
                ", examed_times=" + examed_times +
                ", work_status=" + work_status +
                ", school_degree=" + school_degree +
                '}';
    }
}

/*
 * Event object that carries a thread, a delete flag and the audit operation type.
 */
package com.garrora.melrinia.bean;

import com.garrora.melrinia.ui.activity.forum.AudtThreadDetailActivity;

public class ThreadManageEvent {
    public boolean isDelete;
    public ThreadModel mThread;

    public AudtThreadDetailActivity.AuditDetailType mOperateType;
}

package com.garrora.melrinia.listener;

import com.garrora.melrinia.bean.TeacherReplyBean;

/** A reply was added to a community post, or its praise changed. */
public interface ReplyCallback {
    void onReplyAdded(int pid, TeacherReplyBean reply);

    void onPraiseChanged(String id, boolean isPraise);
}

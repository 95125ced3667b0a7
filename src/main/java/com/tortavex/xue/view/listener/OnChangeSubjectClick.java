package com.tortavex.xue.view.listener;

/**
 * A subject in the subject list was tapped.
 */
public interface OnChangeSubjectClick {
    void onClick(int position);
}

package com.melrinia.kytask.event;

/**
 * Event for closing the task list.
 */
public class OnTaskListCloseEvent {
    /**
     * Carries no data; its type alone tells receivers the task list should close.
     */
    public OnTaskListCloseEvent() {

    }
}

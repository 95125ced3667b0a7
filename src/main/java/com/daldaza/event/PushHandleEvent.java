package com.daldaza.event;

/**
 * Asks the main page to start the push-handling service for this kind of work.
 */
public class PushHandleEvent {
    /** The service's HANDLE_TYPE. */
    public String handleType;
}

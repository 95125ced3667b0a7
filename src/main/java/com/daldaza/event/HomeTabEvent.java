package com.daldaza.event;

/**
 * Asks the main tab page to start the push-handling service for this kind of work.
 */
public class HomeTabEvent {
    /** The service's HANDLE_TYPE. */
    public String handleType;
}

/*
 * Event object that carries a night mode value, 0 unless it is set.
 */
package com.daldaza.model;

public class OnNightModeChangedEvent {

    public int nightValue = 0;
}

/*
 * Event object carrying a signature string and a local path.
 */
package com.melrinia.kybaseapp.model.event;

public class ChangeHeaderEvent {
    public String signature;
    public String localPath;
}

/*
 * Empty EventBus event that AudioPlayService posts when the user unlocks the device.
 */
package com.melrinia.kyaudio.model;

public class OnScreenPresentEvent {
}

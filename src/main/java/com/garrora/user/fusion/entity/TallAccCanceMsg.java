package com.garrora.user.fusion.entity;

/**
 * Told to a callback when the user cancels an account step (closes a dialog or skips).
 */
public class TallAccCanceMsg {
}

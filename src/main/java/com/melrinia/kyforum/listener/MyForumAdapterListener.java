/*
 * A single callback, onMoreForumClick, for a click on the more-forums entry.
 */
package com.melrinia.kyforum.listener;

public interface MyForumAdapterListener {
	public void onMoreForumClick();
}

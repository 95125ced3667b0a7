/*
 * Envelope carrying a single LearnListModel object as its res field.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.LearnListModel;

public class LearnListResponse extends InterfaceResponseBase{
	public LearnListModel res;
}

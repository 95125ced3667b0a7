/*
 * Here res is a bare ArrayList of ContributionModel rather than an InterfaceResponseListBase
 * wrapper.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.ContributionModel;

import java.util.ArrayList;

/**
 * 贡献列表
 */

public class ContributionListResponse extends InterfaceResponseBase {
	public ArrayList<ContributionModel> res;
}

/*
 * Response carrying a HomeNoticeModel payload in res beside the base fields.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.melrinia.kybaseapp.model.HomeNoticeModel;

/**
 *  首页公告  返回结果
 */
public class HomeNoticeResponse extends InterfaceResponseBase
{
	public HomeNoticeModel res;
}

package com.melrinia.kyforum.model;

import com.melrinia.kyad.model.NewsExtendModel;

/**
 * 帖子列表中广告内容模型
 *
 */
public class ThreadAdModel extends BaseDataProvider{

	/**
	 * 广告游戏的模型
	 */
	public NewsExtendModel adModel;
	
}

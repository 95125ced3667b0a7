/*
 * Wraps a list of RemandTypeModel entries.
 */
package com.garrora.melrinia.bean;

import java.util.List;

public class RemandTypeListModel extends BaseDataProvider {

	public List<RemandTypeModel> list;
}

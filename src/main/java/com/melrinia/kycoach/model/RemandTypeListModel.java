/*
 * Wraps the list of demand types. The list has no initializer and starts null.
 */
package com.melrinia.kycoach.model;

import java.util.List;

public class RemandTypeListModel extends BaseDataProvider {

    public List<RemandTypeModel> list;
}

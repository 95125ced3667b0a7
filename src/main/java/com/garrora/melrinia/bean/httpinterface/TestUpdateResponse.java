/*
 * Response bean whose single field, res, holds the update result model.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.TestUpdateResultModel;

public class TestUpdateResponse extends InterfaceResponseBase {
	public TestUpdateResultModel res;

	@Override
	public String toString() {
		return "TestUpdateResponse [res=" + res + "]";
	}
}

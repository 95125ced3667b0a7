package com.garrora.melrinia.bean;

/**
 * The result of a test update answer (TestUpdateResponse.res); nothing reads its fields.
 */
public class TestUpdateResultModel extends BaseDataProvider {
}

package com.garrora.melrinia.bean;

/**
 * 不含数据的占位model
 */
public class EmptyModel extends BaseDataProvider{
}

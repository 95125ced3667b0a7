package com.tortavex.xue.model.bean;

/**
 * Base of the paged list payloads; the list itself is declared by each subclass.
 */
public class BaseListBean {
}

/*
 * Wraps the list of practice subjects returned in a practice response.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * 练习科目bean
 */
public class PracticeListBean {

    public ArrayList<PracticeSubjectBean> list;

}

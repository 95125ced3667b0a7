/*
 * Data holder for one column on the column-picking page, with selection and delete-animation
 * flags.
 */
package com.melrinia.kynews.model;

import com.melrinia.kynews.ui.home.HomeNewsFragment;

/**
 * 挑选栏目页 自定义model
 */

public class UniversityModel extends BaseDataProvider {

    public String id;
    public String name;
    public String pname;

    public String pid;

    public String scid;
    public String cid;

    public boolean  isSelected = false;//管理栏目时候会用到

    public boolean  isShowDel = false;//删除动画

    /*标识类型 标识所属大栏目*/
    public String majorname;
    /**
     * type starts at 2 for every new instance, and the annotation marks it as a
     * HomeNewsFragment.NEWSPAGE_TYPE value.
     */
    @HomeNewsFragment.NEWSPAGE_TYPE
    public int type = 2;
    public UniversityModel() {
    }

    /**
     * The summary leaves out scid, cid, type and both flags.
     */
    @Override
    public String toString() {
        return "UniversityModel [id=" + id + ", name=" + name + ", pname=" + pname + ", pid=" + pid + "]";
    }
}

package com.melrinia.kysearch.ui.search2.bean;

import java.io.Serializable;

/**
 * A hot school of the hot-search panel; school_id opens its detail page.
 */
public class HotSchoolBean implements Serializable {
    private String school_id;
    private String school_name;

    public String getSchool_id() {
        return school_id;
    }

    public String getSchool_name() {
        return school_name;
    }
}

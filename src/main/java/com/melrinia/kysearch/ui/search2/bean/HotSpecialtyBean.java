package com.melrinia.kysearch.ui.search2.bean;

import java.io.Serializable;

/**
 * A hot major of the hot-search panel; major_id opens its detail page.
 */
public class HotSpecialtyBean implements Serializable {
    private String major_id;
    private String major_name;

    public String getMajor_id() {
        return major_id;
    }

    public String getMajor_name() {
        return major_name;
    }
}

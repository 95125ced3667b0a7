/*
 * Serializable holder of four public string fields filled directly by callers, with no behavior.
 */
package com.melrinia.kyucenter.model;

public class ContributionModel extends BaseDataProvider{

    public String bugs;
    public String sys;
    public String uname;
    public String avatar;
}

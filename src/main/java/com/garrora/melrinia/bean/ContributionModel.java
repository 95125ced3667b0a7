/*
 * Plain holder of four strings: uname, avatar, bugs and sys.
 */
package com.garrora.melrinia.bean;

public class ContributionModel extends BaseDataProvider {
    public String uname;
    public String avatar;
    public String bugs;
    public String sys;
}

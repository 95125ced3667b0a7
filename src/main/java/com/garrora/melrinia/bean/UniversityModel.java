package com.garrora.melrinia.bean;

/**
 * Description: 学校信息 <br/>
 */
public class UniversityModel extends BaseDataProvider{

    public String id;
    public String name;
    public boolean isSelected = false;
    public boolean isShowDel = false;
    public String pname;
    public String pid;
    public String majorname;
    public String cid;
    public String scid;
    /** The news column kind the model opens (1, 2 or 3); 2 unless set. */
    public int type = 2;

    /**
     * toString prints only id, name, pname and pid; selection flags, majorname, cid and scid are
     * left out.
     */
    @Override
    public String toString() {
        return "UniversityModel [id=" + id + ", name=" + name + ", pname="
                + pname + ", pid=" + pid + "]";
    }
}

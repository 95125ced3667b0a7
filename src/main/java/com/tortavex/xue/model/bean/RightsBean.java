/*
 * Rights response holding an int version and a list of RightsListBean in res, both private behind
 * getters and setters.
 */
package com.tortavex.xue.model.bean;

import java.util.List;

public class RightsBean extends BaseResponseBean{

    private int version;
    private List<RightsListBean> res;

    public void setVersion(int version) {
        this.version = version;
    }

    public void setRes(List<RightsListBean> res) {
        this.res = res;
    }

    public int getVersion() {
        return version;
    }

    public List<RightsListBean> getRes() {
        return res;
    }
}

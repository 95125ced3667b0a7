/*
 * Serializable holder for one CPU reading: a usage rate plus a flag saying whether business code
 * caused that usage, exposed through plain getters and setters.
 */
package com.garrora.xes.xesapm.model;

import java.io.Serializable;

public class CpuModelBean implements Serializable {
    private float cpuRate;
    //是否业务代码消耗
    private boolean isBusiness;

    public float getCpuRate() {
        return cpuRate;
    }

    public void setCpuRate(float cpuRate) {
        this.cpuRate = cpuRate;
    }

    public boolean isBusiness() {
        return isBusiness;
    }

    public void setBusiness(boolean business) {
        isBusiness = business;
    }
}

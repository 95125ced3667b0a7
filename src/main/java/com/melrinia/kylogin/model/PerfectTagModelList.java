/*
 * Receives two tag lists, work_status and year; each stays null until it is filled.
 */
package com.melrinia.kylogin.model;

import java.util.ArrayList;

/**
 * 专门用于接受 在职状态列表
 */

public class PerfectTagModelList {
    public ArrayList<PerfectTagModel> work_status = null;
    public ArrayList<PerfectTagModel> year = null;

    public PerfectTagModelList() {
    }
}

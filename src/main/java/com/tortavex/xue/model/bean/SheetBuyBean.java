/*
 * The goods list is nested as res.list and is read through getRes().getList().
 */
package com.tortavex.xue.model.bean;

import java.util.List;

/**
 * The goods that unlock a sheet.
 */
public class SheetBuyBean extends BaseResponseBean {
    private SheetBuyRes res;

    public SheetBuyRes getRes() {
        return res;
    }

    public static class SheetBuyRes {
        private List<SheetBuyListBean> list;

        public List<SheetBuyListBean> getList() {
            return list;
        }
    }
}

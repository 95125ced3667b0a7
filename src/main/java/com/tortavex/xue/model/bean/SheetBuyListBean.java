package com.tortavex.xue.model.bean;

/**
 * A goods item that unlocks a sheet: its price and market price.
 */
public class SheetBuyListBean {
    private String id;
    private String name;
    private String price;
    private String oprice;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getOprice() {
        return oprice;
    }
}

package com.tortavex.xue.model.dataaction;

public interface SheetBuyDataAction extends BaseDataAction {

    /** Loads the goods that unlock a sheet. */
    void getData(String sheetId);
}

package com.tortavex.xue.model.dataaction;

public interface WrongOrCollectSheetDataAction extends BaseDataAction {

    /** Loads the wrong-book (or favourites) tree of subject sid. */
    void requestData(int sid, int typeId);
}

package com.tortavex.xue.model.dataaction;

public interface ChapterSectionDataAction extends BaseDataAction {

    /** Loads the books, chapters and sections of subject sid. */
    void requestData(int sid);
}

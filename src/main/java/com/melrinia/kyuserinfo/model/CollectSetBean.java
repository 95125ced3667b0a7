package com.melrinia.kyuserinfo.model;

/**
 * One choice of CollectSetDialog: its label and whether it is ticked.
 */
public class CollectSetBean extends BaseDataProvider {
    private String content;
    private boolean select;

    public CollectSetBean(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

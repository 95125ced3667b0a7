/*
 * One entry of the school page. id, title, content and icon are fixed in the constructor and have
 * only getters. gid, modelId and showTip are set later through setters and stay null or false
 * until then.
 */
package com.melrinia.kynews.model;

/**
 * 院校页的功能入口（研习音、讨论组、分数线等）：id 决定入口和布局，标题、说明、图标，
 * 讨论组的群 id 与所属栏目 id，以及是否显示提示
 */
public class NewsTab {

    private int id;
    private String title;
    private String content;
    private int icon;
    private String gid;
    private String modelId;
    /**
     * false until setShowTip is called.
     */
    private boolean showTip;

    public NewsTab(int id, String title, String content, int icon) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getIcon() {
        return icon;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public boolean isShowTip() {
        return showTip;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }
}

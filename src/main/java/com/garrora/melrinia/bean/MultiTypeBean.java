package com.garrora.melrinia.bean;

/**
 * One cell of an answer card: type "1" a question (index its number), type "2" a section title (content).
 */
public class MultiTypeBean extends BaseDataProvider {

    private String type;
    private String index;
    private Object content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}

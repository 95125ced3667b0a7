/*
 * One content block of a periodical, with text, size and a string type.
 */
package com.melrinia.kymcenter.model;

public class PeriodicalDetailContent extends BaseDataProvider {
    public String content;
    public int width;
    public int height;
    /**
     * PolitPeriodicalContentEnum.getStyleEnum maps "img" to IMG and any other value, including
     * null, to TXT.
     */
    public String type;

    /**
     * width and height are left out of this output.
     */
    @Override
    public String toString() {
        return "PeriodicalDetailContent{" +
                "content='" + content + '\'' +
                ", type=" + type +
                '}';
    }
}

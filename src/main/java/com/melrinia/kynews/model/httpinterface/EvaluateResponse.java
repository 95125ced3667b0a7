/*
 * Flat set of string fields with a toString for logging. It extends BaseDataProvider directly, not
 * the reply envelope, so it has no errcode or errmsg of its own.
 */
package com.melrinia.kynews.model.httpinterface;

import com.melrinia.kynews.model.BaseDataProvider;

/**
 * 评估
 */
public class EvaluateResponse extends BaseDataProvider {
    public String state;
    public String school;
    public String major;
    public String title;
    public String url;
    public String curl;
    public String content;

    /**
     * Every field is joined with no null check, so a null field prints as the word null.
     */
    @Override
    public String toString() {
        return "EvaluateResponse{" +
                "state='" + state + '\'' +
                ", school='" + school + '\'' +
                ", spename='" + major + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", curl='" + curl + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}

/*
 * Home-screen response: the envelope fields from InterfaceResponseBase plus a LearnHomeModel in
 * res. toString prints res only.
 */
package com.melrinia.kylearn.model.httpinterface;

import com.melrinia.kylearn.model.LearnHomeModel;

/**
 * 课程主页返回基类
 */
public class LearnHomeResponse extends InterfaceResponseBase {
    /**
     * 返回信息-主要实体
     */
    public LearnHomeModel res;

    @Override
    public String toString() {
        return "LearnHomeResponse{" +
                "res=" + res +
                '}';
    }
}

/*
 * Holds seven strings, each written by its own setter, with no getters or other logic, and can
 * pass through Java serialization.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and a change
 * to the fields makes earlier serialized forms unreadable.
 */
public class GenseeEntity implements Serializable {
    private String joinToken;
    private String number;
    private String service;
    private String domain;
    private String port;
    private String uid;
    private String name;

    public void setJoinToken(String joinToken) {
        this.joinToken = joinToken;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Pendant data holding a name and an image string.
 */
package com.melrinia.kymcenter.model;

public class MemberPendant extends BaseDataProvider {
    public String name;
    public String img;
}

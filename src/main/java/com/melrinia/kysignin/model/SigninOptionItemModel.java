/*
 * One selectable option in the home response's ctype list, with a numeric id, a status code and a
 * display name.
 */
package com.melrinia.kysignin.model;

/**
 * 学习选项，科目选项
 *
 *
 */
public class SigninOptionItemModel {
    public int id;
    public int status;
    public String name;

    @Override
    public String toString() {
        return "SigninOptionItemModel{" +
                "id=" + id +
                ", status=" + status +
                ", name='" + name + '\'' +
                '}';
    }
}

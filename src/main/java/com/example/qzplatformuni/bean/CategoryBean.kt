/*
 * Wraps a category list that stays null until assigned, so every read needs a null check.
 */
package com.example.qzplatformuni.bean

class CategoryBean {
    var category: ArrayList<CategoryInfo>? = null
}

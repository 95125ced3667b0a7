package com.melrinia.kynews.model

/**
 * The "articleList" block of the silk-bag detail answer: the related articles shown under it.
 */
class StuSilkBagListBean {
    var list = ArrayList<StuSilkBagDetailBean>()
}

package com.example.qzplatformbase.bean

/**
 * 顶tab 配置
 * */
class ConfigBean {
    /**
    卡片图标，文字旁边的讲师icon
     */
    open var card_icon: String = ""

    /**
    卡片颜色
     */
    open var card_color: String = ""

    /**
    标题文字旁边的icon
     */
    open var title_icon: String = ""

    /**
    tab最下方，底部icon 一个优惠券的tag
     */
    open var bottom_icon: String = ""

    /**
    卡片下方 的背景
     */
    open var background_icon: String = ""

    /**
    卡片文字上面的icon
     */
    open var card_title_icon: String = ""

    /**
    整体背景的底色
     */
    open var background_color: String = ""

    /**
    选中后的icon
     */
    open var name_checked_icon: String = ""

    /**
    未选中后的icon
     */
    open var name_uncheck_icon: String = ""

    /**
    提示内圆线条颜色
     */
    open var card_in_line_color: String = ""

    /**
    提示外圆线条颜色
     */
    open var card_out_line_color: String = ""

    /**
    广告线条颜色
     */
    open var advertise_line_color: String = ""

    /**
    广告背景颜色
     */
    open var advertise_background_color: String = ""

    /**
    广告指引图标
     */
    open var advertise_guide_icon: String = ""
}

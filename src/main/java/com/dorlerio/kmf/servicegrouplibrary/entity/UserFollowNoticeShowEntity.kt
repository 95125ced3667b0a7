package com.dorlerio.kmf.servicegrouplibrary.entity

/**展示数据对象**/
class UserFollowNoticeShowEntity {
    /**
     * All three texts default to empty, never null.
     */
    var notice: String = "" //展示的文字
    var button: String = "" //页脚展示的文字
    var title: String = ""  //标题文字
}

package com.melrinia.kyelderstu.bean

class AskBeforeResponse {
    /**
     * is_enough	int	余额是否够
     * cur_balance	int	当前图豆账户余额
     * cost_bean_amount	int	扣除金额
     * main_post_id	int	主贴id
     * position	int	跳转路径位置
     */

    var is_enough = 0
    /**
     * Every field defaults to 0, so a missing key reads the same as a real zero.
     */
    var cur_balance = 0
    var cost_bean_amount = 0
    var main_post_id = 0
    var position = 0


}

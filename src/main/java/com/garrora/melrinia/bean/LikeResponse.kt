/*
 * Plain mutable holder for a reply with optional reward info, status and message.
 */
package com.garrora.melrinia.bean

import com.daldaza.bean.RewardInfoBean

class LikeResponse {
   var reward_info : RewardInfoBean?=null
   var status=""
   var message=""
}

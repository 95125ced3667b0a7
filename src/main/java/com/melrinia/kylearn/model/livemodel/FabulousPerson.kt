/*
 * Mutable pair of a liker name and a like total, starting empty and zero.
 */
package com.melrinia.kylearn.model.livemodel

class FabulousPerson{
    var fabulousPersonName=""//点赞人名字
    var fabulousAllNum=0    //点赞总数量
}

/*
 * Plain mutable holder for a reply with user id, token, status and message.
 */
package com.garrora.melrinia.bean

class HuayanResponse {
    var user_id=0
    var token=""
    var status=""
    var message=""
}

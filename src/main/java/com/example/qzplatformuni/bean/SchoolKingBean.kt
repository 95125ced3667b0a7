/*
 * Holds an optional list of KingBean entries, null until assigned.
 */
package com.example.qzplatformuni.bean

class SchoolKingBean {
    var kings:ArrayList<KingBean>? =null
}

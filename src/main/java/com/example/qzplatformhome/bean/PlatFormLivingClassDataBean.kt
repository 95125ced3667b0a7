/*
 * Wraps a single nullable PlatFormLivingClassItemDataBean in the field item.
 */
package com.example.qzplatformhome.bean

class PlatFormLivingClassDataBean {

    var item: PlatFormLivingClassItemDataBean? = null
}

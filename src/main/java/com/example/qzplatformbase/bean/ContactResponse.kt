/*
 * Wraps contact, activity and CRM sections; each starts null and stays null unless set.
 */
package com.example.qzplatformbase.bean

class ContactResponse {

    /**
     * 联系人
     */
    open var contact: ContactBean? = null

    /**
     * 活动
     */
    open var activity: ActivityBean? = null

    /**
     * crm字段信息
     */
    open var crm: CrmBean? = null
}

/*
 * List response holding CouponBean items in list and a CouponNotice with a name and url.
 */
package com.garrora.melrinia.bean;

import com.melrinia.kyorder.model.CouponBean;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseListBase;

import java.util.ArrayList;

public class CouponBeanList extends InterfaceResponseListBase {
    public ArrayList<CouponBean> list;
    public CouponNotice notice;
}

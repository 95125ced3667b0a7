/*
 * Wraps one FrameworkItem as the res payload, alongside the inherited status fields.
 */
package com.melrinia.kymcenter.model.httpinterface;

import com.melrinia.kymcenter.model.FrameworkItem;

public class FrameworkDetailResponse extends InterfaceResponseBase {
    public FrameworkItem res;
}

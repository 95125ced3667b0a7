/*
 * Response whose res is a single MemberInfo, alongside the inherited status fields.
 */
package com.melrinia.kymcenter.model.httpinterface;

import com.melrinia.kymcenter.model.MemberInfo;

public class MemberResponse extends InterfaceResponseBase {
    public MemberInfo res;
}

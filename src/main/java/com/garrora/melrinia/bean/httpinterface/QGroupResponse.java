/*
 * Response wrapper whose res field carries the group list payload.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * @Description 千人群请求返回
 */
public class QGroupResponse extends InterfaceResponseBase {
    public QGroupResponseList res;
}

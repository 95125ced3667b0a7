/*
 * Wraps an AuditThreadsResponseList in res; toString nests that object's own toString output
 * inside braces.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 审核主题
 */

public class AuditThreadsResponse extends InterfaceResponseBase {
    public AuditThreadsResponseList res ;

    @Override
    public String toString() {
        return "AuditThreadsResponse{" +
                "res=" + res +
                '}';
    }
}

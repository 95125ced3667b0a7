/*
 * Response envelope carrying a PerfectResult model in res beside the shared status fields.
 */
package com.melrinia.kylogin.model.httpinterface;

import com.melrinia.kylogin.model.PerfectResult;

public class PerfectResultResponse extends InterfaceResponseBase {
    public PerfectResult res;
}

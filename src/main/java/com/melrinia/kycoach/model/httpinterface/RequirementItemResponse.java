/*
 * Response wrapper whose res field holds a single demand with its bids.
 */
package com.melrinia.kycoach.model.httpinterface;

import com.melrinia.kycoach.model.RequirementItemMode;

public class RequirementItemResponse extends InterfaceResponseBase {
    public RequirementItemMode res;
}

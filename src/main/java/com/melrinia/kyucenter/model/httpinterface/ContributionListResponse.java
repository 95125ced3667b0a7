/*
 * Response envelope whose res is a plain list of ContributionModel items, with no paging fields.
 */
package com.melrinia.kyucenter.model.httpinterface;

import com.melrinia.kyucenter.model.ContributionModel;

import java.util.ArrayList;

public class ContributionListResponse extends InterfaceResponseBase {
    public ArrayList<ContributionModel> res;
}

/*
 * Response type whose res field holds an IMGroupInfoModel; toString prints only res, not the
 * inherited base fields.
 */
package com.melrinia.kyim.model.httpinterface;

import com.melrinia.kyim.model.IMGroupInfoModel;

public class IMGroupInfoResponse extends InterfaceResponseBase{

    public IMGroupInfoModel res;
    @Override
    public String toString() {
        return "IMGroupInfoResponse{" +
                "res=" + res +
                '}';
    }
}

// Stand-in for the Polyv VOD SDK (not served by any registry): an advertisement (its link address).
package com.easefun.polyvsdk.vo;

public class PolyvADMatterVO {
    private String addrUrl;

    public String getAddrUrl() {
        return addrUrl;
    }
}

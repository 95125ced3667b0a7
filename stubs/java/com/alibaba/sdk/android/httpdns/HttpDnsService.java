// Stand-in for Aliyun HTTPDNS (not served by any registry; the HTTPDNS service cannot be had here): the resolver that the app configures and asks.
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public interface HttpDnsService {

    /** The addresses known for the host now (possibly none); a lookup starts in the background for next time. */
    String[] getIpsByHostAsync(String host);

    String getSessionId();

    void setDegradationFilter(DegradationFilter filter);

    void setExpiredIPEnabled(boolean enabled);

    void setHTTPSRequestEnabled(boolean enabled);

    void setLogEnabled(boolean enabled);

    void setPreResolveAfterNetworkChanged(boolean enabled);

    void setPreResolveHosts(ArrayList<String> hosts);
}

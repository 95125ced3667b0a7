// Stand-in for ExoPlayer 2 old API (only 2.19.1 is served, where these classes are gone): reads files, content and http(s) uris; over HTTP it sends the given user agent.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this.userAgent = userAgent;
    }

    @Override
    public Map<String, String> getRequestHeaders(Uri uri) {
        Map<String, String> headers = new HashMap<>();
        if (userAgent != null) {
            headers.put("User-Agent", userAgent);
        }
        return headers;
    }
}

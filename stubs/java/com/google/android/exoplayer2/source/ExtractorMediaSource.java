// Stand-in for ExoPlayer 2 old API (only 2.19.1 is served, where these classes are gone): one media file at a uri: one playlist item.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ExtractorMediaSource implements MediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    /** The event handler and listener are not used: the player reports errors to its own listeners. */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public Uri getUri() {
        return uri;
    }

    /** The headers that the data source factory gives for this uri. */
    public Map<String, String> getRequestHeaders() {
        return dataSourceFactory == null ? new HashMap<String, String>() : dataSourceFactory.getRequestHeaders(uri);
    }

    @Override
    public void collectItems(List<ExtractorMediaSource> items) {
        items.add(this);
    }
}

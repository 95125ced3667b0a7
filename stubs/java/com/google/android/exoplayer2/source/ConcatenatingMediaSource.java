// Stand-in for ExoPlayer 2 old API (only 2.19.1 is served, where these classes are gone): several media sources played one after another as one playlist.
package com.google.android.exoplayer2.source;

import java.util.List;

public final class ConcatenatingMediaSource implements MediaSource {
    private final MediaSource[] mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    @Override
    public void collectItems(List<ExtractorMediaSource> items) {
        for (MediaSource source : mediaSources) {
            if (source != null) {
                source.collectItems(items);
            }
        }
    }
}

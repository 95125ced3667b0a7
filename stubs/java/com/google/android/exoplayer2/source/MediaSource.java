// Stand-in for ExoPlayer 2 old API (only 2.19.1 is served, where these classes are gone): what a player plays: one or more playlist items (windows).
package com.google.android.exoplayer2.source;

import java.util.List;

public interface MediaSource {

    /** Stand-in only: adds this source's playlist items, in order, to the list. */
    void collectItems(List<ExtractorMediaSource> items);
}

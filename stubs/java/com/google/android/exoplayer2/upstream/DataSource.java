// Stand-in for ExoPlayer 2 old API (only 2.19.1 is served, where these classes are gone): where a media source reads its bytes from. The stand-in player hands the uri to android.media.MediaPlayer, so a factory gives the request headers that MediaPlayer sends with it.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.util.Map;

public interface DataSource {

    interface Factory {
        /** Stand-in only: the HTTP headers to send when reading the uri. */
        Map<String, String> getRequestHeaders(Uri uri);
    }
}

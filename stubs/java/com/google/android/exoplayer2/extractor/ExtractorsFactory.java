// Stand-in for ExoPlayer 2 old API (only 2.19.1 is served, where these classes are gone): the container parsers of a media source; android.media.MediaPlayer parses the containers itself.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}

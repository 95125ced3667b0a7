// Stand-in for ExoPlayer 2 old API (only 2.19.1 is served, where these classes are gone): the default container parsers; android.media.MediaPlayer parses the containers itself.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    public DefaultExtractorsFactory() {
    }
}

// Stand-in for Meiqia (not served by any registry; the Meiqia customer-service chat cannot be had here): takes the app's image loader for the chat screens, which load no images here.
package com.meiqia.meiqiasdk.imageloader;

public final class MQImage {
    private MQImage() {
    }

    public static void setImageLoader(MQImageLoader imageLoader) {
    }
}

// Stand-in for Meiqia (not served by any registry; the Meiqia customer-service chat cannot be had here): the image loader that the app hands to the chat screens, which this build does not have.
package com.meiqia.meiqiasdk.imageloader;

public interface MQImageLoader {
}

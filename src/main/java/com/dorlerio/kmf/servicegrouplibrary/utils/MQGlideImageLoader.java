package com.dorlerio.kmf.servicegrouplibrary.utils;

import com.meiqia.meiqiasdk.imageloader.MQImageLoader;

/**
 * The image loader handed to the customer-service chat screens.
 */
public class MQGlideImageLoader implements MQImageLoader {
}

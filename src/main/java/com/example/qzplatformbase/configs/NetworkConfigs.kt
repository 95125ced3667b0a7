/*
 * Holds compile-time URL constants for the API base and the gift page, in test and live forms.
 */
package com.example.qzplatformbase.configs

class NetworkConfigs {
    companion object {

        const val baseUrlPrefix = "https://api.vendor.example/"

        const val mainGift_test = "https://test-activity.vendor.example/gift"

        const val mainGift = "https://activity.vendor.example/gift"

    }
}

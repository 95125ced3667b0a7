package com.dorlerio.kmf.kmfUtils

/**
 * Numbers from the text fields of the server's replies: blank or unparsable text gives 0.
 * Java callers use getInstance(), Kotlin callers either getInstance() or instance.
 */
class StringUtils private constructor() {

    fun parseString2Int(text: String?): Int = text?.trim()?.toIntOrNull() ?: 0

    fun parseString2Long(text: String?): Long = text?.trim()?.toLongOrNull() ?: 0L

    companion object {
        private val sInstance: StringUtils by lazy { StringUtils() }

        @get:JvmName("instance")
        val instance: StringUtils
            get() = sInstance

        @JvmStatic
        fun getInstance(): StringUtils = sInstance
    }
}

/*
 * No-argument callback signalling that the flow list should load more.
 */
package com.example.qzplatformbase.interfaces

interface MainFLowLoadMordListener {
    fun loadMorListener()
}

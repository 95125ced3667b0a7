package com.example.qzplatformuni.bean

import java.io.Serializable

/**
 * Base of the list entries that the follow list edits (FollowBean).
 */
open class SampleEntity : Serializable

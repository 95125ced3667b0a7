package com.example.qzplatformuni.bean

/**
 * One tag of a news item (the server's "tags" list); no field of it is shown.
 */
class Tag

package com.example.qzplatformuni.bean

/**
 * The author of a news item (the server's "author" object); no field of it is shown.
 */
class NewsAuthor

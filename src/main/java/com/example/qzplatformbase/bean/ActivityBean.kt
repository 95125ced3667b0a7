package com.example.qzplatformbase.bean

/**
 * The "activity" section of a ContactResponse. No caller reads its fields, so it holds none; it only
 * marks whether the section was sent.
 */
class ActivityBean

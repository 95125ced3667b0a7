package com.dorlerio.kmf.servicegrouplibrary.entity;

/**
 * A live open class of the service group.
 */
public class SCCoursepublicLiveEntity {
}

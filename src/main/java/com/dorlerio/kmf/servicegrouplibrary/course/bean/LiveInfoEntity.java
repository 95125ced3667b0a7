/*
 * Adds no members; all it carries comes from BaseEntity.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.bean;

public class LiveInfoEntity extends BaseEntity {
}

/*
 * Declares no fields or methods; it only marks itself Serializable.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import java.io.Serializable;

public class CourseCalendarEntity implements Serializable {
}

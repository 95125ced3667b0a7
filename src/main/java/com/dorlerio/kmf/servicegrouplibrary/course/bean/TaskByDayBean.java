/*
 * An empty class with no fields or methods of its own.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.bean;

public class TaskByDayBean {
}

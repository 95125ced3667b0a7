/*
 * Event posted on the default EventBus with the courses chosen on the course screen.
 */
package com.melrinia.kyadjust.model;

import java.util.ArrayList;

public class OnChangeCourseEvent {
	public ArrayList<CourseSubModel> selectedModels;
}

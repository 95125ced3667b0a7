/*
 * Response wrapper whose res field holds the paged teacher list.
 */
package com.melrinia.kycoach.model.httpinterface;

public class MyTeacherInfoResponse  extends InterfaceResponseBase{

public MyTeacherInfoList res;
}

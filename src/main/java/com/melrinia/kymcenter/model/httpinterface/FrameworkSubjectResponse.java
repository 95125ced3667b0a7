/*
 * Extends FrameworkListResponseList, so besides res it also carries list, vip and the paging
 * fields, but none of the status fields.
 */
package com.melrinia.kymcenter.model.httpinterface;

import com.melrinia.kymcenter.model.FrameworkSubject;

import java.util.ArrayList;

public class FrameworkSubjectResponse extends FrameworkListResponseList {
    public ArrayList<FrameworkSubject> res;
}

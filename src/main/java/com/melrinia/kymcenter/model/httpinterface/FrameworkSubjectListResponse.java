/*
 * Paged payload holding a list of FrameworkSubject entries alongside the inherited skip, total and
 * psize strings.
 */
package com.melrinia.kymcenter.model.httpinterface;

import com.melrinia.kymcenter.model.FrameworkSubject;

import java.util.ArrayList;

public class FrameworkSubjectListResponse extends InterfaceResponseListBase {
    public ArrayList<FrameworkSubject> list;
}

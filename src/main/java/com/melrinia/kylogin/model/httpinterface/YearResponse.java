/*
 * Response envelope whose res is a YearResponseList, a paged list of strings.
 */
package com.melrinia.kylogin.model.httpinterface;

public class YearResponse extends InterfaceResponseBase {
   public YearResponseList res;
}

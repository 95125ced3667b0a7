/*
 * Declares a type with no fields or methods, so its instances carry no data.
 */
package com.garrora.melrinia.bean.httpinterface;

public class ForumSchoolResponse {
}

/*
 * Declares an empty public class with no members.
 */
package com.melrinia.kywidgetlib;

public class Test {
}

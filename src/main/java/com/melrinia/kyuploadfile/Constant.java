/*
 * Declares an empty public class with no fields or methods.
 */
package com.melrinia.kyuploadfile;

public class Constant {
}

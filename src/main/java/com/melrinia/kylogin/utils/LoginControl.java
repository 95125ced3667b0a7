/*
 * Declares an empty class with no fields or methods.
 */
package com.melrinia.kylogin.utils;

public class LoginControl {
}

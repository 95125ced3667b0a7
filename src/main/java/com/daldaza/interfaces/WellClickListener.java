/*
 * Declares a single-method callback, OnWellClick, with no arguments and no result.
 */
package com.daldaza.interfaces;

public interface WellClickListener {

    void OnWellClick();

}

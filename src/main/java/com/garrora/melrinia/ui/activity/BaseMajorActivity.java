/*
 * Declares an empty subclass that inherits everything from BaseSwipeActivity unchanged.
 */
package com.garrora.melrinia.ui.activity;

import com.daldaza.BaseSwipeActivity;

public class BaseMajorActivity extends BaseSwipeActivity {
}

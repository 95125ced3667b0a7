/*
 * Declares DailyTaskResponse as an empty class with no fields or behaviour.
 */
package com.melrinia.kysignin.ui.bean

class DailyTaskResponse

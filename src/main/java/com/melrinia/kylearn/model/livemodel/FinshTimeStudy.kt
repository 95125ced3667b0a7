/*
 * Empty class with no members or body.
 */
package com.melrinia.kylearn.model.livemodel

class FinshTimeStudy

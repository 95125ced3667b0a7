/*
 * Empty event class whose type alone is the signal.
 */
package com.melrinia.kybaseapp.model.event

class UpdateFollowEvent

/*
 * Event object whose isDismiss flag defaults to true.
 */
package com.melrinia.kybaseapp.model.event

class DismissEvent {
    var isDismiss = true
}

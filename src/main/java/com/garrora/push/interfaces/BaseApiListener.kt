/*
 * Marker supertype that every callback registered with ApiCallbackUtil has to implement.
 */
package com.garrora.push.interfaces

interface BaseApiListener

/*
 * Holds one stored packet with the priority it was queried under.
 */
package com.garrora.xes.xesapm.database.model

class MKMessage(var value: String, var priority: Int)

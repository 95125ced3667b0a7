/*
 * Holds two counters, senior_count and experience_count, both starting at 0.
 */
package com.melrinia.kyelderstu.bean

class ExperiecnceCountBean {
    var senior_count = 0
    var experience_count = 0
}

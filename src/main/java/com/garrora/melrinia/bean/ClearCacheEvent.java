/*
 * Field-less marker class: an instance carries no data, only its type.
 */
package com.garrora.melrinia.bean;

public class ClearCacheEvent {
}

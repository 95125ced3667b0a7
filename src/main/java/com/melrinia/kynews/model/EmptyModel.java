/*
 * BaseDataProvider subtype with no fields, usable where an item carries no data.
 */
package com.melrinia.kynews.model;

public class EmptyModel extends BaseDataProvider {

}

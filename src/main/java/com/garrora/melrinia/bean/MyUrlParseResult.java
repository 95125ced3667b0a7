/*
 * Pairs a result string with a list of MyUrlSpanTag entries.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

public class MyUrlParseResult {
	public String result;
	public ArrayList<MyUrlSpanTag> tagArray;
}

/*
 * Envelope carrying a CreateThreadResult in res beside the inherited status fields.
 */
package com.melrinia.kyforum.model.httpinterface;

import com.melrinia.kyforum.model.CreateThreadResult;

public class CreateThreadResponse extends InterfaceResponseBase {
	public CreateThreadResult res;
}

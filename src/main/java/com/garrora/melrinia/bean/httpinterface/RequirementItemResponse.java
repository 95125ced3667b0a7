/*
 * Envelope carrying a single RequirementItemMode as res in the shared response envelope.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.RequirementItemMode;

public class RequirementItemResponse extends InterfaceResponseBase{
	public RequirementItemMode res;
}

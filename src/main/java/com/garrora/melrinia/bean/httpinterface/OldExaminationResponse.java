/*
 * Envelope carrying an OldExaminationList model as res in the shared response envelope.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.OldExaminationList;

public class OldExaminationResponse extends InterfaceResponseBase{
	public OldExaminationList res;
}

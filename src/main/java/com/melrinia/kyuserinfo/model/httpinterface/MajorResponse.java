/*
 * Response envelope for a major list; toString prints only res, not the inherited fields.
 */
package com.melrinia.kyuserinfo.model.httpinterface;

public class MajorResponse extends InterfaceResponseBase {
    public MajorResponseList res = null;

    public String toString() {
        return "MajorResponse [res=" + res + "]";
    }
}

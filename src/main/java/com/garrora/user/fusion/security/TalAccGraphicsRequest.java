/*
 * A caller sets the fields of one request. TalAccGraphicsVerifiyNative then calls toParams on
 * every image-code request, so the setters must run before that post.
 */
package com.garrora.user.fusion.security;

import com.garrora.user.fusion.http.TalHttpRequestParams;

/**
 * The request for a native graphic verification (an image code).
 */
public class TalAccGraphicsRequest {

    private String scene;
    private String use;
    private String phone;
    private String phoneCode;
    private String email;

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The keys are in snake case, so phoneCode is sent as phone_code; unset fields are handed to
     * addBodyParam as null.
     */
    TalHttpRequestParams toParams() {
        return new TalHttpRequestParams().addBodyParam("scene", scene).addBodyParam("use", use)
                .addBodyParam("phone", phone).addBodyParam("phone_code", phoneCode).addBodyParam("email", email);
    }
}

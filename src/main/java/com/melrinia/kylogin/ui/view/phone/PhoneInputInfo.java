/*
 * Plain holder for the area code, phone number and verification code.
 */
package com.melrinia.kylogin.ui.view.phone;

public class PhoneInputInfo {
    public String phoneArea;

    public String inputPhone;

    public String codeinfo;
}

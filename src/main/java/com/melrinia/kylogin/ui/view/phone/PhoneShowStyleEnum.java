package com.melrinia.kylogin.ui.view.phone;

/**
 * Chooses which rows PhoneNewCodeView shows: the code row alone, or phone and code together.
 */
public enum PhoneShowStyleEnum {
    ONLY_CODE(0x00001),
    ALL(0x00002);



    int value;
    PhoneShowStyleEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}

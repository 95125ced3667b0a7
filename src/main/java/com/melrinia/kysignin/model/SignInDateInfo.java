package com.melrinia.kysignin.model;

/**
 * One day badge of the sign-in week row: its label, whether that day is signed and the gold
 * (beans) it brings.
 */
public class SignInDateInfo {
    private String title;
    private boolean signIn;
    private int gold;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getSignIn() {
        return signIn;
    }

    public void setSignIn(boolean signIn) {
        this.signIn = signIn;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }
}

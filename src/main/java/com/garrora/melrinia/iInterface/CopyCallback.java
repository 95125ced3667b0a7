package com.garrora.melrinia.iInterface;

/** The copy action of CopyDialog. */
public interface CopyCallback {
    void copy();
}

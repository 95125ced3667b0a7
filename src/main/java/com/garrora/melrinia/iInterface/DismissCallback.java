package com.garrora.melrinia.iInterface;

/** A dialog or panel was dismissed. */
public interface DismissCallback {
    void onDismiss();
}

package com.garrora.melrinia.iInterface;

/** A question index was chosen on an answer card. */
public interface IndexListener {
    void onIndexChanged(int index);
}

/*
 * Callbacks for the dialog's confirm and cancel buttons.
 */
package com.garrora.melrinia.iInterface;

/** InputDialog buttons. */
public interface InputListener {
    void ok();

    void onCancel();
}

/*
 * An EditText that reports each time the input method finishes composing text, by wrapping the
 * input connection it hands to the keyboard.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class CustomEditTextView extends EditText {

    private OnFinishComposingListener composingListener;

    public interface OnFinishComposingListener {
        void onFinishComposing();
    }

    public class ComposingInputConnection extends InputConnectionWrapper {

        public ComposingInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);

        }

        /**
         * Delegates first, then notifies the listener whether or not finishing succeeded, and
         * returns the wrapped result unchanged. The listener is read at call time.
         */
        @Override
        public boolean finishComposingText() {
            boolean result = super.finishComposingText();

            if (composingListener != null) {
                composingListener.onFinishComposing();
            }

            return result;
        }
    }

    public CustomEditTextView(Context context) {
        super(context);
    }

    public CustomEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinishComposingListener(OnFinishComposingListener listener) {
        this.composingListener = listener;
    }

    /**
     * Every connection the keyboard requests is wrapped, so the listener fires for whichever
     * connection is active; the wrapper is created with mutable set to false.
     */
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new ComposingInputConnection(super.onCreateInputConnection(outAttrs), false);
    }
}

/*
 * Wraps the editor's input connection so that each finishComposingText call from the input method
 * is passed on unchanged and then reported to the listener. The listener field is read on each
 * call, so a listener set after the connection was made is still reached.
 */
package com.melrinia.kywidgetlib.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The search box's EditText: tells a listener each time the input method finishes composing
 * (the soft keyboard is put away or the text is committed).
 */
public class SearchEditTextView extends AppCompatEditText {

    public interface OnFinishComposingListener {
        void finishComposing();
    }

    private OnFinishComposingListener mOnFinishComposingListener;

    public SearchEditTextView(Context context) {
        super(context);
    }

    public SearchEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFinishComposingListener(OnFinishComposingListener listener) {
        mOnFinishComposingListener = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Without a connection there is nothing to wrap, and the listener never fires.
        if (connection == null) {
            return null;
        }
        // false makes the wrapper non-mutable; its target is the editor's own connection.
        return new InputConnectionWrapper(connection, false) {
            @Override
            public boolean finishComposingText() {
                // The base call runs first, so the listener sees the text after composing has
                // ended, and the base result is returned.
                boolean result = super.finishComposingText();
                if (mOnFinishComposingListener != null) {
                    mOnFinishComposingListener.finishComposing();
                }
                return result;
            }
        };
    }
}

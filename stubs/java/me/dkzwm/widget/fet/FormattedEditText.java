// Stand-in for FormattedEditText (not served by any registry): an EditText that lays typed characters into a format style such as "*** **** ****".
package me.dkzwm.widget.fet;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class FormattedEditText extends EditText {
    /** In a format style this character stands for one typed character; every other one is put in as it is. */
    private static final char MARK = '*';

    private String formatStyle;
    private String placeholder;
    private int mode;
    private boolean formatting;

    public FormattedEditText(Context context) {
        super(context);
        init();
    }

    public FormattedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FormattedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!formatting) {
                    reformat(s);
                }
            }
        });
    }

    /** E.g. "*** **** ****": typed characters fill the '*'s and the spaces are put in between. */
    public void setFormatStyle(String style) {
        this.formatStyle = style;
        reformat(getText());
    }

    /** The characters that formatting puts in; getRealText leaves them out. */
    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
        reformat(getText());
    }

    /** Kept for the callers; every mode formats by the '*' style here. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The text without the characters that formatting put in. */
    public String getRealText() {
        Editable text = getText();
        return text == null ? "" : strip(text.toString());
    }

    private boolean isInserted(char c) {
        if (placeholder != null && placeholder.indexOf(c) >= 0) {
            return true;
        }
        return formatStyle != null && c != MARK && formatStyle.indexOf(c) >= 0;
    }

    private String strip(String text) {
        StringBuilder real = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!isInserted(c)) {
                real.append(c);
            }
        }
        return real.toString();
    }

    private String format(String real) {
        if (formatStyle == null || formatStyle.isEmpty()) {
            return real;
        }
        StringBuilder out = new StringBuilder(real.length() + formatStyle.length());
        int next = 0;
        for (int i = 0; i < formatStyle.length() && next < real.length(); i++) {
            char c = formatStyle.charAt(i);
            out.append(c == MARK ? real.charAt(next++) : c);
        }
        out.append(real, next, real.length());
        return out.toString();
    }

    private void reformat(Editable editable) {
        if (editable == null || formatStyle == null) {
            return;
        }
        String current = editable.toString();
        int cursor = getSelectionEnd();
        int realBeforeCursor = strip(current.substring(0, Math.max(0, Math.min(cursor, current.length())))).length();
        String formatted = format(strip(current));
        if (formatted.equals(current)) {
            return;
        }
        formatting = true;
        try {
            editable.replace(0, editable.length(), formatted);
        } finally {
            formatting = false;
        }
        int position = 0;
        int seen = 0;
        while (position < formatted.length() && seen < realBeforeCursor) {
            if (!isInserted(formatted.charAt(position))) {
                seen++;
            }
            position++;
        }
        setSelection(Math.min(position, getText().length()));
    }
}

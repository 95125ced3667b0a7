package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>说明：自定义的TextView 限制最多TextView最多显示行数
 */
public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Interface definition for a listener that will be called when
     * this view's ellipsis status changes.
     */
    public interface EllipsizeListener {
        /**
         * This method is called when the ellipsis status changes.
         */
        void onEllipsizeChanged(boolean ellipsized);

    }

    /**
     * Keep track of listeners.
     */
    private final List<EllipsizeListener> listeners = new ArrayList<>();

    /**
     * Text that should be ellipsized if the text's length
     * goes beyond maxLines.
     */
    private String fullText;

    /**
     * Lines of text we should show.
     */
    private int maxLines;

    /**
     * True once maxLines has been set. Left without an initializer so a value set
     * while the super constructor runs is kept.
     */
    private boolean maxLinesSet;

    /**
     * Source of truth for ellipsizing. True if we *should* ellipsize.
     */
    private boolean needsEllipsize;

    /**
     * Lets us know if we are in the middle of ellipsizing the text or not.
     */
    private boolean settingText;

    private float lineSpacingMultiplier = 1.0f;

    private float lineSpacingExtra = 0.0f;

    /**
     * Ellipsize text on draw if necessary.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Ellipsize
        if (needsEllipsize) {
            // Reset flag and ellipsize
            super.setEllipsize(null);
            // Ellipsizing is deferred to draw time because buildLayout needs the measured width.
            // It runs before super.onDraw so the truncated text is what gets drawn.
            ellipsizeText();
        }

        // And redraw
        super.onDraw(canvas);
    }

    /**
     * Remember maxLines and ellipsize again on the next draw.
     */
    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        maxLinesSet = true;
        // The next draw re-truncates from fullText using the new limit.
        needsEllipsize = true;
    }

    /**
     * Returns the maxLines last set, or -1 if none was set.
     */
    @Override
    public int getMaxLines() {
        return maxLinesSet ? maxLines : -1;
    }

    /**
     * Don't allow ellipsizing since it interferes with
     * our own ellipsizing.
     */
    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        return;
    }

    /**
     * Set line spread.
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        lineSpacingExtra = add;
        lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    /**
     * Remember the full text unless we are setting
     * the ellipsized text ourselves.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start,
                                 int before, int after) {
        super.onTextChanged(text, start, before, after);

        // Update fullText and flag if we are not currently in
        // the process of ellipsizing the text
        if (!settingText) {
            // Only text set from outside updates fullText. The truncated text set in ellipsizeText
            // is skipped through settingText, so the untruncated original is not lost.
            fullText = text.toString();
            needsEllipsize = true;
        }
    }

    /**
     * Flag indicating if we are ellipsized.
     */
    private boolean ellipsized;

    /**
     * Do ellipsis on the text if necessary.
     */
    private void ellipsizeText() {
        // Ellipsize on maxLines
        boolean newEllipsized = false;
        String tempText = fullText;
        int maxLines = getMaxLines();
        // -1 means no limit, and the text is shown unchanged.
        if (maxLines != -1) {
            Layout layout = buildLayout(tempText);

            // Need to see if we are too big
            if (layout.getLineCount() > maxLines) {
                // See if adding an ellipses character will
                // put us at the max
                int truncateAt = layout.getLineEnd(maxLines - 1);
                tempText = fullText.substring(0, truncateAt);
                // Drops one character at a time until the text plus "..." fits in maxLines lines.
                while (true) {
                    layout = buildLayout(tempText + "...");
                    if (layout.getLineCount() > maxLines) {
                        tempText = tempText.substring(0,
                                tempText.length() - 1);
                    } else {
                        break;
                    }
                }// end while

                // Two more characters are removed before appending "...". For example, a fitting
                // "abcdefgh" becomes "abcdef...".
                tempText = tempText.substring(0, tempText.length() - 2) + "...";

                // Ellipsize state
                newEllipsized = true;
            }
        }

        // Update text if necessary
        if (!tempText.equals(getText())) {
            // Update text and flag we are changing so we don't
            // force ellipsizing again.
            settingText = true;
            // The finally block resets settingText even if setText throws. Otherwise every later
            // external text change would be ignored.
            try {
                setText(tempText);
            } finally {
                settingText = false;
            }
        }

        // We are finished ellipsizing
        needsEllipsize = false;

        // Notify of ellipse change
        if (newEllipsized != ellipsized) {
            ellipsized = newEllipsized;
            for (final EllipsizeListener listener : listeners) {
                listener.onEllipsizeChanged(newEllipsized);
            }
        }
    }

    /**
     * Get layout for some string of text.
     */
    private Layout buildLayout(String text) {
        // Wraps at the view width minus horizontal padding, with the same line spacing the view
        // was given, so line counts match what is drawn.
        return new StaticLayout(text, getPaint(), getWidth()
                - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                lineSpacingExtra, false);
    }

}

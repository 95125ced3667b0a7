package com.tortavex.xue.presenter.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.tortavex.xue.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The faces of the live chat. A face travels in the text as its code "[em2_NN]" (NN from 01);
 * imgs holds the face pictures in code order, and its last entry is the delete key.
 */
public class EmojiUtil {

    public static final Integer[] imgs = {
            R.drawable.melrinia_expr_emoji_1,
            R.drawable.melrinia_expr_emoji_2,
            R.drawable.melrinia_expr_emoji_3,
            R.drawable.melrinia_expr_emoji_4,
            R.drawable.melrinia_expr_emoji_5,
            R.drawable.melrinia_expr_emoji_6,
            R.drawable.melrinia_expr_emoji_7,
            R.drawable.melrinia_expr_emoji_8,
            R.drawable.melrinia_expr_emoji_9,
            R.drawable.melrinia_expr_emoji_10,
            R.drawable.melrinia_expr_emoji_11,
            R.drawable.melrinia_expr_emoji_12,
            R.drawable.melrinia_expr_emoji_13,
            R.drawable.melrinia_expr_emoji_14,
            R.drawable.melrinia_expr_emoji_15,
            R.drawable.melrinia_expr_emoji_16,
            R.drawable.melrinia_expr_emoji_17,
            R.drawable.melrinia_expr_emoji_18,
            R.drawable.melrinia_expr_emoji_19,
            R.drawable.melrinia_expr_emoji_20,
            R.drawable.melrinia_expr_emoji_delete
    };

    private static final Pattern FACE = Pattern.compile("\\[em2_(\\d{2})\\]");

    private EmojiUtil() {
    }

    /** The code of the face at position, e.g. 0 gives "[em2_01]". */
    private static String code(int position) {
        return String.format(java.util.Locale.ROOT, "[em2_%02d]", position + 1);
    }

    /** Shows each known face code of the text as its picture, sized to the text. */
    public static SpannableString parseFaceMsg(Context context, SpannableString text) {
        Matcher m = FACE.matcher(text);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        while (m.find()) {
            int index = Integer.parseInt(m.group(1)) - 1;
            if (index < 0 || index >= imgs.length - 1) {
                continue;
            }
            Drawable d = ContextCompat.getDrawable(context, imgs[index]);
            if (d == null) {
                continue;
            }
            d.setBounds(0, 0, size, size);
            text.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** Inserts the face at position where the cursor is. */
    public static void addEmoji(Context context, EditText editText, int position) {
        if (position < 0 || position >= imgs.length - 1) {
            return;
        }
        int start = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(start, code(position));
        editText.setText(parseFaceMsg(context, new SpannableString(editText.getText().toString())));
        editText.setSelection(Math.min(start + code(position).length(), editText.getText().length()));
    }

    /** Deletes what is before the cursor: a whole face code, or one character. */
    public static void deleteInputOne(EditText editText) {
        Editable text = editText.getText();
        int end = editText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        String before = text.toString().substring(0, end);
        Matcher m = Pattern.compile("\\[em2_\\d{2}\\]$").matcher(before);
        int start = m.find() ? m.start() : end - 1;
        text.delete(start, end);
    }
}

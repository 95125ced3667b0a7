// Stand-in for the Polyv VOD SDK (not served by any registry): the SDK's helpers (an exception's
// full text).
package com.easefun.polyvsdk;

import java.io.PrintWriter;
import java.io.StringWriter;

public class PolyvSDKUtil {
    /**
     * The exception's stack trace as text, with its causes; maxLines above 0 keeps only that
     * many lines, -1 (or any other value) keeps all.
     */
    public static String getExceptionFullMessage(Throwable throwable, int maxLines) {
        if (throwable == null) {
            return "";
        }
        StringWriter text = new StringWriter();
        PrintWriter writer = new PrintWriter(text);
        throwable.printStackTrace(writer);
        writer.flush();
        String full = text.toString();
        if (maxLines <= 0) {
            return full;
        }
        String[] lines = full.split("\n");
        StringBuilder kept = new StringBuilder();
        for (int i = 0; i < lines.length && i < maxLines; i++) {
            kept.append(lines[i]).append('\n');
        }
        return kept.toString();
    }
}

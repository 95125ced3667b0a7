/*
 * Static helpers: digest renders a MessageDigest result as lowercase hex, a static table maps HTML
 * entity names to Unicode code points, and toggleKeyboard shows or hides the soft keyboard for a
 * view, either at once or after a delay.
 */
package com.daldaza.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.security.MessageDigest;
import java.util.HashMap;

public class CommonUtil {

    /**
     * Each digest byte becomes two lowercase hex digits, so an n-byte digest yields 2n characters.
     * If any step throws, the stack trace is printed and whatever was appended so far, possibly
     * nothing, is returned.
     */
    public static String digest(String source) {
        if (source == null) {
            return "";
        }
        StringBuffer stringbuffer = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            // getBytes() uses the platform default charset, so the same text can hash differently
            // where the default differs.
            digest.update(source.getBytes());
            byte[] bs = digest.digest();
            for (int i = 0; i < bs.length; i++) {
                // Masking with 0xFF lifts the signed byte into 0..255 before formatting: byte -1
                // becomes 255 and "ff", and byte 10 becomes "a", which the next step pads to "0a".
                String temp = Integer.toHexString(0xFF & bs[i]);
                if (temp.length() < 2) {
                    temp = "0" + temp;
                }
                stringbuffer.append(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringbuffer.toString();
    }

    // HTML编码对应的码值
    private static HashMap<String, Integer> entityCodes = new HashMap<String, Integer>();

    static {
        // Latin-1 Supplement, 0x00A0 through 0x00FF in code point order; for example "copy" maps
        // to 0x00A9, which is 169 decimal.
        entityCodes.put("", 0x00A0);
        entityCodes.put("iexcl", 0x00A1);
        entityCodes.put("cent", 0x00A2);
        entityCodes.put("pound", 0x00A3);
        entityCodes.put("curren", 0x00A4);
        entityCodes.put("", 0x00A5);
        entityCodes.put("brvbar", 0x00A6);
        entityCodes.put("sect", 0x00A7);
        entityCodes.put("", 0x00A8);
        entityCodes.put("copy", 0x00A9);
        entityCodes.put("ordf", 0x00AA);
        entityCodes.put("", 0x00AB);
        entityCodes.put("not", 0x00AC);
        entityCodes.put("", 0x00AD);
        entityCodes.put("reg", 0x00AE);
        entityCodes.put("macr", 0x00AF);
        entityCodes.put("", 0x00B0);
        entityCodes.put("plusmn", 0x00B1);
        entityCodes.put("", 0x00B2);
        entityCodes.put("", 0x00B3);
        entityCodes.put("acute", 0x00B4);
        entityCodes.put("micro", 0x00B5);
        entityCodes.put("para", 0x00B6);
        entityCodes.put("middot", 0x00B7);
        entityCodes.put("cedil", 0x00B8);
        entityCodes.put("", 0x00B9);
        entityCodes.put("ordm", 0x00BA);
        entityCodes.put("", 0x00BB);
        entityCodes.put("frac14", 0x00BC);
        entityCodes.put("frac12", 0x00BD);
        entityCodes.put("frac34", 0x00BE);
        entityCodes.put("iquest", 0x00BF);
        entityCodes.put("Agrave", 0x00C0);
        entityCodes.put("Aacute", 0x00C1);
        entityCodes.put("Acirc", 0x00C2);
        entityCodes.put("Atilde", 0x00C3);
        entityCodes.put("Auml", 0x00C4);
        entityCodes.put("Aring", 0x00C5);
        entityCodes.put("AElig", 0x00C6);
        entityCodes.put("Ccedil", 0x00C7);
        entityCodes.put("Egrave", 0x00C8);
        entityCodes.put("Eacute", 0x00C9);
        entityCodes.put("Ecirc", 0x00CA);
        entityCodes.put("", 0x00CB);
        entityCodes.put("Igrave", 0x00CC);
        entityCodes.put("Iacute", 0x00CD);
        entityCodes.put("Icirc", 0x00CE);
        entityCodes.put("", 0x00CF);
        entityCodes.put("", 0x00D0);
        entityCodes.put("Ntilde", 0x00D1);
        entityCodes.put("Ograve", 0x00D2);
        entityCodes.put("Oacute", 0x00D3);
        entityCodes.put("Ocirc", 0x00D4);
        entityCodes.put("Otilde", 0x00D5);
        entityCodes.put("Ouml", 0x00D6);
        entityCodes.put("times", 0x00D7);
        entityCodes.put("Oslash", 0x00D8);
        entityCodes.put("Ugrave", 0x00D9);
        entityCodes.put("Uacute", 0x00DA);
        entityCodes.put("Ucirc", 0x00DB);
        entityCodes.put("", 0x00DC);
        entityCodes.put("Yacute", 0x00DD);
        entityCodes.put("THORN", 0x00DE);
        entityCodes.put("szlig", 0x00DF);
        entityCodes.put("agrave", 0x00E0);
        entityCodes.put("aacute", 0x00E1);
        entityCodes.put("acirc", 0x00E2);
        entityCodes.put("atilde", 0x00E3);
        entityCodes.put("auml", 0x00E4);
        entityCodes.put("aring", 0x00E5);
        entityCodes.put("aelig", 0x00E6);
        entityCodes.put("ccedil", 0x00E7);
        entityCodes.put("egrave", 0x00E8);
        entityCodes.put("eacute", 0x00E9);
        entityCodes.put("ecirc", 0x00EA);
        entityCodes.put("", 0x00EB);
        entityCodes.put("igrave", 0x00EC);
        entityCodes.put("iacute", 0x00ED);
        entityCodes.put("icirc", 0x00EE);
        entityCodes.put("", 0x00EF);
        entityCodes.put("", 0x00F0);
        entityCodes.put("ntilde", 0x00F1);
        entityCodes.put("ograve", 0x00F2);
        entityCodes.put("oacute", 0x00F3);
        entityCodes.put("ocirc", 0x00F4);
        entityCodes.put("otilde", 0x00F5);
        entityCodes.put("ouml", 0x00F6);
        entityCodes.put("divide", 0x00F7);
        entityCodes.put("oslash", 0x00F8);
        entityCodes.put("ugrave", 0x00F9);
        entityCodes.put("uacute", 0x00FA);
        entityCodes.put("ucirc", 0x00FB);
        entityCodes.put("", 0x00FC);
        entityCodes.put("yacute", 0x00FD);
        entityCodes.put("thorn", 0x00FE);
        entityCodes.put("", 0x00FF);
        // One Latin Extended letter at 0x0192, then Greek capitals 0x0391 to 0x03A9, lowercase
        // 0x03B1 to 0x03C9, and symbol forms 0x03D1 to 0x03D6.
        entityCodes.put("", 0x0192);
        entityCodes.put("Alpha", 0x0391);
        entityCodes.put("Beta", 0x0392);
        entityCodes.put("Gamma", 0x0393);
        entityCodes.put("Delta", 0x0394);
        entityCodes.put("Epsilon", 0x0395);
        entityCodes.put("Zeta", 0x0396);
        entityCodes.put("", 0x0397);
        entityCodes.put("Theta", 0x0398);
        entityCodes.put("Iota", 0x0399);
        entityCodes.put("Kappa", 0x039A);
        entityCodes.put("Lambda", 0x039B);
        entityCodes.put("", 0x039C);
        entityCodes.put("", 0x039D);
        entityCodes.put("", 0x039E);
        entityCodes.put("Omicron", 0x039F);
        entityCodes.put("", 0x03A0);
        entityCodes.put("", 0x03A1);
        entityCodes.put("Sigma", 0x03A3);
        entityCodes.put("", 0x03A4);
        entityCodes.put("Upsilon", 0x03A5);
        entityCodes.put("", 0x03A6);
        entityCodes.put("", 0x03A7);
        entityCodes.put("", 0x03A8);
        entityCodes.put("Omega", 0x03A9);
        entityCodes.put("alpha", 0x03B1);
        entityCodes.put("beta", 0x03B2);
        entityCodes.put("gamma", 0x03B3);
        entityCodes.put("delta", 0x03B4);
        entityCodes.put("epsilon", 0x03B5);
        entityCodes.put("zeta", 0x03B6);
        entityCodes.put("", 0x03B7);
        entityCodes.put("theta", 0x03B8);
        entityCodes.put("iota", 0x03B9);
        entityCodes.put("kappa", 0x03BA);
        entityCodes.put("lambda", 0x03BB);
        entityCodes.put("", 0x03BC);
        entityCodes.put("", 0x03BD);
        entityCodes.put("", 0x03BE);
        entityCodes.put("omicron", 0x03BF);
        entityCodes.put("", 0x03C0);
        entityCodes.put("", 0x03C1);
        entityCodes.put("sigmaf", 0x03C2);
        entityCodes.put("sigma", 0x03C3);
        entityCodes.put("", 0x03C4);
        entityCodes.put("upsilon", 0x03C5);
        entityCodes.put("", 0x03C6);
        entityCodes.put("", 0x03C7);
        entityCodes.put("", 0x03C8);
        entityCodes.put("omega", 0x03C9);
        entityCodes.put("thetasym", 0x03D1);
        entityCodes.put("", 0x03D2);
        entityCodes.put("", 0x03D6);
        // General punctuation and letterlike symbols in the 0x2000 to 0x2135 range, then arrows
        // from 0x2190 to 0x21D4.
        entityCodes.put("bull", 0x2022);
        entityCodes.put("hellip", 0x2026);
        entityCodes.put("prime", 0x2032);
        entityCodes.put("Prime", 0x2033);
        entityCodes.put("oline", 0x203E);
        entityCodes.put("frasl", 0x2044);
        entityCodes.put("weierp", 0x2118);
        entityCodes.put("image", 0x2111);
        entityCodes.put("real", 0x211C);
        entityCodes.put("trade", 0x2122);
        entityCodes.put("alefsym", 0x2135);
        entityCodes.put("larr", 0x2190);
        entityCodes.put("uarr", 0x2191);
        entityCodes.put("rarr", 0x2192);
        entityCodes.put("darr", 0x2193);
        entityCodes.put("harr", 0x2194);
        entityCodes.put("crarr", 0x21B5);
        entityCodes.put("lArr", 0x21D0);
        entityCodes.put("uArr", 0x21D1);
        entityCodes.put("rArr", 0x21D2);
        entityCodes.put("dArr", 0x21D3);
        entityCodes.put("hArr", 0x21D4);
        // Mathematical operators from 0x2200 to 0x22C5, followed by ceiling, floor and
        // angle-bracket forms from 0x2308 to 0x232A.
        entityCodes.put("forall", 0x2200);
        entityCodes.put("part", 0x2202);
        entityCodes.put("exist", 0x2203);
        entityCodes.put("empty", 0x2205);
        entityCodes.put("nabla", 0x2207);
        entityCodes.put("isin", 0x2208);
        entityCodes.put("notin", 0x2209);
        entityCodes.put("", 0x220B);
        entityCodes.put("prod", 0x220F);
        entityCodes.put("sum", 0x2211);
        entityCodes.put("minus", 0x2212);
        entityCodes.put("lowast", 0x2217);
        entityCodes.put("radic", 0x221A);
        entityCodes.put("prop", 0x221D);
        entityCodes.put("infin", 0x221E);
        entityCodes.put("", 0x2220);
        entityCodes.put("and", 0x2227);
        entityCodes.put("", 0x2228);
        entityCodes.put("cap", 0x2229);
        entityCodes.put("", 0x222A);
        entityCodes.put("int", 0x222B);
        entityCodes.put("there4", 0x2234);
        entityCodes.put("sim", 0x223C);
        entityCodes.put("cong", 0x2245);
        entityCodes.put("asymp", 0x2248);
        entityCodes.put("", 0x2260);
        entityCodes.put("equiv", 0x2261);
        entityCodes.put("", 0x2264);
        entityCodes.put("", 0x2265);
        entityCodes.put("sub", 0x2282);
        entityCodes.put("", 0x2283);
        entityCodes.put("nsub", 0x2284);
        entityCodes.put("sube", 0x2286);
        entityCodes.put("supe", 0x2287);
        entityCodes.put("oplus", 0x2295);
        entityCodes.put("otimes", 0x2297);
        entityCodes.put("perp", 0x22A5);
        entityCodes.put("sdot", 0x22C5);
        entityCodes.put("lceil", 0x2308);
        entityCodes.put("rceil", 0x2309);
        entityCodes.put("lfloor", 0x230A);
        entityCodes.put("rfloor", 0x230B);
        entityCodes.put("lang", 0x2329);
        entityCodes.put("rang", 0x232A);
        // A geometric shape and the four card suits, then the ASCII characters that markup
        // escapes, Latin Extended and modifier letters, and spacing, joiner, dash and quotation
        // marks from the 0x2000s, ending with the euro sign.
        entityCodes.put("", 0x25CA);
        entityCodes.put("spades", 0x2660);
        entityCodes.put("clubs", 0x2663);
        entityCodes.put("hearts", 0x2665);
        entityCodes.put("diams", 0x2666);
        entityCodes.put("quot", 0x0022);
        entityCodes.put("", 0x0026);
        entityCodes.put("", 0x003C);
        entityCodes.put("", 0x003E);
        entityCodes.put("OElig", 0x0152);
        entityCodes.put("oelig", 0x0153);
        entityCodes.put("Scaron", 0x0160);
        entityCodes.put("scaron", 0x0161);
        entityCodes.put("", 0x0178);
        entityCodes.put("circ", 0x02C6);
        entityCodes.put("tilde", 0x02DC);
        entityCodes.put("ensp", 0x2002);
        entityCodes.put("emsp", 0x2003);
        entityCodes.put("thinsp", 0x2009);
        entityCodes.put("", 0x200C);
        entityCodes.put("", 0x200D);
        entityCodes.put("", 0x200E);
        entityCodes.put("", 0x200F);
        entityCodes.put("ndash", 0x2013);
        entityCodes.put("mdash", 0x2014);
        entityCodes.put("", 0x2018);
        entityCodes.put("rsquo", 0x2019);
        entityCodes.put("", 0x201A);
        entityCodes.put("", 0x201C);
        entityCodes.put("", 0x201D);
        entityCodes.put("", 0x201E);
        entityCodes.put("dagger", 0x2020);
        entityCodes.put("Dagger", 0x2021);
        entityCodes.put("permil", 0x2030);
        entityCodes.put("", 0x2039);
        entityCodes.put("", 0x203A);
        entityCodes.put("euro", 0x20AC);
    }

    // 手动出发软键盘的显示和隐藏
    public static void toggleKeyboard(final View view, boolean showOrDismiss, int delayMills) {
        // The manager is fetched once and captured by both delayed Runnables.
        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // true shows and false hides; delayMills of zero or below acts immediately on the calling
        // thread.
        if (showOrDismiss) {
            if (delayMills > 0) {
                // new Handler() binds to the calling thread's Looper, so a delayed call needs a
                // thread that has one, normally the main thread; the action later runs on that
                // same thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // 显示软键盘
                        imm.showSoftInput(view, 0);
                    }
                }, delayMills);
            } else {
                // 显示软键盘
                imm.showSoftInput(view, 0);
            }
        } else {
            // Hiding uses the view's window token, read only when the action runs, so a delayed
            // hide uses whatever token the view holds at that moment.
            if (delayMills > 0) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // 隐藏软键盘
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }, delayMills);
            } else {
                // 隐藏软键盘
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

    }
}

/*
 * Holds a fixed table of chat emoticons and the helpers that turn their text tokens into inline
 * images and edit them in an input field. At class load, every registered entry reads its token
 * text from a string resource through the application context, records the token and a drawable id
 * under a resource name, and compiles a literal pattern for the token. Rendering scans a Spannable
 * for every pattern and covers each match with a CenteredImageSpan. Panel building returns
 * page-sized lists of item models by resource name. The input handler either inserts a token at
 * the cursor or deletes one whole token, or one character, backwards.
 */
package com.daldaza.expression;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.EditText;

import com.melrinia.kywidgetlib.image.CenteredImageSpan;
import com.daldaza.BaseApplication;
import com.daldaza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情辅助类
 * 
 */
public class ChatExprUtils {
    /**
     * Resource name to token text, filled only by initExpr. It is public, mutable and shared
     * across the whole process, and every lookup by name in this class goes through it; an unknown
     * name gives null.
     */
    public static final HashMap<String, String> mExprResNameValueMap = new HashMap<String, String>();

    /**
     * Resource name to drawable id, written alongside the token map in initExpr so both maps
     * always hold the same set of names.
     */
    public static final HashMap<String, Integer> mExprResNameResidMap = new HashMap<String, Integer>();
    
    /**
     * Literal token pattern to drawable id, used for matching. Pattern does not override equals,
     * so two entries with the same token text become two keys instead of one overwriting the
     * other. HashMap iteration order is unspecified, so addSmiles and containsKey visit tokens in
     * no fixed order.
     */
    private static final Map<Pattern, Integer> emoticons = new HashMap<Pattern, Integer>();

    /**
     * One shared factory used to copy plain text into a fresh Spannable in getSmiledText.
     */
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
    
    /**
     * Resource name of the delete key. It is registered like an emoticon, so it has a token and an
     * image, but the panel and input handler treat it as a command rather than as text.
     */
    public static final String DELETE_EXPR = "melrinia_delete_expression";

    static {
        // The static block runs once when the class is first used. Each call reads a string
        // through BaseApplication.getContext(), so that context must already be available; if it
        // is not, class loading fails with an ExceptionInInitializerError and later uses fail with
        // NoClassDefFoundError.
        initExpr(DELETE_EXPR, R.string.melrinia_expr_emoji_delete, R.drawable.melrinia_expr_emoji_delete);
        initExpr("melrinia_expr_emoji_1", R.string.melrinia_expr_emoji_1, R.drawable.melrinia_expr_emoji_1);
        initExpr("melrinia_expr_emoji_2", R.string.melrinia_expr_emoji_2, R.drawable.melrinia_expr_emoji_2);
        initExpr("melrinia_expr_emoji_3", R.string.melrinia_expr_emoji_3, R.drawable.melrinia_expr_emoji_3);
        initExpr("melrinia_expr_emoji_4", R.string.melrinia_expr_emoji_4, R.drawable.melrinia_expr_emoji_4);
        initExpr("melrinia_expr_emoji_5", R.string.melrinia_expr_emoji_5, R.drawable.melrinia_expr_emoji_5);
        initExpr("melrinia_expr_emoji_6", R.string.melrinia_expr_emoji_6, R.drawable.melrinia_expr_emoji_6);
        initExpr("melrinia_expr_emoji_7", R.string.melrinia_expr_emoji_7, R.drawable.melrinia_expr_emoji_7);
        initExpr("melrinia_expr_emoji_8", R.string.melrinia_expr_emoji_8, R.drawable.melrinia_expr_emoji_8);
        initExpr("melrinia_expr_emoji_9", R.string.melrinia_expr_emoji_9, R.drawable.melrinia_expr_emoji_9);
        initExpr("melrinia_expr_emoji_10", R.string.melrinia_expr_emoji_10, R.drawable.melrinia_expr_emoji_10);
        initExpr("melrinia_expr_emoji_11", R.string.melrinia_expr_emoji_11, R.drawable.melrinia_expr_emoji_11);
        initExpr("melrinia_expr_emoji_12", R.string.melrinia_expr_emoji_12, R.drawable.melrinia_expr_emoji_12);
        initExpr("melrinia_expr_emoji_13", R.string.melrinia_expr_emoji_13, R.drawable.melrinia_expr_emoji_13);
        initExpr("melrinia_expr_emoji_14", R.string.melrinia_expr_emoji_14, R.drawable.melrinia_expr_emoji_14);
        initExpr("melrinia_expr_emoji_15", R.string.melrinia_expr_emoji_15, R.drawable.melrinia_expr_emoji_15);
        initExpr("melrinia_expr_emoji_16", R.string.melrinia_expr_emoji_16, R.drawable.melrinia_expr_emoji_16);
        initExpr("melrinia_expr_emoji_17", R.string.melrinia_expr_emoji_17, R.drawable.melrinia_expr_emoji_17);
        initExpr("melrinia_expr_emoji_18", R.string.melrinia_expr_emoji_18, R.drawable.melrinia_expr_emoji_18);
        initExpr("melrinia_expr_emoji_19", R.string.melrinia_expr_emoji_19, R.drawable.melrinia_expr_emoji_19);
        initExpr("melrinia_expr_emoji_20", R.string.melrinia_expr_emoji_20, R.drawable.melrinia_expr_emoji_20);
        initExpr("melrinia_expr_emoji_21", R.string.melrinia_expr_emoji_21, R.drawable.melrinia_expr_emoji_21);
        initExpr("melrinia_expr_emoji_22", R.string.melrinia_expr_emoji_22, R.drawable.melrinia_expr_emoji_22);
        initExpr("melrinia_expr_emoji_23", R.string.melrinia_expr_emoji_23, R.drawable.melrinia_expr_emoji_23);
        initExpr("melrinia_expr_emoji_24", R.string.melrinia_expr_emoji_24, R.drawable.melrinia_expr_emoji_24);
        initExpr("melrinia_expr_emoji_25", R.string.melrinia_expr_emoji_25, R.drawable.melrinia_expr_emoji_25);
        initExpr("melrinia_expr_emoji_26", R.string.melrinia_expr_emoji_26, R.drawable.melrinia_expr_emoji_26);
        initExpr("melrinia_expr_emoji_27", R.string.melrinia_expr_emoji_27, R.drawable.melrinia_expr_emoji_27);
        initExpr("melrinia_expr_emoji_28", R.string.melrinia_expr_emoji_28, R.drawable.melrinia_expr_emoji_28);
        initExpr("melrinia_expr_emoji_29", R.string.melrinia_expr_emoji_29, R.drawable.melrinia_expr_emoji_29);
        initExpr("melrinia_expr_emoji_30", R.string.melrinia_expr_emoji_30, R.drawable.melrinia_expr_emoji_30);
        initExpr("melrinia_expr_emoji_31", R.string.melrinia_expr_emoji_31, R.drawable.melrinia_expr_emoji_31);
        initExpr("melrinia_expr_emoji_32", R.string.melrinia_expr_emoji_32, R.drawable.melrinia_expr_emoji_32);
        initExpr("melrinia_expr_emoji_33", R.string.melrinia_expr_emoji_33, R.drawable.melrinia_expr_emoji_33);
        initExpr("melrinia_expr_emoji_34", R.string.melrinia_expr_emoji_34, R.drawable.melrinia_expr_emoji_34);
        initExpr("melrinia_expr_emoji_35", R.string.melrinia_expr_emoji_35, R.drawable.melrinia_expr_emoji_35);
        initExpr("melrinia_expr_emoji_36", R.string.melrinia_expr_emoji_36, R.drawable.melrinia_expr_emoji_36);
        initExpr("melrinia_expr_emoji_37", R.string.melrinia_expr_emoji_37, R.drawable.melrinia_expr_emoji_37);
        initExpr("melrinia_expr_emoji_38", R.string.melrinia_expr_emoji_38, R.drawable.melrinia_expr_emoji_38);
        initExpr("melrinia_expr_emoji_39", R.string.melrinia_expr_emoji_39, R.drawable.melrinia_expr_emoji_39);
        initExpr("melrinia_expr_emoji_40", R.string.melrinia_expr_emoji_40, R.drawable.melrinia_expr_emoji_40);
        initExpr("melrinia_expr_emoji_41", R.string.melrinia_expr_emoji_41, R.drawable.melrinia_expr_emoji_41);
        initExpr("melrinia_expr_emoji_42", R.string.melrinia_expr_emoji_42, R.drawable.melrinia_expr_emoji_42);
        initExpr("melrinia_expr_emoji_43", R.string.melrinia_expr_emoji_43, R.drawable.melrinia_expr_emoji_43);
        initExpr("melrinia_expr_emoji_44", R.string.melrinia_expr_emoji_44, R.drawable.melrinia_expr_emoji_44);
        initExpr("melrinia_expr_emoji_45", R.string.melrinia_expr_emoji_45, R.drawable.melrinia_expr_emoji_45);
        initExpr("melrinia_expr_emoji_46", R.string.melrinia_expr_emoji_46, R.drawable.melrinia_expr_emoji_46);
        initExpr("melrinia_expr_emoji_47", R.string.melrinia_expr_emoji_47, R.drawable.melrinia_expr_emoji_47);
        initExpr("melrinia_expr_emoji_48", R.string.melrinia_expr_emoji_48, R.drawable.melrinia_expr_emoji_48);
        initExpr("melrinia_expr_emoji_49", R.string.melrinia_expr_emoji_49, R.drawable.melrinia_expr_emoji_49);
        initExpr("melrinia_expr_emoji_50", R.string.melrinia_expr_emoji_50, R.drawable.melrinia_expr_emoji_50);
        initExpr("melrinia_expr_emoji_51", R.string.melrinia_expr_emoji_51, R.drawable.melrinia_expr_emoji_51);
        initExpr("melrinia_expr_emoji_52", R.string.melrinia_expr_emoji_52, R.drawable.melrinia_expr_emoji_52);
        initExpr("melrinia_expr_emoji_53", R.string.melrinia_expr_emoji_53, R.drawable.melrinia_expr_emoji_53);
        initExpr("melrinia_expr_emoji_54", R.string.melrinia_expr_emoji_54, R.drawable.melrinia_expr_emoji_54);
        initExpr("melrinia_expr_emoji_55", R.string.melrinia_expr_emoji_55, R.drawable.melrinia_expr_emoji_55);
        initExpr("melrinia_expr_emoji_56", R.string.melrinia_expr_emoji_56, R.drawable.melrinia_expr_emoji_56);
        initExpr("melrinia_expr_emoji_57", R.string.melrinia_expr_emoji_57, R.drawable.melrinia_expr_emoji_57);
        initExpr("melrinia_expr_emoji_58", R.string.melrinia_expr_emoji_58, R.drawable.melrinia_expr_emoji_58);
        initExpr("melrinia_expr_emoji_59", R.string.melrinia_expr_emoji_59, R.drawable.melrinia_expr_emoji_59);
        initExpr("melrinia_expr_emoji_60", R.string.melrinia_expr_emoji_60, R.drawable.melrinia_expr_emoji_60);
        initExpr("melrinia_expr_emoji_61", R.string.melrinia_expr_emoji_61, R.drawable.melrinia_expr_emoji_61);
        initExpr("melrinia_expr_emoji_62", R.string.melrinia_expr_emoji_62, R.drawable.melrinia_expr_emoji_62);
        initExpr("melrinia_expr_emoji_63", R.string.melrinia_expr_emoji_63, R.drawable.melrinia_expr_emoji_63);
        initExpr("melrinia_expr_emoji_64", R.string.melrinia_expr_emoji_64, R.drawable.melrinia_expr_emoji_64);
        initExpr("melrinia_expr_emoji_65", R.string.melrinia_expr_emoji_65, R.drawable.melrinia_expr_emoji_65);
        initExpr("melrinia_expr_emoji_66", R.string.melrinia_expr_emoji_66, R.drawable.melrinia_expr_emoji_66);
        initExpr("melrinia_expr_emoji_67", R.string.melrinia_expr_emoji_67, R.drawable.melrinia_expr_emoji_67);
        initExpr("melrinia_expr_emoji_68", R.string.melrinia_expr_emoji_68, R.drawable.melrinia_expr_emoji_68);
        initExpr("melrinia_expr_emoji_69", R.string.melrinia_expr_emoji_69, R.drawable.melrinia_expr_emoji_69);
        initExpr("melrinia_expr_emoji_70", R.string.melrinia_expr_emoji_70, R.drawable.melrinia_expr_emoji_70);
        initExpr("melrinia_expr_emoji_71", R.string.melrinia_expr_emoji_71, R.drawable.melrinia_expr_emoji_71);
        initExpr("melrinia_expr_emoji_72", R.string.melrinia_expr_emoji_72, R.drawable.melrinia_expr_emoji_72);
        initExpr("melrinia_expr_emoji_73", R.string.melrinia_expr_emoji_73, R.drawable.melrinia_expr_emoji_73);
        initExpr("melrinia_expr_emoji_74", R.string.melrinia_expr_emoji_74, R.drawable.melrinia_expr_emoji_74);
        initExpr("melrinia_expr_emoji_75", R.string.melrinia_expr_emoji_75, R.drawable.melrinia_expr_emoji_75);
        initExpr("melrinia_expr_emoji_76", R.string.melrinia_expr_emoji_76, R.drawable.melrinia_expr_emoji_76);
        initExpr("melrinia_expr_emoji_77", R.string.melrinia_expr_emoji_77, R.drawable.melrinia_expr_emoji_77);
        initExpr("melrinia_expr_emoji_78", R.string.melrinia_expr_emoji_78, R.drawable.melrinia_expr_emoji_78);
        initExpr("melrinia_expr_emoji_79", R.string.melrinia_expr_emoji_79, R.drawable.melrinia_expr_emoji_79);
        initExpr("melrinia_expr_emoji_80", R.string.melrinia_expr_emoji_80, R.drawable.melrinia_expr_emoji_80);
        initExpr("melrinia_expr_emoji_81", R.string.melrinia_expr_emoji_81, R.drawable.melrinia_expr_emoji_81);
        initExpr("melrinia_expr_emoji_82", R.string.melrinia_expr_emoji_82, R.drawable.melrinia_expr_emoji_82);
        initExpr("melrinia_expr_emoji_83", R.string.melrinia_expr_emoji_83, R.drawable.melrinia_expr_emoji_83);
        initExpr("melrinia_expr_emoji_84", R.string.melrinia_expr_emoji_84, R.drawable.melrinia_expr_emoji_84);
        initExpr("melrinia_expr_emoji_85", R.string.melrinia_expr_emoji_85, R.drawable.melrinia_expr_emoji_85);
        initExpr("melrinia_expr_emoji_86", R.string.melrinia_expr_emoji_86, R.drawable.melrinia_expr_emoji_86);
        initExpr("melrinia_expr_emoji_87", R.string.melrinia_expr_emoji_87, R.drawable.melrinia_expr_emoji_87);
        initExpr("melrinia_expr_emoji_88", R.string.melrinia_expr_emoji_88, R.drawable.melrinia_expr_emoji_88);
        initExpr("melrinia_expr_emoji_89", R.string.melrinia_expr_emoji_89, R.drawable.melrinia_expr_emoji_89);
        initExpr("melrinia_expr_emoji_90", R.string.melrinia_expr_emoji_90, R.drawable.melrinia_expr_emoji_90);
        initExpr("melrinia_expr_emoji_91", R.string.melrinia_expr_emoji_91, R.drawable.melrinia_expr_emoji_91);
        initExpr("melrinia_expr_emoji_92", R.string.melrinia_expr_emoji_92, R.drawable.melrinia_expr_emoji_92);
        initExpr("melrinia_expr_emoji_93", R.string.melrinia_expr_emoji_93, R.drawable.melrinia_expr_emoji_93);
        initExpr("melrinia_expr_emoji_94", R.string.melrinia_expr_emoji_94, R.drawable.melrinia_expr_emoji_94);
        initExpr("melrinia_expr_emoji_95", R.string.melrinia_expr_emoji_95, R.drawable.melrinia_expr_emoji_95);
        initExpr("melrinia_expr_emoji_96", R.string.melrinia_expr_emoji_96, R.drawable.melrinia_expr_emoji_96);
        initExpr("melrinia_expr_emoji_97", R.string.melrinia_expr_emoji_97, R.drawable.melrinia_expr_emoji_97);
        initExpr("melrinia_expr_emoji_98", R.string.melrinia_expr_emoji_98, R.drawable.melrinia_expr_emoji_98);
        initExpr("melrinia_expr_emoji_99", R.string.melrinia_expr_emoji_99, R.drawable.melrinia_expr_emoji_99);
        initExpr("melrinia_expr_emoji_100", R.string.melrinia_expr_emoji_100, R.drawable.melrinia_expr_emoji_100);
        initExpr("melrinia_expr_emoji_101", R.string.melrinia_expr_emoji_101, R.drawable.melrinia_expr_emoji_101);
        initExpr("melrinia_expr_emoji_102", R.string.melrinia_expr_emoji_102, R.drawable.melrinia_expr_emoji_102);
        initExpr("melrinia_expr_emoji_103", R.string.melrinia_expr_emoji_103, R.drawable.melrinia_expr_emoji_103);
        initExpr("melrinia_expr_emoji_104", R.string.melrinia_expr_emoji_104, R.drawable.melrinia_expr_emoji_104);
        initExpr("melrinia_expr_emoji_105", R.string.melrinia_expr_emoji_105, R.drawable.melrinia_expr_emoji_105);
        initExpr("melrinia_expr_emoji_106", R.string.melrinia_expr_emoji_106, R.drawable.melrinia_expr_emoji_106);
        initExpr("melrinia_expr_emoji_107", R.string.melrinia_expr_emoji_107, R.drawable.melrinia_expr_emoji_107);
        initExpr("melrinia_expr_emoji_108", R.string.melrinia_expr_emoji_108, R.drawable.melrinia_expr_emoji_108);
        initExpr("melrinia_expr_emoji_109", R.string.melrinia_expr_emoji_109, R.drawable.melrinia_expr_emoji_109);
        initExpr("melrinia_expr_emoji_110", R.string.melrinia_expr_emoji_110, R.drawable.melrinia_expr_emoji_110);
        initExpr("melrinia_expr_emoji_111", R.string.melrinia_expr_emoji_111, R.drawable.melrinia_expr_emoji_111);
        initExpr("melrinia_expr_emoji_112", R.string.melrinia_expr_emoji_112, R.drawable.melrinia_expr_emoji_112);
        initExpr("melrinia_expr_emoji_113", R.string.melrinia_expr_emoji_113, R.drawable.melrinia_expr_emoji_113);
        initExpr("melrinia_expr_emoji_114", R.string.melrinia_expr_emoji_114, R.drawable.melrinia_expr_emoji_114);
        initExpr("melrinia_expr_emoji_115", R.string.melrinia_expr_emoji_115, R.drawable.melrinia_expr_emoji_115);
        initExpr("melrinia_expr_emoji_116", R.string.melrinia_expr_emoji_116, R.drawable.melrinia_expr_emoji_116);
        initExpr("melrinia_expr_emoji_117", R.string.melrinia_expr_emoji_117, R.drawable.melrinia_expr_emoji_117);
        initExpr("melrinia_expr_emoji_118", R.string.melrinia_expr_emoji_118, R.drawable.melrinia_expr_emoji_118);
        initExpr("melrinia_expr_emoji_119", R.string.melrinia_expr_emoji_119, R.drawable.melrinia_expr_emoji_119);
        initExpr("melrinia_expr_emoji_120", R.string.melrinia_expr_emoji_120, R.drawable.melrinia_expr_emoji_120);
        initExpr("melrinia_expr_emoji_121", R.string.melrinia_expr_emoji_121, R.drawable.melrinia_expr_emoji_121);
        initExpr("melrinia_expr_emoji_122", R.string.melrinia_expr_emoji_122, R.drawable.melrinia_expr_emoji_122);
        initExpr("melrinia_expr_emoji_123", R.string.melrinia_expr_emoji_123, R.drawable.melrinia_expr_emoji_123);
        initExpr("melrinia_expr_emoji_124", R.string.melrinia_expr_emoji_124, R.drawable.melrinia_expr_emoji_124);
        initExpr("melrinia_expr_emoji_125", R.string.melrinia_expr_emoji_125, R.drawable.melrinia_expr_emoji_125);
        initExpr("melrinia_expr_emoji_126", R.string.melrinia_expr_emoji_126, R.drawable.melrinia_expr_emoji_126);
        initExpr("melrinia_expr_emoji_127", R.string.melrinia_expr_emoji_127, R.drawable.melrinia_expr_emoji_127);
        initExpr("melrinia_expr_emoji_128", R.string.melrinia_expr_emoji_128, R.drawable.melrinia_expr_emoji_128);
        initExpr("melrinia_expr_emoji_129", R.string.melrinia_expr_emoji_129, R.drawable.melrinia_expr_emoji_129);
        initExpr("melrinia_expr_emoji_130", R.string.melrinia_expr_emoji_130, R.drawable.melrinia_expr_emoji_130);
        initExpr("melrinia_expr_emoji_131", R.string.melrinia_expr_emoji_131, R.drawable.melrinia_expr_emoji_131);
        initExpr("melrinia_expr_emoji_132", R.string.melrinia_expr_emoji_132, R.drawable.melrinia_expr_emoji_132);
        initExpr("melrinia_expr_emoji_133", R.string.melrinia_expr_emoji_133, R.drawable.melrinia_expr_emoji_133);
        initExpr("melrinia_expr_emoji_134", R.string.melrinia_expr_emoji_134, R.drawable.melrinia_expr_emoji_134);
        initExpr("melrinia_expr_emoji_135", R.string.melrinia_expr_emoji_135, R.drawable.melrinia_expr_emoji_135);
        initExpr("melrinia_expr_emoji_136", R.string.melrinia_expr_emoji_136, R.drawable.melrinia_expr_emoji_136);
        initExpr("melrinia_expr_emoji_137", R.string.melrinia_expr_emoji_137, R.drawable.melrinia_expr_emoji_137);
        initExpr("melrinia_expr_emoji_138", R.string.melrinia_expr_emoji_138, R.drawable.melrinia_expr_emoji_138);
        initExpr("melrinia_expr_emoji_139", R.string.melrinia_expr_emoji_139, R.drawable.melrinia_expr_emoji_139);
        initExpr("melrinia_expr_emoji_140", R.string.melrinia_expr_emoji_140, R.drawable.melrinia_expr_emoji_140);
        initExpr("melrinia_expr_emoji_141", R.string.melrinia_expr_emoji_141, R.drawable.melrinia_expr_emoji_141);
        initExpr("melrinia_expr_emoji_142", R.string.melrinia_expr_emoji_142, R.drawable.melrinia_expr_emoji_142);
        initExpr("melrinia_expr_emoji_143", R.string.melrinia_expr_emoji_143, R.drawable.melrinia_expr_emoji_143);


        // Second set of sixteen entries. getLocalExprWithOutBG and getLocalExpr(true) build their
        // names with the same prefix and the same bound of 16, so adding or removing entries here
        // requires changing those loops too.
        initExpr("melrinia_expr_emoji2_1", R.string.melrinia_expr_emoji2_1, R.drawable.melrinia_expr_emoji2_1);
        initExpr("melrinia_expr_emoji2_2", R.string.melrinia_expr_emoji2_2, R.drawable.melrinia_expr_emoji2_2);
        initExpr("melrinia_expr_emoji2_3", R.string.melrinia_expr_emoji2_3, R.drawable.melrinia_expr_emoji2_3);
        initExpr("melrinia_expr_emoji2_4", R.string.melrinia_expr_emoji2_4, R.drawable.melrinia_expr_emoji2_4);
        initExpr("melrinia_expr_emoji2_5", R.string.melrinia_expr_emoji2_5, R.drawable.melrinia_expr_emoji2_5);
        initExpr("melrinia_expr_emoji2_6", R.string.melrinia_expr_emoji2_6, R.drawable.melrinia_expr_emoji2_6);
        initExpr("melrinia_expr_emoji2_7", R.string.melrinia_expr_emoji2_7, R.drawable.melrinia_expr_emoji2_7);
        initExpr("melrinia_expr_emoji2_8", R.string.melrinia_expr_emoji2_8, R.drawable.melrinia_expr_emoji2_8);
        initExpr("melrinia_expr_emoji2_9", R.string.melrinia_expr_emoji2_9, R.drawable.melrinia_expr_emoji2_9);
        initExpr("melrinia_expr_emoji2_10", R.string.melrinia_expr_emoji2_10, R.drawable.melrinia_expr_emoji2_10);
        initExpr("melrinia_expr_emoji2_11", R.string.melrinia_expr_emoji2_11, R.drawable.melrinia_expr_emoji2_11);
        initExpr("melrinia_expr_emoji2_12", R.string.melrinia_expr_emoji2_12, R.drawable.melrinia_expr_emoji2_12);
        initExpr("melrinia_expr_emoji2_13", R.string.melrinia_expr_emoji2_13, R.drawable.melrinia_expr_emoji2_13);
        initExpr("melrinia_expr_emoji2_14", R.string.melrinia_expr_emoji2_14, R.drawable.melrinia_expr_emoji2_14);
        initExpr("melrinia_expr_emoji2_15", R.string.melrinia_expr_emoji2_15, R.drawable.melrinia_expr_emoji2_15);
        initExpr("melrinia_expr_emoji2_16", R.string.melrinia_expr_emoji2_16, R.drawable.melrinia_expr_emoji2_16);

    }

    /**
     * Registers one entry in all three maps. Calling it again with the same resource name
     * overwrites both name-keyed maps but adds a second pattern key, because Pattern keys compare
     * by identity.
     */
    private static void initExpr(String resName, int patternValueResID, int resID) {
        // The token text is the string resource's value for the current locale at class-load time,
        // so the tokens are fixed for the life of the process.
        String patternValue = BaseApplication.getContext().getString(patternValueResID);

        ChatExprUtils.mExprResNameValueMap.put(resName, patternValue);
        ChatExprUtils.mExprResNameResidMap.put(resName, resID);

        // Pattern.quote makes the token match literally. Bracketed tokens need this: "[ab]"
        // unquoted would be a character class matching a single "a" or "b".
        emoticons.put(Pattern.compile(Pattern.quote(patternValue)), resID);
    }


    /**
     * Puts an image span on every token occurrence and returns true if at least one span was set.
     * For each pattern it walks the matches, collects CenteredImageSpans that overlap the match,
     * and then decides. If every overlapping span lies inside the match, those spans are removed
     * and one new image span covers the match. If any span reaches outside the match, the match is
     * left as it is, so a token inside a larger image keeps that image. Calling it twice on the
     * same text replaces the earlier spans rather than stacking them.
     */
    public static boolean addSmiles(Context context, Spannable spannable) {
        boolean hasChanges = false;
        for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);
            // find() resumes after the previous match, so matches of one pattern never overlap.
            // Matches of different patterns can overlap, and the pattern visited later then meets
            // the earlier span in the check below.
            while (matcher.find()) {
                boolean set = true;
                for (CenteredImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), CenteredImageSpan.class)) {
                    // Example: for a match at 3..8, a span at 3..8 counts as inside and is
                    // replaced. A span at 0..8 starts before the match, so the match gets no
                    // image.
                    if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end())
                        spannable.removeSpan(span);
                    else {
                        set = false;
                        break;
                    }
                }
                if (set) {
                    hasChanges = true;
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the token
                    // out of the image span.
                    spannable.setSpan(new CenteredImageSpan(context, entry.getValue()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return hasChanges;
    }

    /**
     * Copies the text into a new Spannable and decorates that copy, so the caller's CharSequence
     * is not modified. The copy is returned whether or not any token was found.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text);
        addSmiles(context, spannable);
        return spannable;
    }

    /**
     * Returns true when any registered token occurs anywhere inside key, because it uses find
     * rather than a full match. For example, "a[x]b" counts if "[x]" is a token. The delete branch
     * of handleExprInputInfo relies on this when it tests the text from the last '[' to the
     * cursor.
     */
    public static boolean containsKey(String key) {
        boolean b = false;
        for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
            Matcher m = entry.getKey().matcher(key);
            if (m.find()) {
                b = true;
                break;
            }
        }

        return b;
    }

    /*
	 * 获取大表情（melrinia_expr_emoji2_*）的文本
	 */
    public static HashSet<String> getLocalExprWithOutBG() {
        // A HashSet loses the order of the sixteen entries. If two of them share the same token
        // text, they collapse into one element. A name missing from the map would add a null
        // element.
        HashSet<String> exprList = new HashSet<String>();

        for (int i = 1; i <= 16; i++) {
            String expServiceId = "melrinia_expr_emoji2_" + i;
            String expRealSymbol = ChatExprUtils.mExprResNameValueMap.get(expServiceId);

            exprList.add(expRealSymbol);

        }

        return exprList;
    }

    /**
     * Looks up the token text for a resource name; gives null for any name not registered in the
     * static block.
     */
    public static String getExprOriginText(String exprName) {
        return ChatExprUtils.mExprResNameValueMap.get(exprName);
    }


    /**
     * Builds the emoticon panel models. The first model always holds the 143 small emoji at 6
     * columns by 4 rows, which is 24 slots per page. The last slot of each page is a delete key.
     * When b is true, a second model holds the 16 large entries with no delete keys.
     */
    public static ArrayList<ChatExprModel> getLocalExpr(boolean b) {
        ArrayList<ChatExprModel> expList = new ArrayList<ChatExprModel>();
        ChatExprModel exprModel = new ChatExprModel();
        exprModel.exprFlagRes = R.drawable.melrinia_expr_emoji;
        exprModel.columnNums = 6;
        exprModel.numsInPage = exprModel.columnNums * 4;
        exprModel.exprList = new ArrayList<ChatExprItemModel>();

        for (int i = 1; i <= 143; i++) {
            // A delete key is inserted before the next emoji whenever the list size is 23, 47, 71,
            // 95, 119 or 143, so it lands in the last slot of each page. Tracing the loop, this
            // happens before emoji 24, 47, 70, 93, 116 and 139, which gives 149 items. The size >
            // 0 guard only matters if a page held a single slot, where the first item would
            // otherwise be a delete key.
            if ((exprModel.exprList.size() > 0) && (exprModel.exprList.size() + 1) % exprModel.numsInPage == 0) {
                ChatExprItemModel expItemModel = new ChatExprItemModel();
                expItemModel.exprName = DELETE_EXPR;
                expItemModel.exprType = ChatExprItemModel.ExprTypeEnum.LOCALEMOJI.getValue();

                exprModel.exprList.add(expItemModel);
            }

            // Items carry only the resource name and type; the view side resolves the image and
            // token through the static maps.
            ChatExprItemModel expItemModel = new ChatExprItemModel();
            expItemModel.exprName = "melrinia_expr_emoji_" + i;
            expItemModel.exprType = ChatExprItemModel.ExprTypeEnum.LOCALEMOJI.getValue();

            exprModel.exprList.add(expItemModel);
        }

        // 末尾补上删除按钮
        if (!DELETE_EXPR.equals(exprModel.exprList.get(exprModel.exprList.size() - 1).exprName)) {
            ChatExprItemModel expItemModel = new ChatExprItemModel();
            expItemModel.exprName = DELETE_EXPR;
            expItemModel.exprType = ChatExprItemModel.ExprTypeEnum.LOCALEMOJI.getValue();

            exprModel.exprList.add(expItemModel);
        }

        expList.add(exprModel);

        // The second panel uses 4 columns by 2 rows, so its 16 items fill exactly two pages.
        if (b) {
            ChatExprModel exprModel2 = new ChatExprModel();
            exprModel2.exprFlagRes = R.drawable.melrinia_expr_b;
            exprModel2.columnNums = 4;
            exprModel2.numsInPage = exprModel2.columnNums * 2;
            exprModel2.exprList = new ArrayList<ChatExprItemModel>();

            for (int i = 1; i <= 16; i++) {
                ChatExprItemModel expItemModel = new ChatExprItemModel();
                expItemModel.exprName = "melrinia_expr_emoji2_" + i;
                expItemModel.exprType = ChatExprItemModel.ExprTypeEnum.LOCALSELF.getValue();
                // The display name is the token with every '[' and ']' removed, not just the outer
                // pair. A name missing from the map makes get return null, and this line then
                // throws NullPointerException.
                expItemModel.exprShowName = mExprResNameValueMap.get(expItemModel.exprName).replace("[", "").replace("]",
                                                                                                                     "");
                exprModel2.exprList.add(expItemModel);
            }

            expList.add(exprModel2);
        }

        return expList;
    }


    /**
     * Default form that always includes the large-expression panel.
     */
    public static ArrayList<ChatExprModel> getLocalExpr() {
        return ChatExprUtils.getLocalExpr(true);
    }


    /**
     * Applies one panel tap to the input field. A normal item inserts its token, already rendered
     * as an image, at the cursor. The delete item removes the text just before the cursor. Any
     * exception inside is caught and dropped, so the caller gets no signal, and edits made before
     * the failure stay in place.
     */
    public static void handleExprInputInfo(Context context, ChatExprItemModel expModel, EditText edtInput) {
        try {
            if (!DELETE_EXPR.equals(expModel.exprName)) {
                HashMap<String, String> mExprResNameValueMap = ChatExprUtils.mExprResNameValueMap;
                // Items whose name has no registered token, such as names from other sources, are
                // ignored without changing the field.
                if (mExprResNameValueMap.get(expModel.exprName) == null) {

                    return;
                }

                // On Android, getSelectionStart() is -1 when the field has no selection. When text
                // is selected, only its start is used, and the selected text is not replaced.
                int start = edtInput.getSelectionStart();
                Editable str = edtInput.getEditableText();
                // A cursor at -1, or at the very end where start equals length, takes the append
                // branch. At the end, appending gives the same result as inserting.
                if (start >= 0 && start < str.length()) {
                    // The inserted Spannable carries its CenteredImageSpan into the Editable, so
                    // the token shows as an image straight away.
                    str.insert(start, ChatExprUtils.getSmiledText(context, mExprResNameValueMap.get(expModel.exprName)));
                } else {
                    str.append(ChatExprUtils.getSmiledText(context, mExprResNameValueMap.get(expModel.exprName)));
                }
            } else {
                // Nothing happens on an empty field or with the cursor at position 0, because
                // there is nothing before the cursor to delete.
                if (!TextUtils.isEmpty(edtInput.getText())) {
                    int selectionStart = edtInput.getSelectionStart();
                    if (selectionStart > 0) {
                        String body = edtInput.getText().toString().substring(0, selectionStart);
                        int i = body.lastIndexOf("[");
                        int j = body.lastIndexOf("]");
                        // The bracketed-token path applies only when the character right before
                        // the cursor is ']'. Otherwise one character is removed.
                        if (j == selectionStart - 1) {
                            if (i != -1) {
                                // The candidate runs from the last '[' before the cursor up to the
                                // cursor. Example: in "hi[ok]" with the cursor at 6, i is 2 and j
                                // is 5. If "[ok]" contains a registered token, indexes 2 to 6 are
                                // deleted and "hi" remains.
                                CharSequence cs = body.substring(i, selectionStart);
                                if (ChatExprUtils.containsKey(cs.toString())) {
                                    edtInput.getEditableText().delete(i, selectionStart);
                                } else {
                                    // The bracket text is not a token, so only the ']' is removed,
                                    // as an ordinary backspace would.
                                    edtInput.getEditableText().delete(j, selectionStart);
                                }

                            } else {
                                // There is no '[' before the cursor, so the ']' is deleted as a
                                // single character.
                                edtInput.getEditableText().delete(j, selectionStart);

                            }

                        } else {
                            // Removes exactly one char before the cursor. Inserted tokens are
                            // plain text under their image span, so a token is removed whole only
                            // through the bracket path above.
                            edtInput.getEditableText().delete(selectionStart - 1, selectionStart);

                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }


}

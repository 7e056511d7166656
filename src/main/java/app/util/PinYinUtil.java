package app.util;

import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;

import java.text.Collator;
import java.util.Locale;

/**
 * Index letter of a name: the upper-case initial of the pinyin of its first character, "#" when
 * it has none.
 */
public final class PinYinUtil {

    /**
     * First characters (in pinyin order) of the pinyin initials A-Z, for systems before Android 10.
     */
    private static final String BOUNDARIES = "阿芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /**
     * Characters with several readings, as they are read at the start of a place name (长沙,
     * 厦门, 蚌埠, 乐山, 六安 ...); both ways above take another reading for them.
     */
    private static final String POLYPHONES = "长厦重蚌朝乐六单都番盖句漯荥莘蔚铅曾";
    private static final String POLYPHONE_LETTERS = "CXCBCLLSDPGJLXSYYZ";

    private static Transliterator transliterator;

    private PinYinUtil() {
    }

    public static String toPinYin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "#";
        }
        char first = text.charAt(0);
        if (first < 0x80) {
            char upper = Character.toUpperCase(first);
            return upper >= 'A' && upper <= 'Z' ? String.valueOf(upper) : "#";
        }
        if (first < 0x4e00 || first > 0x9fa5) {
            return "#";
        }
        int polyphone = POLYPHONES.indexOf(first);
        if (polyphone >= 0) {
            return String.valueOf(POLYPHONE_LETTERS.charAt(polyphone));
        }
        String letter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? byTransliterator(first) : byCollator(first);
        return letter == null ? "#" : letter;
    }

    private static String byTransliterator(char c) {
        synchronized (PinYinUtil.class) {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
        }
        String latin = transliterator.transliterate(String.valueOf(c));
        if (TextUtils.isEmpty(latin)) {
            return null;
        }
        char upper = Character.toUpperCase(latin.charAt(0));
        return upper >= 'A' && upper <= 'Z' ? String.valueOf(upper) : null;
    }

    private static String byCollator(char c) {
        Collator collator = Collator.getInstance(Locale.CHINA);
        String s = String.valueOf(c);
        for (int i = BOUNDARIES.length() - 1; i >= 0; i--) {
            if (collator.compare(s, String.valueOf(BOUNDARIES.charAt(i))) >= 0) {
                return String.valueOf(LETTERS.charAt(i));
            }
        }
        return null;
    }
}

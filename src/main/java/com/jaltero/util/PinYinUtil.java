/*
 * Builds an uppercase, toneless pinyin key from a string one character at a time. Whitespace is
 * skipped, and ideographs in the matched range become the first pinyin reading returned by
 * pinyin4j. ASCII letters are kept, and anything else becomes "#".
 */
package com.jaltero.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtil {
    public static String getPinyin(String str) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder builder = new StringBuilder();
        char[] chars = str.toCharArray();
        for (char c: chars) {
            if (Character.isWhitespace(c)) {
                continue;
            }
            // The range is the common CJK Unified Ideographs block. A character with several
            // readings contributes only its first one.
            if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
                String s = "";
                try {
                    s = PinyinHelper.toHanyuPinyinStringArray(c, format)[0];
                    builder.append(s);
                } catch (BadHanyuPinyinOutputFormatCombination combination) {
                    combination.printStackTrace();
                    builder.append(s);
                }
            } else if (Character.toString(c).matches("^[a-zA-Z]*")){
                builder.append(c);
            } else {
                builder.append("#");
            }
        }
        return builder.toString();
    }
}

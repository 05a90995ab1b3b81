/*
 * Android InputFilter that either keeps the inserted text or replaces it with "", depending on
 * mode. The inserted text is tested as a whole against four regex pattern fields. mode starts at
 * 0, which lets everything through. Modes 1 to 5 call String.matches on the pattern fields, so
 * those fields must hold regexes before those modes run. A static helper also strips newline
 * characters from a string.
 */
package com.uu.uueeye.state;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入过滤
 */
public final class PatternInputFilter implements InputFilter {
	
	private int mode = 0;
	private String chinesePattern;
	private String digitsPattern;
	private String lettersPattern;
	private String leadingPattern;
	
	/**
     * 除去回车
     */
    public static String removeNewlines(String word) {
        // Null input returns "" rather than null. Only "\n" is removed, so "\r" remains.
        String result = "";
        if (word != null) {
        	String regex   = "\n";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(word);
            result = m.replaceAll("");
        }
        return result;
    }
	
	@Override
	public final CharSequence filter(CharSequence source, int start, int end, 
			Spanned dest, int dstart, int dend) {
		// This is the whole of source, not just the start to end range. String.matches succeeds
		// only when the entire string matches, so pasting mixed text can reject all of it.
		String sourceString = source.toString();
		
		// Returning source unchanged keeps the insertion, while returning "" discards it.
		switch (mode) {
		case 0:
            break;

        // The text is kept only if it fully matches the digits pattern or the letters pattern.
        case 1:
            if (!sourceString.matches(digitsPattern) // 如果不既是字母也不是数字
                    && !sourceString.matches(lettersPattern)) {
                source = "";
            }
            break;

        case 2:
            if (!sourceString.matches(chinesePattern)) { // 如果不是汉字
                source = "";
            }
            break;

        // Text that matches leadingPattern is dropped only when inserted at position 0. Elsewhere
        // it is kept without the other checks.
        case 3:
            if (sourceString.matches(leadingPattern)) {
                if (dstart == 0) { // 如果是在第一个位置
                    source = "";
                }
            } else {
                if (!sourceString.matches(digitsPattern) // 如果不既是字母也不是数字
                        && !sourceString.matches(lettersPattern)
                        && !sourceString.matches(chinesePattern)) {
                    source = "";
                }
            }
            break;

        // Same test as the second branch of mode 3, but with no rule about the first position.
        case 4:
            if (!sourceString.matches(digitsPattern) // 如果不既是字母也不是数字
                    && !sourceString.matches(lettersPattern)
                    && !sourceString.matches(chinesePattern)) {
                source = "";
            }
            break;
            
        // The text is kept if it fully matches either leadingPattern or chinesePattern.
        case 5:
            if (!sourceString.matches(leadingPattern)
                    && !sourceString.matches(chinesePattern)) {
                source = "";
            }
            break;

        default:
            // Any other mode value keeps the input, the same as mode 0.
            break;
        }

        return source;
    }

}

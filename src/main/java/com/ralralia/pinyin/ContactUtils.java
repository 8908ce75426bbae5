/*
 * Sorts each character into one of three kinds: Latin letter, CJK ideograph, or other. Orders
 * contacts by pinyin index key, with "#" keys last. Ties are broken by first-character type, then
 * the first syllable, then the first name character. After that the syllable count decides, and
 * then the second syllable.
 */
package com.ralralia.pinyin;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Comparator;

public final class ContactUtils {
	public static final boolean DEBUG = false;
	private static String TAG = ContactUtils.class.getSimpleName();

	/**
	 * The index key for names whose first character is neither a letter nor Chinese; the
	 * comparator puts it after all other keys.
	 */
	public static final String INDEX_OTHER_KEY_WORD = "#";
	
	public static final int FIRST_WORD_IS_ENGLISH = 0;
	public static final int FIRST_WORD_IS_CHINESE = 1;
	public static final int FIRST_WORD_IS_OTHER = 2;

	/**
	 * Chinese is tested first: '张' gives 1, 'a' gives 0 and '3' gives 2.
	 */
	public static int getFirstWordType(char word) {
		int typeCode;
		if (isChinese(word)) {
			typeCode = FIRST_WORD_IS_CHINESE;
		} else if (isEnglish(word)) {
			typeCode = FIRST_WORD_IS_ENGLISH;
		} else {
			typeCode = FIRST_WORD_IS_OTHER;
		}
		return typeCode;
	}

	public static boolean isEnglish(char c) {
		// Only ASCII letters count; accented Latin letters fall into the other type.
		return ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'));
	}

	public static boolean isContainEnglish(String s) {
		// An empty string throws NullPointerException just like null, so callers must pass at
		// least one character.
		if (TextUtils.isEmpty(s)) {
			throw new NullPointerException("string is null");
		}
		for (int i = 0; i < s.length(); i++) {
			if (isEnglish(s.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	public static boolean isChinese(char c) {
		// Only the basic CJK block, the compatibility ideographs and Extension A count; characters
		// in later extensions return false.
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		return (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A);
	}

	public static boolean isContainChinese(String s) {
		if (TextUtils.isEmpty(s)) {
			throw new NullPointerException("string is null");
		}
		for (int i = 0; i < s.length(); i++) {
			if (isChinese(s.charAt(i))) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 这里遍历other是将其放位于list的最后面
	 * 将类写为Serializable子类,可以便于存储
	 *
	 */

	public static final class ContactComparator implements Comparator<ContactName>, Serializable {
		
		private static final long serialVersionUID = 1L;

		private static final int SMALLER = -1;
		private static final int EQUALS = 0;
		private static final int BIGGER = 1;

		@Override
		public int compare(ContactName c1, ContactName c2) {
			int word = 0;

			// These three branches place "#" keys: two "#" keys are equal, and a lone "#" sorts
			// after any other key.
			if (c1.getPinyin().getIndexKey().equals(ContactUtils.INDEX_OTHER_KEY_WORD)&&c2.getPinyin().getIndexKey().equals(ContactUtils.INDEX_OTHER_KEY_WORD)) {
				word = EQUALS;
			}else if (c1.getPinyin().getIndexKey().equals(ContactUtils.INDEX_OTHER_KEY_WORD)&&!c2.getPinyin().getIndexKey().equals(ContactUtils.INDEX_OTHER_KEY_WORD)) {
				word = BIGGER;
			}else if (!c1.getPinyin().getIndexKey().equals(ContactUtils.INDEX_OTHER_KEY_WORD)&&c2.getPinyin().getIndexKey().equals(ContactUtils.INDEX_OTHER_KEY_WORD)) {
				word = SMALLER;
			} else {
				// Plain string order, which is case sensitive: "Z" sorts before "a", and "b"
				// against "z" gives a negative result.
				word = c1.getPinyin().getIndexKey().compareTo(c2.getPinyin().getIndexKey());
				if (word == EQUALS) {
					// With equal keys, the lower first-word type comes first, so English (0) sorts
					// before Chinese (1).
					if (c1.getPinyin().getFirstWordType() > c2.getPinyin().getFirstWordType()) {
						word = BIGGER;
					} else if (c1.getPinyin().getFirstWordType() == c2.getPinyin().getFirstWordType()) {
						// nameArray must hold at least one syllable here, or indexing throws; the
						// character difference below can be any int, not only -1, 0 or 1.
						word = c1.getPinyin().getNameArray()[0].compareTo(c2.getPinyin().getNameArray()[0]);
						if (word == EQUALS) {
							word = c1.getName().charAt(0) - c2.getName().charAt(0);
							if (word == EQUALS) {
								//只有一个拼音的排在前面,都有两个以上时比较第二个拼音
								if (c1.getPinyin().getNameArray().length < 2 && c2.getPinyin().getNameArray().length >= 2) {
									word = SMALLER;
								}else if (c1.getPinyin().getNameArray().length >= 2 && c2.getPinyin().getNameArray().length < 2) {
									word = BIGGER;
								}else if (c1.getPinyin().getNameArray().length < 2 && c2.getPinyin().getNameArray().length < 2) {
									word = EQUALS;
								}else {
									word = c1.getPinyin().getNameArray()[1].compareTo(c2.getPinyin().getNameArray()[1]);
								}
							}
						}
					}else {
						word = SMALLER;
					}
				}
			}

			return word;
		}
	}
}
